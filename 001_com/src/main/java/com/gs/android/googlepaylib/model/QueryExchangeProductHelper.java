/*
 * Looks for in-app purchases on the Play account whose order id is empty and hands their SKUs to
 * the caller. queryExchangePurchase opens the billing connection, and its setup callback runs
 * queryPurchasesForExchange. That method filters the purchase list and ends in exactly one
 * listener call, either success or failure. Every outcome is also sent to CollectionApi under the
 * "query_exchange" action, with codes 1000 to 1005. The caller is expected to call endConnection
 * when it is done with the helper.
 */
package com.gs.android.googlepaylib.model;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.gs.android.base.model.CollectionApi;
import com.gs.android.base.model.GoogleExchangeConstants;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询漏单工具类
 */


public class QueryExchangeProductHelper implements PurchasesUpdatedListener {

    /**
     * May be null; every result path checks it before calling, so with no listener the outcomes
     * are only logged.
     */
    private QueryExchangeProductsListener mQueryExchangeProductsListener;
    private String TAG = getClass().getSimpleName();

    private Context mContext;
    private BillingClient billingClient;

    public QueryExchangeProductHelper(Context context,QueryExchangeProductsListener listener){
        mContext = context;
        mQueryExchangeProductsListener = listener;
    }
    /**
     * 查询没领取的物品
     */
    public void queryExchangePurchase(){
        // The client is built once and reused, so a second queryExchangePurchase starts a new
        // connection on the same client.
        if (billingClient == null){
            billingClient = BillingClient.newBuilder(mContext)
                    .enablePendingPurchases()
                    .setListener(this).build();
        }
        // Results come back later through this callback, so the purchase query and every listener
        // call happen after this method has returned.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                LogUtils.d(TAG,"startConnection,code="+billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    queryPurchasesForExchange();
                }else {
                    String error_msg = "google_service_error,google_response_code="+billingResult.getResponseCode();
                    CollectionApi.simpleLogWithAction("query_exchange",
                            false,1001, error_msg);
                    if (mQueryExchangeProductsListener != null){
                        mQueryExchangeProductsListener.onQueryExchangeProductsFail(GoogleExchangeConstants.EXCHANGE_RESULT_GOOGLE_SERVICE_ERROR,mContext.getString(ResourceUtil.getStringId(mContext,"gs_string_google_service_error")));
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                CollectionApi.simpleLogWithAction("query_exchange",
                        false,1002, "onBillingServiceDisconnected");
                if (mQueryExchangeProductsListener != null){
                    mQueryExchangeProductsListener.onQueryExchangeProductsFail(GoogleExchangeConstants.EXCHANGE_RESULT_GOOGLE_SERVICE_ERROR,mContext.getString(ResourceUtil.getStringId(mContext,"gs_string_google_service_error")));
                }
            }
        });
    }

    private void queryPurchasesForExchange(){
        // queryPurchases answers synchronously here; only an OK response is processed further.
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
            List<Purchase> purchaseList = purchasesResult.getPurchasesList();
            LogUtils.d(TAG,"getPurchases size:"+(purchaseList == null? "null": String.valueOf(purchaseList.size())));
            // A null list counts as a service error (code 1003) and an empty list as no orders
            // (1004), so the caller sees different result codes.
            if (purchaseList == null){
                CollectionApi.simpleLogWithAction("query_exchange",
                        false,1003, "google_service_error");
                if (mQueryExchangeProductsListener != null){
                    mQueryExchangeProductsListener.onQueryExchangeProductsFail(GoogleExchangeConstants.EXCHANGE_RESULT_GOOGLE_SERVICE_ERROR,mContext.getString(ResourceUtil.getStringId(mContext,"gs_string_google_service_error")));
                }
                return;
            }else if (purchaseList.size() == 0){
                CollectionApi.simpleLogWithAction("query_exchange",
                        false,1004, "no_orders");

                if (mQueryExchangeProductsListener != null){
                    mQueryExchangeProductsListener.onQueryExchangeProductsFail(GoogleExchangeConstants.EXCHANGE_RESULT_NO_EXCHANGE_ORDERS,mContext.getString(ResourceUtil.getStringId(mContext,"gs_string_no_redeem_orders")));
                }
                return;
            }
            List<String> exchangeSkuList = new ArrayList<>();
            for (Purchase purchase: purchaseList){
                LogUtils.d(TAG,"getPurchases item:"+purchase.getOriginalJson());
                LogUtils.d(TAG,"google_order_id:"+purchase.getOrderId());
                LogUtils.d(TAG,"developer_payload:"+purchase.getDeveloperPayload());
                LogUtils.d(TAG,"origin_json:"+purchase.getOriginalJson());
                // Only purchases with a null or empty order id are kept, and their SKUs can
                // repeat. For example, order ids "A" and "" give a one-element list holding the
                // second purchase's SKU.
                if (TextUtils.isEmpty(purchase.getOrderId())){
                    exchangeSkuList.add(purchase.getSku());
                }
            }
            if (exchangeSkuList.size() ==0){
                CollectionApi.simpleLogWithAction("query_exchange",
                        false,1005, "no_exchange_orders");

                if (mQueryExchangeProductsListener != null){
                    mQueryExchangeProductsListener.onQueryExchangeProductsFail(GoogleExchangeConstants.EXCHANGE_RESULT_NO_EXCHANGE_ORDERS,mContext.getString(ResourceUtil.getStringId(mContext,"gs_string_no_redeem_orders")));
                }
                return;
            }
            // Success is logged (code 1000) only when a listener is set; without one this path
            // records nothing.
            if (mQueryExchangeProductsListener != null){
                CollectionApi.simpleLogWithAction("query_exchange",
                        true,1000, "query_exchange_orders_success");
                mQueryExchangeProductsListener.onQueryExchangeProductsSuccess(exchangeSkuList);
            }
        }
    }
    /**
     * Does nothing if queryExchangePurchase was never called, because the client is only created
     * there.
     */
    public void endConnection(){
        if (billingClient != null){
            billingClient.endConnection();
        }
    }
    /**
     * Needed because this object is passed to setListener on the client builder; purchase updates
     * are ignored since the helper only reads existing purchases.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

    }
    /**
     * The success list is never empty, because an empty result is reported through
     * onQueryExchangeProductsFail with the no-orders code instead.
     */
    public interface QueryExchangeProductsListener{
        void onQueryExchangeProductsSuccess(List<String> skuLists);
        void onQueryExchangeProductsFail(int error_code,String message);
    }
}
