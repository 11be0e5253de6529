/*
 * Contract for starting product processing and for querying and receiving exchange products with
 * order data.
 */
package com.gs.android.base.model;

import android.content.Context;

public interface IProductProcessor {
    void start(Context context);
    void queryExchangeProducts(Context context);
    void receiveExchangeProduct(Context context, String productId, String appOrderNo, String orderNo, String token, String orderData, String orderSign);
}
