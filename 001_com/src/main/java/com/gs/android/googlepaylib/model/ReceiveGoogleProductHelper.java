/*
 * Redeems one product: it finds a Play purchase with an empty order id for the requested SKU,
 * verifies it with the pay server and then consumes it. receiveExchangeProduct checks the login
 * and connects. queryPurchasesForReceive picks the matching purchase, and receiveProduct looks up
 * its price. verifyPurchase posts everything to the server, and consumePurchase runs only after
 * the server accepts it. Request values are kept in fields so that each asynchronous stage can
 * read them. Every stage logs to CollectionApi.receive: codes 1001–1006 for lookup, 2000–2002 for
 * verification and 3000/3001 for consumption.
 */
package com.gs.android.googlepaylib.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.gs.android.base.model.CollectionApi;
import com.gs.android.base.model.GameModel;
import com.gs.android.base.model.GoogleExchangeConstants;
import com.gs.android.base.model.ParamDefine;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.googlepaylib.GoogleSkuHelper;
import com.gs.android.googlepaylib.QuerySkuDetailListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 领取物品
 */


public class ReceiveGoogleProductHelper implements PurchasesUpdatedListener {
    private String TAG = getClass().getSimpleName();
    private Context mContext;
    /**
     * Copied in receiveExchangeProduct and read by later callbacks; a second call before the first
     * finishes overwrites them for both.
     */
    private String mCp_server_id;
    private String mCp_server_name;
    private String mOut_trade_no;
    private String mProduct_id;
    private String mNotify_url;
    private String mExtension_info;

    /**
     * Created on the first receive and also used by consumePurchase, so the connection must still
     * be open when verification succeeds.
     */
    private BillingClient billingClient;
    private ReceiveExchangeProductListener mReceiveExchangeProductListener;

    public ReceiveGoogleProductHelper(Context context,ReceiveExchangeProductListener listener){
        mContext = context;
        mReceiveExchangeProductListener = listener;
    }

