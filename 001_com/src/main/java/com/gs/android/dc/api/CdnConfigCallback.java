/*
 * Applies the timeout switches from a fresh CDN config reply and caches the raw text as CDN_CONFIG
 * for CdnConfigTask to replay later. Errors are only logged, and the current timeouts stay in
 * place.
 */
package com.gs.android.dc.api;

import android.content.Context;

import com.gs.android.dc.utils.DcLog;
import com.gs.android.dc.utils.SpUtils2;

import org.json.JSONObject;

class CdnConfigCallback implements HttpCallback {

    final NetworkApi apiClient;

    final Context context;

    CdnConfigCallback(NetworkApi apiClient, Context context) {
        this.apiClient = apiClient;
        this.context = context;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Uses the same NetworkApi monitor as applyBusinessConfig and CdnConfigTask, so config
            // updates do not interleave.
            synchronized (apiClient) {
                ConfigHolder.getInstance().applySwitch(jsonObject);
            }
            try {
                SpUtils2.put(context, "CDN_CONFIG", response);
            } catch (Throwable throwable) {
                DcLog.exception(throwable);
            }
        } catch (Throwable throwable) {
            DcLog.exception(throwable);
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        DcLog.error("Requesting network config fail, due to " + throwable.getMessage());
    }
}
