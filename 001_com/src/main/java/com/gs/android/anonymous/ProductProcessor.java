/*
 * Implements IProductProcessor with the Google Play helpers. start schedules both purchase
 * consumption and purchase verification. The two exchange-product methods each run a one-shot
 * helper and turn its success or failure callback into the matching GSCallbackHelper call. Each
 * call builds new helper instances, so no state is kept between calls.
 */
package com.gs.android.anonymous;

import android.content.Context;

import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.model.IProductProcessor;
import com.gs.android.googlepaylib.model.GoogleVerifyHelper;
import com.gs.android.googlepaylib.model.ProductConsumer;
import com.gs.android.googlepaylib.model.QueryExchangeProductHelper;
import com.gs.android.googlepaylib.model.ReceiveGoogleProductHelper;

import java.util.List;

public class ProductProcessor implements IProductProcessor {

    @Override
    public void start(Context context) {
        new ProductConsumer(context).scheduleConsume();
        new GoogleVerifyHelper(context).scheduleVerify();
    }

    @Override
    public void queryExchangeProducts(Context context) {
        // Listener results go straight to GSCallbackHelper, with errorCode and errorMsg passed
        // through unchanged.
        new QueryExchangeProductHelper(context, new QueryExchangeProductHelper.QueryExchangeProductsListener() {
            @Override
            public void onQueryExchangeProductsSuccess(List<String> productIds) {
                GSCallbackHelper.onQueryExchangeProductsSuccess(productIds);
            }

            @Override
            public void onQueryExchangeProductsFail(int errorCode, String errorMsg) {
                GSCallbackHelper.onQueryExchangeProductsFailure(errorCode,errorMsg);
            }
        }).queryExchangePurchase();
    }

    @Override
    public void receiveExchangeProduct(Context context, String cpServerId, String cpServerName, String outTradeNo, String productId
            , String notifyUrl, String extensionInfo) {
        // All six order arguments go to receiveExchangeProduct unchanged. In the callback,
        // productId and outTradeNo are the helper's values, which shadow these parameters, and
        // bsOrderNo is only available there.
        new ReceiveGoogleProductHelper(context, new ReceiveGoogleProductHelper.ReceiveExchangeProductListener() {
            @Override
            public void onReceiveExchangeProductSuccess(String productId, String outTradeNo, String bsOrderNo) {
                GSCallbackHelper.onReceiveExchangeProductSuccess(productId,outTradeNo,bsOrderNo);
            }

            @Override
            public void onReceiveExchangeProductFail(int errorCode, String errorMsg) {
                GSCallbackHelper.onReceiveExchangeProductFail(errorCode,errorMsg);
            }
        }).receiveExchangeProduct(cpServerId,cpServerName,outTradeNo,productId,notifyUrl,extensionInfo);
    }
}
