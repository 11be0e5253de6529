package com.gs.android.dc.service;

import android.content.Context;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;

import com.gs.android.dc.api.HttpCallback;
import com.gs.android.dc.api.NetworkApi;
import com.gs.android.dc.domain.model.DataUpModel;
import com.gs.android.dc.utils.DcLog;

import org.json.JSONObject;

/**
 * The session of DcUpService: requests the business config, then sends a heartbeat at once and
 * one every interval on the main thread until paused or stopped.
 */
public class DcServiceBinder extends Binder {

    private final Context context;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private DataUpModel upModel;

    private boolean running;

    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            synchronized (DcServiceBinder.this) {
                if (!running) return;
                upModel.newReport_time();
                upModel.newRequest_uuid();
                upModel.clientCountIncrease();
                NetworkApi.getInstance().sendHeartbeat(upModel);
                handler.postDelayed(this, upModel.getInterval_time());
            }
        }
    };

    DcServiceBinder(Context context) {
        this.context = context;
    }

    public synchronized void start(DataUpModel model) {
        upModel = model;
        NetworkApi.getInstance().requestBusinessConfig(context, model, new ConfigCallback(model));
        schedule(0);
    }

    public synchronized void stop() {
        pause();
        upModel = null;
    }

    public synchronized void pause() {
        running = false;
        handler.removeCallbacks(heartbeat);
    }

    public synchronized void resume() {
        if (!running && upModel != null) {
            schedule(0);
        }
    }

    public synchronized DataUpModel getUpModel() {
        return upModel;
    }

    private void schedule(long delay) {
        running = true;
        handler.removeCallbacks(heartbeat);
        handler.postDelayed(heartbeat, delay);
    }

    /**
     * The config may carry "interval_time" (ms); the running loop goes on at that pace.
     */
    private class ConfigCallback implements HttpCallback {

        final DataUpModel model;

        ConfigCallback(DataUpModel model) {
            this.model = model;
        }

        @Override
        public void onResponse(String response) {
            try {
                long interval = new JSONObject(response).optLong("interval_time");
                synchronized (DcServiceBinder.this) {
                    if (interval > 0 && model == upModel) {
                        model.setInterval_time(interval);
                        if (running) {
                            schedule(interval);
                        }
                    }
                }
            } catch (Exception e) {
                DcLog.exception(e);
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            DcLog.error("business config failed: " + throwable);
        }
    }
}
