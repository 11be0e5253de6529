package com.gs.android.base.model;

/**
 * Callback for a history order lookup, either the product and its purchase info, or a code and
 * message.
 */
public interface HistoryOrderListener {
    void onSuccess(String productID, String purchaseInfo);

    void onFailed(int code, String msg);
}
