/*
 * Only logs heartbeat results, with no retry: replies go through DcLog.info and failures through
 * Log.e under the tag "heartbeat".
 */
package com.gs.android.dc.api;

import android.util.Log;

import com.gs.android.dc.utils.DcLog;

class HeartbeatCallback implements HttpCallback {

    @Override
    public void onResponse(String response) {
        DcLog.info("heartbeat_response:" + response);
    }

    @Override
    public void onFailure(Throwable throwable) {
        Log.e("heartbeat", "heartbeat_failed:" + throwable.getMessage());
    }
}
