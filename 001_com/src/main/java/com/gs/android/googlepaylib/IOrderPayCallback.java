package com.gs.android.googlepaylib;

/**
 * Result of one Google purchase: 0 verified, 1 cancelled, 3 already owned, 2 any other failure.
 */
public interface IOrderPayCallback {
    /**
     * Any code other than 0 means the purchase was not verified.
     */
    void onOrderPayCallBack(int code);
}
