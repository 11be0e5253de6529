/*
 * Replays the cached CDN_CONFIG text into ConfigHolder under the NetworkApi monitor. When nothing
 * is cached, parsing the default fails and is logged as no config.
 */
package com.gs.android.dc.api;

import android.content.Context;

import com.gs.android.dc.utils.DcLog;
import com.gs.android.dc.utils.SpUtils2;

import org.json.JSONObject;

class CdnConfigTask implements Runnable {

    final NetworkApi apiClient;

    final Context context;

    CdnConfigTask(NetworkApi apiClient, Context context) {
        this.apiClient = apiClient;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            String content = (String) SpUtils2.get(context, "CDN_CONFIG", "");
            JSONObject jsonObject = new JSONObject(content);
            synchronized (apiClient) {
                ConfigHolder.getInstance().applySwitch(jsonObject);
            }
        } catch (Throwable throwable) {
            DcLog.error("No network config!");
        }
    }
}
