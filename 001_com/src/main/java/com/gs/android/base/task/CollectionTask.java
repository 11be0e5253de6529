/*
 * Every ten minutes, uploads log entries cached in a local JSON file and re-queues any that fail.
 * start schedules upload on a single-threaded scheduler, so runs never overlap. upload reads the
 * cache, empties it, and sends each entry as its own request. Entries whose request errors go back
 * to CollectionApi.saveLog on its executor, so they return to the cache for the next round.
 */
package com.gs.android.base.task;

import com.gs.android.base.model.CollectionApi;
import com.gs.android.base.model.GameModel;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.utils.FileUtils;
import com.gs.android.base.utils.LogUtils;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;

public class CollectionTask {

    private String TAG = getClass().getSimpleName();

    /**
     * With one thread, a slow upload delays the next run instead of running beside it.
     */
    private ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();

    public void start() {
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        }, 10 * 60 * 1000, 10 * 60 * 1000, TimeUnit.MILLISECONDS);
    }

    private void upload() {
        String cache = FileUtils.readFileData(GameModel.getApplicationContext(), "collectApi_cache");

        Gson gson = new Gson();

        // Gson yields null for an empty cache string, and the check below treats that like an
        // empty list.
        LinkedList<Map<String, String>> collectList = gson.fromJson(cache, LinkedList.class);
        LogUtils.d(TAG, "cache log size:" + (collectList == null ? "null" : collectList.size()));
        if (collectList == null || collectList.size() == 0)
            return;
        // clear the cache before uploading; failed entries are saved again
        String list_str = gson.toJson(new LinkedList<Map<String, Object>>());
        FileUtils.writeFileData(GameModel.getApplicationContext(), "collectApi_cache", list_str);

        for (final Map<String, String> map : collectList) {
            // Each entry is sent independently, with no ordering between entries, and a success
            // only writes a log line.
            NetworkUtil.executeForLog(map, new StringCallback() {
                @Override
                public void onSuccessAsync(Request request, String result) {
                    super.onSuccessAsync(request, result);
                    LogUtils.d(TAG, "cache log upload success");
                }

                @Override
                public void onError(Request request, HttpException e) {
                    super.onError(request, e);
                    LogUtils.d(TAG, "cache log upload failed");
                    CollectionApi.executorService.submit(new Runnable() {
                        @Override
                        public void run() {
                            CollectionApi.saveLog(map);
                        }
                    });
                }
            });
        }
    }
}
