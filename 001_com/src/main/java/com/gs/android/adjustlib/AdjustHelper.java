/*
 * Sets up the Adjust SDK from manifest meta-data and sends custom events, purchase revenue and the
 * push token to it. Events and revenue are also mirrored into CollectionApi. adjustInit stores the
 * app and revenue tokens in GameModel, and trackEvent and reportRevenue return early while the app
 * token is empty, so they do nothing until init has read a non-empty token. A successful init also
 * registers activity lifecycle callbacks and installs AdjustRevenueListener as SDKLoader's revenue
 * listener, which is how payment success reaches reportRevenue.
 */
package com.gs.android.adjustlib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.gs.android.base.SDKLoader;
import com.gs.android.base.model.CollectionApi;
import com.gs.android.base.model.GSData;
import com.gs.android.base.model.GameModel;
import com.gs.android.base.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AdjustHelper {

    public static void adjustInit(Activity activity) {
        try {
            ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // The tokens are stored before the emptiness check so the later guards can read them.
            // If the meta-data bundle is absent, metaData is null and the resulting exception is
            // caught by the Throwable branch.
            GameModel.third_advertising_app_token = applicationInfo.metaData.getString("adjust_app_token");
            GameModel.adjust_revenue_token = applicationInfo.metaData.getString("adjust_revenue_token");
            LogUtils.d("Adjust","app token:" + GameModel.third_advertising_app_token);
            // With no app token Adjust stays off: no secret is parsed and no listener is
            // installed.
            if (TextUtils.isEmpty(GameModel.third_advertising_app_token)) {
                return;
            }
            // Long.parseLong throws NumberFormatException for a missing (null) or non-numeric
            // value, which aborts init before Adjust.onCreate.
            long secretId = Long.parseLong(applicationInfo.metaData.getString("adjust_secret_id"));
            long secretInfo1 = Long.parseLong(applicationInfo.metaData.getString("adjust_secret_info1"));
            long secretInfo2 = Long.parseLong(applicationInfo.metaData.getString("adjust_secret_info2"));
            long secretInfo3 = Long.parseLong(applicationInfo.metaData.getString("adjust_secret_info3"));
            long secretInfo4 = Long.parseLong(applicationInfo.metaData.getString("adjust_secret_info4"));

            Adjust.addSessionCallbackParameter("udid", GameModel.getUdid());
            String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
            AdjustConfig config = new AdjustConfig(activity,GameModel.third_advertising_app_token, environment);
            config.setAppSecret(secretId, secretInfo1, secretInfo2, secretInfo3, secretInfo4);
            config.setLogLevel(LogLevel.VERBOSE);

            //SDK处于后台时，是否向adjust后台发送数据 : true是发送
            config.setSendInBackground(true);
            Adjust.onCreate(config);
            // The callbacks are registered on the Application, so they receive lifecycle events
            // from activities from this point on.
            activity.getApplication().registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
            SDKLoader.revenueListener = new AdjustRevenueListener();
            LogUtils.d("Adjust","adjust_init_succeed");
        } catch (NumberFormatException e) {
            LogUtils.printExceptionStackTrace("adjust_init",e);
        } catch (Throwable e) {
            LogUtils.printThrowableStackTrace("adjust_init",e);
        }

    }

    public static void trackEvent(String event, Map<String, Object> params, Map<String, String> partnerParams) {
        if (TextUtils.isEmpty(GameModel.third_advertising_app_token)) {
            return;
        }
        try {
            AdjustEvent adjustEvent = new AdjustEvent(event);
            if (params != null) {
                // Each value is turned into text with String.valueOf, so {"level": 5} becomes "5"
                // and a null value becomes the text "null".
                for (Map.Entry<String, Object> paramEntry : params.entrySet()) {
                    adjustEvent.addCallbackParameter(paramEntry.getKey(), String.valueOf(paramEntry.getValue()));
                }
            }
            if (partnerParams != null) {
                for (Map.Entry<String, String> entry : partnerParams.entrySet()) {
                    adjustEvent.addPartnerParameter(entry.getKey(),entry.getValue());
                }
            }
            Adjust.trackEvent(adjustEvent);
            //DataCollectionSDK: event - adjust
            Map<String, String> eventDataMap = new HashMap<>();
            if (params != null) {
                for (Map.Entry<String, Object> paramEntry : params.entrySet()) {
                    eventDataMap.put(paramEntry.getKey(), String.valueOf(paramEntry.getValue()));
                }
            }
            CollectionApi.trackEvent("adjust", event, eventDataMap);
        } catch (Throwable e) {
            LogUtils.printThrowableStackTrace("adjust_track_event",e);
        }
    }

    /**
     * 支付成功后向Adjust上报收入
     **/
    public static void reportRevenue(Context context, String money, String currency, String orderId) {
        LogUtils.d("AdjustHelper","money:"+money+",currency:"+currency);
        // Revenue is skipped when the server config turns off pay reporting or when Adjust was
        // never given an app token.
        if (!GSData.sdkConfig.getConfig_pay_report()
                || TextUtils.isEmpty(GameModel.third_advertising_app_token)){
            return;
        }
        try {
            AdjustEvent event = new AdjustEvent(GameModel.adjust_revenue_token);
            // money must be a decimal string such as "4.99". A non-numeric value throws here, and
            // because CollectionApi is called later in the try block, neither Adjust nor
            // CollectionApi records the payment.
            event.setRevenue(Double.parseDouble(money), currency);
            event.setOrderId(orderId);
            Adjust.trackEvent(event);
            //DataCollectionSDK: revenue - adjust
            CollectionApi.trackRevenue("adjust", GameModel.adjust_revenue_token, money, currency, orderId);
        } catch (Throwable e) {
            LogUtils.printThrowableStackTrace("adjust_revenue",e);
        }
    }

    public static void setPushToken(String token){
        // The token is forwarded without checking the app token, then logged to CollectionApi as a
        // push_token action.
        Adjust.setPushToken(token, GameModel.getApplicationContext());
        CollectionApi.simpleLogWithAction("push_token",true,0,"");
    }

}
