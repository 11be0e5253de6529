/*
 * Receives an asynchronous request's outcome: the response body text or the failure cause.
 */
package com.gs.android.dc.api;

public interface HttpCallback {
    void onResponse(String response);

    void onFailure(Throwable throwable);
}