    public void receiveExchangeProduct(String cp_server_id,String cp_server_name,String out_trade_no,String product_id,String notify_url,String extension_info){
        mCp_server_id = cp_server_id;
        mCp_server_name = cp_server_name;
        mOut_trade_no = out_trade_no;
        mProduct_id = product_id;
        mNotify_url = notify_url;
        mExtension_info = extension_info;

        // A missing user or an empty uid stops the flow before any billing connection is opened.
        User user = UserModel.getInstance().getUser();
        String uid = user == null ? null :user.getUid();
        if (TextUtils.isEmpty(uid)){
            if (mReceiveExchangeProductListener != null){
                mReceiveExchangeProductListener.onReceiveExchangeProductFail(GoogleExchangeConstants.EXCHANGE_RESULT_USER_NOT_LOGIN,mContext.getString(ResourceUtil.getStringId(mContext,"gs_string_user_not_login_or_login_timeout")));
            }
            return;
        }

        // Built lazily and reused across calls; each call still starts its own connection.
        if (billingClient == null){
            billingClient = BillingClient.newBuilder(mContext)
                    .enablePendingPurchases()
                    .setListener(this).build();
        }

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                LogUtils.d(TAG,"startConnection,code="+billingResult.getResponseCode());
                // On OK the purchase lookup runs inside this callback. Otherwise it logs 1001 with
                // empty order numbers, because no order exists yet.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    queryPurchasesForReceive(mProduct_id);
                }else {
                    String error_msg = "google_service_error";
                    CollectionApi.receive(mProduct_id,mOut_trade_no,"","",
                            1001,error_msg,
                            ParamDefine.ORIGIN_CODE_NONE,"");

                    if (mReceiveExchangeProductListener != null){
                        mReceiveExchangeProductListener.onReceiveExchangeProductFail(GoogleExchangeConstants.EXCHANGE_RESULT_GOOGLE_SERVICE_ERROR,mContext.getString(ResourceUtil.getStringId(mContext,"gs_string_google_service_error")));
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                CollectionApi.receive(mProduct_id,mOut_trade_no,"","",
                        1002,
                        "google_service_error",
                        ParamDefine.ORIGIN_CODE_NONE,"");

                if (mReceiveExchangeProductListener != null){
                    mReceiveExchangeProductListener.onReceiveExchangeProductFail(GoogleExchangeConstants.EXCHANGE_RESULT_GOOGLE_SERVICE_ERROR,mContext.getString(ResourceUtil.getStringId(mContext,"gs_string_google_service_error")));
                }
            }
        });
    }
    /**
     * product_id and mProduct_id hold the same value on this path; the parameter is used for
     * matching and the field for logging.
     */
    private void queryPurchasesForReceive(String product_id){
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
            List<Purchase> purchaseList = purchasesResult.getPurchasesList();
            LogUtils.d(TAG,"getPurchases size:"+(purchaseList == null? "null": String.valueOf(purchaseList.size())));
            // Null is treated as a service error (1003) and an empty list as no orders (1004), so
            // the caller gets different result codes.
            if (purchaseList == null){
                CollectionApi.receive(mProduct_id,mOut_trade_no,"","",
                        1003,"google_service_error",
                        ParamDefine.ORIGIN_CODE_NONE,"");
                if (mReceiveExchangeProductListener != null){
                    mReceiveExchangeProductListener.onReceiveExchangeProductFail(GoogleExchangeConstants.EXCHANGE_RESULT_GOOGLE_SERVICE_ERROR,mContext.getString(ResourceUtil.getStringId(mContext,"gs_string_google_service_error")));
                }
                return;
            }else if (purchaseList.size() == 0){
                CollectionApi.receive(mProduct_id,mOut_trade_no,"","",
                        1004,"query_result_no_orders",
                        ParamDefine.ORIGIN_CODE_NONE,"");
                if (mReceiveExchangeProductListener != null){
                    mReceiveExchangeProductListener.onReceiveExchangeProductFail(GoogleExchangeConstants.EXCHANGE_RESULT_NO_EXCHANGE_ORDERS,mContext.getString(ResourceUtil.getStringId(mContext,"gs_string_no_redeem_orders")));
                }
                return;
            }
            for (Purchase purchase: purchaseList){
                LogUtils.d(TAG,"getPurchases item:"+purchase.getOriginalJson());
                LogUtils.d(TAG,"google_order_id:"+purchase.getOrderId());
                LogUtils.d(TAG,"deleloper_payload:"+purchase.getDeveloperPayload());
                LogUtils.d(TAG,"origin_json:"+purchase.getOriginalJson());
                // Purchases with a null SKU are skipped so the equals check below cannot throw.
                if (purchase.getSku() == null){
                    continue;
                }
                // Only the first match is handled. For example, with purchases (sku "a", order
                // "X") and (sku "a", order empty) and product_id "a", the second is received and
                // the method returns.
                if (TextUtils.isEmpty(purchase.getOrderId()) && purchase.getSku().equals(product_id)){
                    receiveProduct(purchase);
                    return;
                }
            }
            // Reached only when no purchase matched; it logs 1005 and reports no exchange orders.
            CollectionApi.receive(mProduct_id,mOut_trade_no,"","",
                    1005,"query_result_no_exchange_orders",
                    ParamDefine.ORIGIN_CODE_NONE,"");
            if (mReceiveExchangeProductListener != null){
                mReceiveExchangeProductListener.onReceiveExchangeProductFail(GoogleExchangeConstants.EXCHANGE_RESULT_NO_EXCHANGE_ORDERS,mContext.getString(ResourceUtil.getStringId(mContext,"gs_string_no_redeem_orders")));
            }
        }
    }
    /**
     * Uses its own GoogleSkuHelper and ends that helper's connection in both outcomes before
     * moving on to verification.
     */
    private void receiveProduct(final Purchase purchase){
        final GoogleSkuHelper googleSkuHelper = new GoogleSkuHelper(mContext);
        googleSkuHelper.querySkuDetail(purchase.getSku(), new QuerySkuDetailListener() {
            @Override
            public void onQuerySkuSuccess(String skuDetail, long price, String currency) {
                googleSkuHelper.endConnection();
                // The price is divided by 10000 and rounded. For example, 4990000 gives 499.0,
                // sent as "499"; 4995000 gives 499.5, rounded to "500".
                String pay_money = String.valueOf(Math.round(price/10000.00));
                verifyPurchase(purchase,skuDetail,pay_money,currency);
            }

            @Override
            public void onQuerySkuFailed() {
                googleSkuHelper.endConnection();

                // A failed detail lookup is logged as 1006, but verification still runs with empty
                // sku_detail, pay_money and pay_currency.
                CollectionApi.receive(mProduct_id,mOut_trade_no,"","",
                        1006,
                        "onQuerySkuFailed",
                        ParamDefine.ORIGIN_CODE_NONE,"");
                verifyPurchase(purchase,"","","");
            }
        });
    }
    /**
     * Consumes by purchase token using the shared billingClient. The outcome is only logged, as
     * 3000 on OK or 3001 with the Billing response code and debug message, and never reaches the
     * listener.
     */
    private void consumePurchase(final Purchase purchase, final String bs_order_no){
        LogUtils.d(TAG,"consumePurchase,start consume");
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken()).build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                LogUtils.d(TAG,"onConsumeResponse,code="+billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    CollectionApi.receive(mProduct_id,mOut_trade_no,bs_order_no,purchase.getOrderId(),
                            3000,"consume_order_success",
                            0,"");
                }else {
                    CollectionApi.receive(mProduct_id,mOut_trade_no,bs_order_no,purchase.getOrderId(),
                            3001,"consume_order_failed",
                            billingResult.getResponseCode(),billingResult.getDebugMessage());
                }
            }
        };
        billingClient.consumeAsync(consumeParams,listener);
    }
    /**
     * Sends the stored request, the current user and role, and the Play purchase data to the pay
     * host's verify path, then branches on the check_result in the reply.
     */
    private void verifyPurchase(final Purchase purchase,String sku_detail ,String pay_money,String pay_curreny){
        User user = UserModel.getInstance().getUser();
        Map<String,String> params = new HashMap<>();
        // Without a user, access_key and username are left out of the form, while a missing role
        // id or name is sent as an empty string.
        if (user != null){
            params.put("access_key",user.getAccess_key());
            params.put("username",user.getU_name());
        }
        params.put("role_id",GameModel.getRole_id() == null? "" :GameModel.getRole_id());
        params.put("rolename",GameModel.getRole_name() == null? "" :GameModel.getRole_name());
        params.put("cp_server_id",mCp_server_id);
        params.put("cp_server_name",mCp_server_name);
        params.put("product_id",mProduct_id);
        params.put("sku_detail",sku_detail);
        params.put("pay_money",pay_money);
        params.put("pay_currency",pay_curreny);
        params.put("out_trade_no",mOut_trade_no);
        params.put("notify_url",mNotify_url);
        params.put("extension_info",mExtension_info);
        // The purchase JSON is URI-decoded before sending; the signature goes unchanged beside it.
        params.put("google_data", Uri.decode(purchase.getOriginalJson()));
        params.put("google_sign",purchase.getSignature());
        NetworkUtil.execute(Host.payHost, "/gapi/client/google.ooap.verify", params,false, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                if (data != null){
                    String bs_order_no = (String)data.get("order_no");
                    // check_result is read as a double and truncated to int. 0 counts as verified;
                    // any other value logs 2001 with the value and reports a failure.
                    int check_result = (int)(double)data.get("check_result");
                    if (check_result == 0){
                        LogUtils.d(TAG,"verifyPurchase succeed");
                        CollectionApi.receive(mProduct_id,mOut_trade_no,bs_order_no,"",
                                2000,"verify_order_success",
                                0,"");

                        // Consumption starts and success is reported at once; the listener does
                        // not wait for onConsumeResponse, so a consume failure shows up only in
                        // the 3001 log.
                        consumePurchase(purchase,bs_order_no);
                        if (mReceiveExchangeProductListener!= null){
                            mReceiveExchangeProductListener.onReceiveExchangeProductSuccess(mProduct_id, mOut_trade_no,bs_order_no);
                        }
                    }else {
                        CollectionApi.receive(mProduct_id,mOut_trade_no,bs_order_no,"",
                                2001,"verify_order_failed,check_result="+check_result,
                                0,"");
                        if (mReceiveExchangeProductListener!= null){
                            mReceiveExchangeProductListener.onReceiveExchangeProductFail(GoogleExchangeConstants.EXCHANGE_RESULT_FAILED,mContext.getString(ResourceUtil.getStringId(mContext,"gs_string_receive_product_failed")));
                        }
                    }
                }
            }

            @Override
            public void onRequestFailed(int code, String msg) {
                // Request failures log 2002 with the network code and message and report a generic
                // receive failure.
                CollectionApi.receive(mProduct_id,mOut_trade_no,"","",
                        2002,"verify_order_failed",code,msg);
                LogUtils.d(TAG,"verifyPurchase,code="+code+",message:"+msg);
                if (mReceiveExchangeProductListener!= null){
                    mReceiveExchangeProductListener.onReceiveExchangeProductFail(GoogleExchangeConstants.EXCHANGE_RESULT_FAILED,mContext.getString(ResourceUtil.getStringId(mContext,"gs_string_receive_product_failed")));
                }
            }
        });
    }
    /**
     * Does nothing before the first receiveExchangeProduct, because the client is only created
     * there.
     */
    public void endConnection(){
        if (billingClient != null){
            billingClient.endConnection();
        }
    }
    /**
     * Needed because this object is the client's purchases-updated listener; updates are ignored
     * since the helper only works with existing purchases.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

    }
    /**
     * On success the caller gets back its own product id and trade number, plus the order_no from
     * the verify reply.
     */
    public interface ReceiveExchangeProductListener{
        void onReceiveExchangeProductSuccess(String product_id, String out_trade_no,String bs_order_no);
        void onReceiveExchangeProductFail(int error_code, String msg);
    }
}
