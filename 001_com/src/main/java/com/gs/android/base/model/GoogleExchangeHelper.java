/*
 * Instance front for exchange products. Both methods pass their arguments unchanged to the static
 * SDKLoader methods of the same name, so an instance holds no state.
 */
package com.gs.android.base.model;

import android.content.Context;

import com.gs.android.base.SDKLoader;

public class GoogleExchangeHelper {
    public void queryExchangeProducts(Context context) {
        SDKLoader.queryExchangeProducts(context);
    }

    public void receiveExchangeProduct(Context context, String productId, String appOrderNo, String orderNo, String token, String orderData, String orderSign) {
        SDKLoader.receiveExchangeProduct(context, productId, appOrderNo, orderNo, token, orderData, orderSign);
    }
}
