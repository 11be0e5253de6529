package com.gs.android.base.model;

/**
 * Callback for a history order lookup, either the orders (JSON text) and the next page token, or a
 * code and message.
 */
public interface HistoryOrderListener {
    void onSuccess(String orders, String nextPageToken);

    void onFailed(int code, String msg);
}
