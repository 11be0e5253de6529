package com.gs.android.dc.api;

/**
 * Callback of NetworkExecutor; onSuccess gets the raw body text.
 */
public interface APICallback {
    void onSuccess(String content);

    /**
     * Called instead of onSuccess when the request fails; th is the cause.
     */
    void onFail(Throwable th);
}
