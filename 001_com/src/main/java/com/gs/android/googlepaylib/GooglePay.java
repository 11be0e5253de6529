/*
 * Drives a Google Play in-app purchase with the Play Billing client and returns result codes
 * through IOrderPayCallback: 0 verified, 1 user cancelled, 2 failed, 3 item already owned.
 * startPay must be called first, since it stores the order fields and callback that every later
 * step and listener reads. Once connected, it consumes and server-verifies purchases left from
 * earlier runs, then queries the product, launches the purchase sheet, and receives the outcome in
 * onPurchasesUpdated. Each finished purchase is consumed, saved to local storage and verified with
 * the pay server. The stored record is removed only after a successful verification, and a failed
 * request schedules a background retry.
 */
package com.gs.android.googlepaylib;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.gs.android.base.SDKLoader;
import com.gs.android.base.model.CollectionApi;
import com.gs.android.base.model.GameModel;
import com.gs.android.base.model.ParamDefine;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.googlepaylib.model.AdPurchase;
import com.gs.android.googlepaylib.model.AdPurchasePreference;
import com.gs.android.googlepaylib.model.GooglePendingPurchasePreference;
import com.gs.android.googlepaylib.model.GoogleVerifyHelper;
import com.gs.android.googlepaylib.model.PendingPurchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 谷歌支付类
 *
 */

public class GooglePay implements PurchasesUpdatedListener {
    private String TAG = getClass().getSimpleName();

    /**
     * Used to build the billing client, launch the purchase sheet, pass to revenue listeners and
     * open preference storage.
     */
    private Activity mActivity;

    /**
     * Built by the first startPay and reused by later calls on the same instance; null until then.
     */
    private BillingClient billingClient;

    /**
     * The order fields below are set in startPay and read by listeners that run later, so they
     * describe the latest order started on this instance.
     */
    private String mProductId;
    private String mOrderNo;
    private String mOutTradeNo;
    /**
     * Sent to Google with the billing flow. The profile id comes back in each purchase's account
     * identifiers and is stored as the pay server order number.
     */
    private String mObfuscated_account_id;
    private String mObfuscated_profile_id;
    /**
     * Price and currency given by the caller (ForeignPayActivity passes the add.order response
     * values). They go to revenue listeners and into stored pending purchases.
     */
    private String mPrice;
    private String mCurrency;
    /**
     * Attached only to the verify request of a purchase made in this session, never to leftover
     * ones.
     */
    private String mTraceId;

    private IOrderPayCallback orderPayCallback;

    public GooglePay(Activity activity) {
        super();
        this.mActivity = activity;
    }

