/*
 * Handles the business config reply. A reply with code 0 updates the host list, is passed to the
 * wrapped callback through applyBusinessConfig, and is cached as BUSINESS_CONFIG. A reply that
 * cannot be parsed, or a network failure, falls back to the cached copy.
 */
package com.gs.android.dc.api;

import android.content.Context;

import com.gs.android.dc.utils.DcLog;
import com.gs.android.dc.utils.SpUtils2;

import org.json.JSONObject;

class BusinessConfigCallback implements HttpCallback {

    final NetworkApi apiClient;

    final HttpCallback callback;

    final Context context;

    BusinessConfigCallback(NetworkApi apiClient, HttpCallback callback, Context context) {
        this.apiClient = apiClient;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing code reads as -1; any non-zero code does nothing, with no callback and no
            // cache fallback.
            if (jsonObject.optInt("code", -1) == 0) {
                apiClient.applyBusinessConfig(jsonObject, callback);
                try {
                    // Written after it is applied, so the cache keeps the last accepted reply.
                    SpUtils2.put(context, "BUSINESS_CONFIG", response);
                } catch (Throwable throwable) {
                    DcLog.exception(throwable);
                }
            }
        } catch (Exception e) {
            NetworkApi.loadCachedBusinessConfig(apiClient, context, callback);
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        NetworkApi.loadCachedBusinessConfig(apiClient, context, callback);
    }
}
