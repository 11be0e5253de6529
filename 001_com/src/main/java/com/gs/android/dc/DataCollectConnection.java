/*
 * Relays binding events to DataCollect. On connect it stores the binder as DataCollect.service and
 * starts it with a clone of upModel, silently ignoring any start failure. On disconnect it clears
 * the field, so the next appOnline binds again.
 */
package com.gs.android.dc;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.gs.android.dc.service.DcServiceBinder;
import com.gs.android.dc.utils.DcLog;

class DataCollectConnection implements ServiceConnection {

    final DataCollect dataCollect;

    DataCollectConnection(DataCollect dataCollect) {
        this.dataCollect = dataCollect;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        DcLog.debug("onServiceConnected");
        this.dataCollect.service = (DcServiceBinder) iBinder;
        try {
            this.dataCollect.service.start(this.dataCollect.upModel.clone());
        } catch (Exception e) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        this.dataCollect.service = null;
        DcLog.debug("onServiceDisconnected");
    }
}