    /**
     * 开始支付
     *
     * @param product_id
     * @param outTradeNo
     * @param bsOrderNo
     * @param obfuscatedAccountId
     * @param obfuscatedProfileId
     * @param callBack
     */
    public void startPay(String product_id, String outTradeNo, String bsOrderNo, String obfuscatedAccountId, String obfuscatedProfileId,
                         String price, String currency, String traceId, IOrderPayCallback callBack) {
        this.mOrderNo = bsOrderNo;
        this.mOutTradeNo = outTradeNo;
        this.mProductId = product_id;
        this.mObfuscated_account_id = obfuscatedAccountId;
        this.mObfuscated_profile_id = obfuscatedProfileId;
        this.mPrice = price;
        this.mCurrency = currency;
        this.orderPayCallback = callBack;
        this.mTraceId = traceId;
        if (billingClient == null) {
            //必须设置enablePendingPurchases
            billingClient = BillingClient.newBuilder(mActivity).enablePendingPurchases().setListener(this).build();
        }
        // A connection is started on every call, even when the client already exists.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                LogUtils.d(TAG, "startConnection,code=" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == 0) {
                    //支付前需先消费过期但未消费的订单
                    queryPurchases();
                    // queryPurchases runs synchronously but its consumes are asynchronous, so they
                    // have only been started, not finished, when the product query begins.
                    querySkuDetail(mProductId);
                } else {
                    // Any setup code other than 0 (OK) is reported with the library's code and
                    // message, then ends the payment as failure 2.
                    CollectionApi.gPay(mProductId, mOutTradeNo, mOrderNo, "", 2001, "billing_connect_failed", billingResult.getResponseCode(), billingResult.getDebugMessage());
                    orderPayCallback.onOrderPayCallBack(2);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A dropped connection always ends as failure 2; the code does not check how far
                // the purchase had gone.
                CollectionApi.gPay(mProductId, mOutTradeNo, mOrderNo, "", 2002, "billing_connect_failed", ParamDefine.ORIGIN_CODE_NONE, "");
                LogUtils.d(TAG, "onBillingServiceDisconnected");
                orderPayCallback.onOrderPayCallBack(2);
            }
        });
    }

    /**
     * 查询缓存,消费过期但未消费的订单
     */
    private void queryPurchases() {
        // Reads the locally cached in-app purchases. Owned, unconsumed items block buying the same
        // product again, which is why these are handled before the new purchase.
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List<Purchase> purchases = purchasesResult.getPurchasesList();
            LogUtils.d(TAG, "getPurchases size:" + (purchases == null ? "null" : String.valueOf(purchases.size())));
            // Nothing to recover when the list is null or empty.
            if (purchases == null || purchases.size() == 0) return;
            for (Purchase purchase : purchases) {
                LogUtils.d(TAG, "getPurchases item:" + purchase.getOriginalJson());
                // Entries without an order id are neither consumed nor verified.
                if (TextUtils.isEmpty(purchase.getOrderId())) {
                    continue;
                }
                //先消费，再上报验证
                consumePurchase(purchase);
                // With needCallBack false, a leftover purchase never reaches the game's callback
                // and carries no trace id.
                verifyPurchase(purchase, false);
            }
        }
    }

    /**
     * 查询商品详情
     *
     * @param product_id
     */
    private void querySkuDetail(String product_id) {
        // Only this order's single product is requested, as an in-app one-time item.
        List<String> skuList = new ArrayList<>();
        skuList.add(product_id);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                LogUtils.d(TAG, "querySkuDetailsAsync,code=" + billingResult.getResponseCode());
                // Each returned detail launches a flow; for one requested product that is normally
                // one. A non-null empty list with code 0 launches nothing and sends no callback.
                if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        launchPay(skuDetails);
                    }
                } else {
                    // An error code or a null list ends the payment as failure 2.
                    CollectionApi.gPay(mProductId, mOutTradeNo, mOrderNo, "", 2003, "querySkuDetail_failed", billingResult.getResponseCode(), billingResult.getDebugMessage());
                    orderPayCallback.onOrderPayCallBack(2);
                }
            }
        });
    }

    /**
     * 通过skuDetails参数进行购买
     *
     * @param skuDetails
     */
    private void launchPay(SkuDetails skuDetails) {
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
                .setObfuscatedAccountId(mObfuscated_account_id)
                .setObfuscatedProfileId(mObfuscated_profile_id)
                .build();
        BillingResult billingResult = billingClient.launchBillingFlow(mActivity, billingFlowParams);
        LogUtils.d(TAG, "launchBillingFlow,code=" + billingResult.getResponseCode());
        LogUtils.d(TAG, "launchBillingFlow,message=" + billingResult.getDebugMessage());
        // A non-zero result means the sheet was not shown. A shown sheet reports its outcome later
        // in onPurchasesUpdated, not here.
        if (billingResult.getResponseCode() != 0) {
            CollectionApi.gPay(mProductId, mOutTradeNo, mOrderNo, "", 3001, "launch_purchase_failed", billingResult.getResponseCode(), billingResult.getDebugMessage());
            orderPayCallback.onOrderPayCallBack(2);
        }
    }

    /**
     * PurchasesUpdatedListener 监听回调，支付完成
     *
     * @param billingResult
     * @param purchases
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        LogUtils.d(TAG, "onPurchasesUpdated,code=" + billingResult.getResponseCode());
        // Every update is first reported with its raw code, before it is classified below.
        CollectionApi.gPay(mProductId, mOutTradeNo, mOrderNo, "", 4010, "onPurchasesUpdated", billingResult.getResponseCode(), billingResult.getDebugMessage());
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            // Each purchase in the list is handled in turn; several purchases can each produce
            // their own verify callback.
            for (Purchase purchase : purchases) {
                //支付成功上报
                CollectionApi.gPay(mProductId, mOutTradeNo, mOrderNo, purchase.getOrderId(), 4000, "user_has_paid_money", billingResult.getResponseCode(), "");
                //广告SDK支付回调
                if (SDKLoader.revenueListener != null) {
                    // Revenue listeners fire before the order id check and before server
                    // verification, using the stored price and currency rather than values from
                    // the purchase.
                    SDKLoader.revenueListener.onPaySuccess(mActivity, mPrice, mCurrency, mOrderNo);
                }
                if (SDKLoader.firebaseRevenueListener != null) {
                    SDKLoader.firebaseRevenueListener.onPaySuccess(mActivity, mPrice, mCurrency, mOrderNo);
                }
                // An entry without an order id is skipped after the revenue report, so it gets no
                // consume, verify or game callback.
                if (TextUtils.isEmpty(purchase.getOrderId())) {
                    continue;
                }
                //先消费，再上报验证
                consumePurchase(purchase);
                // needCallBack is true, so the game's 0 or 2 comes from the verify response rather
                // than from this listener.
                verifyPurchase(purchase, true);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            CollectionApi.gPay(mProductId, mOutTradeNo, mOrderNo, "", 4001, "user_cancel_pay", billingResult.getResponseCode(), "");
            // Code 1 makes ForeignPayActivity report a user cancel.
            orderPayCallback.onOrderPayCallBack(1);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            LogUtils.d(TAG, "onPurchasesUpdated,product already owned");
            CollectionApi.gPay(mProductId, mOutTradeNo, mOrderNo, "", 4002, "item_already_owned", billingResult.getResponseCode(), "");
            //商品已购买无需重复购买
            orderPayCallback.onOrderPayCallBack(3);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
            LogUtils.d(TAG, "onPurchasesUpdated,product unavailable");
            CollectionApi.gPay(mProductId, mOutTradeNo, mOrderNo, "", 4003, "item_unavailable", billingResult.getResponseCode(), "");
            // Unavailable products and any other code both end as failure 2; only the other-code
            // branch also reports the debug message.
            orderPayCallback.onOrderPayCallBack(2);
        } else {
            CollectionApi.gPay(mProductId, mOutTradeNo, mOrderNo, "", 4004, "other_error_see_origin_code", billingResult.getResponseCode(), billingResult.getDebugMessage());
            orderPayCallback.onOrderPayCallBack(2);
        }
    }

    /**
     * 验证订单
     *
     * @param purchase
     * @param needCallBack 是否需要回调游戏，上报服务器都有或者单纯上报服务器无需回调游戏
     */
    private void verifyPurchase(final Purchase purchase, final boolean needCallBack) {
        //验证前先保存订单数据，防止验证上报失败
        savePreStorePurchase(purchase);

        LogUtils.d(TAG, "verifyPurchase origin_json:" + purchase.getOriginalJson());
        // The SDK user's access_key goes with the purchase JSON and its signature, which the pay
        // server checks.
        User user = UserModel.getInstance().getUser();
        Map<String, String> params = new HashMap<>();
        params.put("access_key", user.getAccess_key());
        params.put("google_data", purchase.getOriginalJson());
        params.put("google_sign", purchase.getSignature());
        //支付时需要回调，带上trace_id
        if (needCallBack) {
            params.put("trace_id", mTraceId);
        }
        NetworkUtil.execute(Host.payHost, "/gapi/client/google.pay.verify", params, false, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                if (data != null) {
                    // check_result arrives as a double and is truncated to int. Only 0 means
                    // verified: 0.0 passes, while 1.0 is reported as failure code 1.
                    double check_result = (double) data.get("check_result");
                    if ((int) check_result == 0) {
                        LogUtils.d(TAG, "verifyPurchase succeed");
                        //验证成功，移除验证失败存储数据
                        removePreStorePurchase(purchase);
                        CollectionApi.gPay(mProductId, mOutTradeNo, mOrderNo, purchase.getOrderId(), 5000, "verify_succeed", 0, "");
                        if (needCallBack) {
                            //支付时需要回调中心
                            orderPayCallback.onOrderPayCallBack(0);
                        }
                    } else {
                      //验证失败，上报data错误信息
                        CollectionApi.gPay(mProductId, mOutTradeNo, mOrderNo, purchase.getOrderId(), 5001, "verify_failed", (int) check_result, "check_result=" + (int) check_result);
                        // A rejected purchase keeps its stored pending record, because removal
                        // happens only on success.
                        if (needCallBack) {
                            orderPayCallback.onOrderPayCallBack(2);
                        }
                    }
                } else {
                    // A null response fails the game callback, but it is not reported or retried,
                    // and the pending record stays.
                    if (needCallBack) {
                        orderPayCallback.onOrderPayCallBack(2);
                    }
                }
            }

            @Override
            public void onRequestFailed(int code, String msg) {
                // Only a failed request schedules the background retry; a server rejection with a
                // non-zero check_result does not.
                CollectionApi.gPay(mProductId, mOutTradeNo, mOrderNo, purchase.getOrderId(), 5002, "verify_failed", code, msg);
                //验证失败 启动验证任务
                GoogleVerifyHelper helper = new GoogleVerifyHelper(GameModel.getApplicationContext());
                helper.scheduleVerify();

                LogUtils.d(TAG, "verifyPurchase failed,code=" + code + ",message:" + msg);
                if (needCallBack) {
                    orderPayCallback.onOrderPayCallBack(2);
                }
            }
        });
    }

    /**
     * 支付完成消费 否则3天后自动退款
     *
     * @param purchase
     */
    private void consumePurchase(final Purchase purchase) {
        // The purchase token identifies what to consume; consuming lets the same product be bought
        // again.
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                LogUtils.d(TAG, "onConsumeResponse,code=" + billingResult.getResponseCode());
                // The result is only reported. A failed consume is not retried here, and it does
                // not stop the verify request that the caller has already started.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    CollectionApi.gPay(mProductId, mOutTradeNo, mOrderNo, purchase.getOrderId(), 6000, "consume_succeed", billingResult.getResponseCode(), "");
                } else {
                    CollectionApi.gPay(mProductId, mOutTradeNo, mOrderNo, purchase.getOrderId(), 6001, "consume_failed", billingResult.getResponseCode(), billingResult.getDebugMessage());
                }
            }
        };
        LogUtils.d(TAG, "consumePurchase,start consume");
        // Asynchronous: callers go on to verifyPurchase without waiting for this result.
        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * 验证之前保存购买订单数据 防止验证上报失败
     *
     * @param purchase
     */
    private void savePreStorePurchase(Purchase purchase) {
        // Builds the record that stays in storage until verification succeeds.
        PendingPurchase pendingPurchase = new PendingPurchase();
        pendingPurchase.setGoogle_order_id(purchase.getOrderId());
        pendingPurchase.setGoogle_data(purchase.getOriginalJson());
        pendingPurchase.setGoogle_sign(purchase.getSignature());
        pendingPurchase.setBs_order_no(purchase.getAccountIdentifiers().getObfuscatedProfileId());
        pendingPurchase.setProduct_id(purchase.getSku());
        // mPrice and mCurrency belong to the order passed to startPay, also for leftover purchases
        // found by queryPurchases.
        pendingPurchase.setPrice(mPrice);
        pendingPurchase.setCurrency(mCurrency);
        GooglePendingPurchasePreference googlePendingPurchasePreference = new GooglePendingPurchasePreference(mActivity);
        googlePendingPurchasePreference.savePendingPurchase(pendingPurchase);
    }

    /**
     * 后台验证成功之后移除失败的的数据
     *
     * @param purchase
     */
    private void removePreStorePurchase(Purchase purchase) {
        // Only order id, data and signature are filled in; the other fields are left unset.
        PendingPurchase pendingPurchase = new PendingPurchase();
        pendingPurchase.setGoogle_order_id(purchase.getOrderId());
        pendingPurchase.setGoogle_data(purchase.getOriginalJson());
        pendingPurchase.setGoogle_sign(purchase.getSignature());
        GooglePendingPurchasePreference googlePendingPurchasePreference = new GooglePendingPurchasePreference(mActivity);
        googlePendingPurchasePreference.removePendingPurchase(pendingPurchase);
    }

    /**
     * 保存广告SDK支付信息 防止服务器验证失败丢失广告SDK支付信息
     */
    private void saveAdPurchase() {
        AdPurchase adPurchase = new AdPurchase();
        adPurchase.setTotalFee(mPrice);
        adPurchase.setCurrency(mCurrency);
        adPurchase.setRechargeOrderNo(mOrderNo);
        AdPurchasePreference adPurchasePreference = new AdPurchasePreference(mActivity);
        adPurchasePreference.saveAdPurchase(adPurchase);
    }

    /**
     * 移除广告SDK支付信息存储
     *
     * @param bsOrderNo
     */
    private void removeAdPurchase(String bsOrderNo) {
        AdPurchase adPurchase = new AdPurchase();
        adPurchase.setRechargeOrderNo(bsOrderNo);
        AdPurchasePreference adPurchasePreference = new AdPurchasePreference(mActivity);
        adPurchasePreference.removeAdPurchase(adPurchase);
    }

    /**
     * Does nothing before startPay has built the client; ForeignPayActivity calls it from
     * onDestroy.
     */
    public void endConnection() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

}
