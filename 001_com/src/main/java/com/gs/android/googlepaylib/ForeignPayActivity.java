/*
 * Runs one Google Play purchase as a routed screen. It first checks that the order's uid matches
 * the logged-in SDK user, then asks Google for the product's price, registers an order with the
 * pay server, and hands that order to GooglePay to wait for its result code. The game's
 * out_trade_no and the pay server's order number are kept in fields across these asynchronous
 * steps and returned through GSCallbackHelper on success. Failures report through GSCallbackHelper
 * and finish the screen. Server code -15 instead sends the user to re-login with the same payInfo.
 */
package com.gs.android.googlepaylib;

import android.os.Bundle;
import android.text.TextUtils;

import com.base.annotation.annotation.Route;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.model.CollectionApi;
import com.gs.android.base.model.PayConstants;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.DialogUtils;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 海外支付入口Activity
 */
@Route(path = "/pay/GPayActivity")
public class ForeignPayActivity extends BaseActivity {
    private String TAG = getClass().getSimpleName();

    /**
     * Game's own trade number, copied from the bundle in addPayOrder and returned to the game by
     * onSuccess.
     */
    private String mOutTradNo;
    /**
     * Pay server order number from the add.order response; it is passed into GooglePay and
     * returned by onSuccess.
     */
    private String mBSOrderNo;

    /**
     * Logged-in SDK user, read once in onCreate and reused for access_key and username in
     * addPayOrder.
     */
    private User user;

    /**
     * Created only in doGooglePay, so it stays null when the flow stops earlier, and onDestroy
     * then skips endConnection.
     */
    private GooglePay googlePay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is read without a null check, so launching this screen without the "payInfo"
        // extra fails here; PayHelper.pay supplies it, and UserCenterBindSuccessActivity hands on
        // the one it was given.
        Bundle payInfo = getIntent().getBundleExtra("payInfo");
        user = UserModel.getInstance().getUser();
        String uid = payInfo.getString("uid");
        //验证参数消费游戏的UID是否与SDK的UID一致
        String truthUid = user.getUid();
        // The check runs only when the SDK has a uid; with an empty SDK uid any bundle uid passes.
        // E.g. SDK uid "1001" with bundle uid "1002" shows the mismatch toast and fails before any
        // server call.
        if (!TextUtils.isEmpty(truthUid) && !TextUtils.equals(truthUid, uid)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_sdk_uid_different_error")));
            onFailure(PayConstants.PAY_RESULT_FAILED, mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_pay_failed")));
            return;
        }
        startPay(payInfo);
    }

    /**
     * 向google查询商品详情，过程中显示loading
     *
     * @param bundle
     */
    private void startPay(final Bundle bundle) {
        // The loading dialog opened here stays up through the SKU query and the add.order request;
        // it is closed in that request's onFinish.
        DialogUtils.getInstance().createProgress(this);
        String skuId = bundle.getString("product_id");
        final GoogleSkuHelper googleSkuHelper = new GoogleSkuHelper(this);
        googleSkuHelper.querySkuDetail(skuId, new QuerySkuDetailListener() {
            @Override
            public void onQuerySkuSuccess(String sku_detail, long price, String currencyCode) {
                //price为微单位，除以10^4并取整得到以分为单位的金额
                String price_money = String.valueOf(Math.round((price / 10_000.0)));
                // E.g. a price of 1,990,000 micros gives 199.0 and is sent as pay_money "199";
                // Math.round takes the nearest whole hundredth of the currency unit.
                addPayOrder(bundle, sku_detail, price_money, currencyCode);
                googleSkuHelper.endConnection();
            }

            @Override
            public void onQuerySkuFailed() {
                googleSkuHelper.endConnection();
                // A failed lookup does not stop payment: the order is still created, with empty
                // sku_detail, pay_money and pay_currency.
                addPayOrder(bundle, "", "", "");
            }
        });
    }

