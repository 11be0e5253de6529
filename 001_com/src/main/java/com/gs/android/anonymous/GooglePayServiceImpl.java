/*
 * Pay service registered at "/pay/googlePayService" that delegates every call to a new
 * ProductProcessor and keeps no state of its own; init does nothing.
 */
package com.gs.android.anonymous;

import android.content.Context;

import com.base.annotation.annotation.Route;
import com.gs.android.base.service.IPayService;

import org.jetbrains.annotations.Nullable;

@Route(
        path = "/pay/googlePayService"
)
public class GooglePayServiceImpl implements IPayService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void start(@Nullable Context context) {
        // A fresh ProductProcessor per call, so state held in its instance fields does not carry
        // over between start, query and receive.
        new ProductProcessor().start(context);
    }

    @Override
    public void queryExchangeProducts(@Nullable Context context) {
        new ProductProcessor().queryExchangeProducts(context);
    }

    @Override
    public void receiveExchangeProduct(@Nullable Context context, @Nullable String cpServerId, @Nullable String cpServerName, @Nullable String outTradeNo, @Nullable String productId, @Nullable String notifyUrl, @Nullable String extensionInfo) {
        new ProductProcessor().receiveExchangeProduct(context, cpServerId, cpServerName, outTradeNo, productId, notifyUrl, extensionInfo);
    }

}
