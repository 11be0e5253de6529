package com.gs.android.dc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Bound by DataCollect in the app's own process; the session ends with the service.
 */
public class DcUpService extends Service {

    /**
     * One binder per service instance, handed to every client that binds.
     */
    private final DcServiceBinder binder = new DcServiceBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Removes the queued heartbeat from the main-thread handler, which would otherwise keep
        // firing after the service is gone.
        binder.stop();
        super.onDestroy();
    }
}