    /**
     * 向服务器添加支付订单
     *
     * @param bundle
     * @param sku_detail
     * @param price
     * @param currencyCode
     */
    private void addPayOrder(final Bundle bundle, String sku_detail, final String price, final String currencyCode) {
        Map<String, String> params = new HashMap<>();
        params.put("access_key", user.getAccess_key());
        params.put("username", user.getU_name());
        params.put("role_id", bundle.getString("role_id"));
        params.put("rolename", bundle.getString("role_name"));
        params.put("cp_server_id", bundle.getString("cp_server_id"));
        params.put("cp_server_name", bundle.getString("cp_server_name"));
        params.put("product_id",  bundle.getString("product_id"));
        params.put("sku_detail", sku_detail);
        params.put("pay_money", price);
        params.put("pay_currency", currencyCode);
        // Kept in the field here because onSuccess later returns it to the game.
        mOutTradNo = bundle.getString("out_trade_no");
        params.put("out_trade_no", mOutTradNo);
        params.put("notify_url", bundle.getString("notify_url"));
        params.put("extension_info", bundle.getString("extension_info"));
        // A fresh id for each order attempt; it goes to the server here and later to GooglePay,
        // which attaches it to the verify request for this purchase.
        final String traceId = UUID.randomUUID().toString();
        params.put("trace_id", traceId);
        NetworkUtil.execute(Host.payHost, "/gapi/client/add.order", params, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                if (data != null) {
                    String orderNo = (String) data.get("order_no");
                    mBSOrderNo = orderNo;
                    String skuId = (String) data.get("product_id");
                    String currency = (String) data.get("currency");
                    String price = (String) data.get("price");
                    String obfuscated_account_id = (String) data.get("obfuscated_account_id");
                    String obfuscated_profile_id = (String) data.get("obfuscated_profile_id");
                    LogUtils.d(TAG, "addOrder succeed,order_no:" + orderNo + ",product_id:" + skuId);
                    CollectionApi.gPay(skuId, mOutTradNo, mBSOrderNo, "", 1000, "add_order_succeed", 0, "");
                    doGooglePay(skuId, mOutTradNo, mBSOrderNo, obfuscated_account_id, obfuscated_profile_id, price, currency, traceId);
                }
            }

            @Override
            public void onRequestFailed(int code, String msg) {
                CollectionApi.gPay(bundle.getString("product_id"), bundle.getString("out_trade_no"), "", "", 1001, "add_order_failed", code, msg);
                // On -15, onFailure is not called, so no failure callback reaches the game on this
                // path; the login screen gets from_pay and the original payInfo instead.
                if (code == -15) {
                    //错误码-15时跳转重新登录，设置from_pay并带上支付信息
                    Router.getInstance().build("/touristLogin/TouristSecondLoginActivity")
                            .withBoolean("from_pay", true)
                            .withBundle("payInfo", getIntent().getBundleExtra("payInfo"))
                            .navigation();
                    finish();
                } else {
                    onFailure(PayConstants.PAY_RESULT_FAILED, mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_order_failed")));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the dialog that startPay opened, before the Google purchase sheet is
                // shown.
                DialogUtils.getInstance().closeProgressDialog();
            }
        });
    }

    /**
     * 开始谷歌支付
     *
     * @param product_id
     * @param outTradeNo
     * @param bsOrderNo
     * @param obfuscatedAccountId
     * @param obfuscatedProfileId
     * @param price
     * @param currency
     */
    private void doGooglePay(final String product_id, final String outTradeNo, final String bsOrderNo, final String obfuscatedAccountId,
                             final String obfuscatedProfileId, final String price, final String currency, final String traceId) {
        googlePay = new GooglePay(this);
        // GooglePay reports 0 for a verified purchase, 1 for a user cancel, 3 for an item already
        // owned and 2 for other failures; 2 and any other value fall to the default branch.
        googlePay.startPay(product_id, outTradeNo, bsOrderNo, obfuscatedAccountId, obfuscatedProfileId, price, currency, traceId, new IOrderPayCallback() {
            @Override
            public void onOrderPayCallBack(int code) {
                switch (code) {
                    case 0:
                        onSuccess();
                        break;
                    case 1:
                        onFailure(PayConstants.PAY_RESULT_USER_CANCEL, mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_user_pay_cancel")));
                        break;
                    // Unlike the other cases, the raw code 3 is passed on as the status, with a
                    // try-again message.
                    case 3:
                        onFailure(code, mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_google_pay_please_try_again")));
                        break;
                    default:
                        onFailure(PayConstants.PAY_RESULT_FAILED, mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_pay_failed")));
                        break;
                }
            }
        });
    }

    /**
     * 支付回调
     *
     */
    public void onSuccess() {
        // Both numbers are set in addPayOrder before doGooglePay runs.
        GSCallbackHelper.onPaySuccess(mOutTradNo, mBSOrderNo);
        finish();
    }

    /**
     * Notifies the game and closes the screen. The status is a PayConstants value, or the raw 3
     * from the already-owned case.
     */
    public void onFailure(int status, String msg) {
        GSCallbackHelper.onPayFailed(status,  msg);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //被动调用关闭SDK，返回取消的状态
        if (isPassiveKill) {
            GSCallbackHelper.onPayFailed(PayConstants.PAY_RESULT_USER_CANCEL, mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_user_pay_cancel")));
        }
        // Ends the billing connection GooglePay opened when the screen is destroyed.
        if (googlePay != null) {
            googlePay.endConnection();
        }
    }
}
