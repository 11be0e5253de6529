package com.gs.android.googlepaylib;

/**
 * Result of a product lookup: its SkuDetails JSON, price in micros and currency code, or a failure.
 */
public interface QuerySkuDetailListener {
    /**
     * priceMicros is the price times 1,000,000, so 4.99 arrives as 4990000.
     */
    void onQuerySkuSuccess(String skuDetailJson, long priceMicros, String currency);

    void onQuerySkuFailed();
}
