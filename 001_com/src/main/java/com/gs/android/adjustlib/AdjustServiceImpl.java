/*
 * Sends attribution events and revenue reports to the Adjust SDK, and copies each tracked event
 * and revenue report to CollectionApi's log. adjustInit must run first. It reads the app token,
 * the revenue token and the app secret parts from the manifest meta-data into static fields, then
 * starts the SDK. trackEvent and reportRevenue do nothing while the app token is empty. Each
 * method except the empty init returns early when the current platform's is8877PlatForm() is true.
 * Exceptions thrown inside the try blocks are printed and not rethrown.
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
import com.base.annotation.annotation.Route;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.service.IAdJustService;
import com.gs.android.base.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

@Route(
        path = "/adjust/service"
)
public class AdjustServiceImpl implements IAdJustService {

    /**
     * Static, so the value set by adjustInit is seen by every instance; while it is null or empty,
     * trackEvent and reportRevenue return before touching the SDK.
     */
    public static String adjustAdvertisingAppToken;

    /**
     * Read together with the app token but never checked for emptiness; reportRevenue passes it to
     * AdjustEvent as it is.
     */
    public static String adjustRevenueToken;


    @Override
    public void init(Context context) {
    }

    @Override
    public void adjustInit(Activity activity) {
        if (is8877PlatForm()) {
            return;
        }
        try {
            // GET_META_DATA is needed for appInfo.metaData to be filled; with no meta-data in the
            // manifest, metaData is null and the resulting NullPointerException ends in the
            // Throwable catch.
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            adjustAdvertisingAppToken = appInfo.metaData.getString("adjust_app_token");
            adjustRevenueToken = appInfo.metaData.getString("adjust_revenue_token");
            LogUtils.d("Adjust", "app token:" + adjustAdvertisingAppToken);
            // With no app token the SDK is never started, and the tracking methods stop on the
            // same check.
            if (TextUtils.isEmpty(adjustAdvertisingAppToken)) {
                return;
            }
            // Each secret part must be a decimal string. A missing or non-numeric value makes
            // Long.parseLong throw NumberFormatException, which is caught below, so the SDK is not
            // started even though both token fields are already assigned.
            long secretId = Long.parseLong(appInfo.metaData.getString("adjust_secret_id"));
            long info1 = Long.parseLong(appInfo.metaData.getString("adjust_secret_info1"));
            long info2 = Long.parseLong(appInfo.metaData.getString("adjust_secret_info2"));
            long info3 = Long.parseLong(appInfo.metaData.getString("adjust_secret_info3"));
            long info4 = Long.parseLong(appInfo.metaData.getString("adjust_secret_info4"));
            // Added before Adjust.onCreate; the value is the udid and the adid joined by a colon,
            // e.g. "U:A".
            Adjust.addSessionCallbackParameter("udid", GameModel.getUdid() + ":" + GameModel.getAdid());
            AdjustConfig config = new AdjustConfig(activity, adjustAdvertisingAppToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
            config.setAppSecret(secretId, info1, info2, info3, info4);
            config.setLogLevel(LogLevel.VERBOSE);
            config.setSendInBackground(true);
            Adjust.onCreate(config);
            // A new callbacks object is registered on every successful call, so calling adjustInit
            // twice registers two.
            activity.getApplication().registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
            LogUtils.d("Adjust", "adjust_init_succeed");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void trackEvent(@Nullable final String eventToken, @Nullable final Map<String, ?> callbackParameters, @Nullable final Map<String, String> partnerParameters) {
        if (is8877PlatForm()) {
            return;
        }
        if (TextUtils.isEmpty(adjustAdvertisingAppToken)) {
            return;
        }
        try {
            final AdjustEvent event = new AdjustEvent(eventToken);
            if (callbackParameters != null) {
                for (Map.Entry<String, ?> entry : callbackParameters.entrySet()) {
                    // Values of any type are turned into strings by String.valueOf, so a null
                    // value becomes "null".
                    event.addCallbackParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            if (partnerParameters != null) {
                for (Map.Entry<String, String> entry : partnerParameters.entrySet()) {
                    event.addPartnerParameter(entry.getKey(), entry.getValue());
                }
            }
            Adjust.trackEvent(event);
            // Only the callback parameters are copied into the log record, e.g. {level: 5} becomes
            // {"level": "5"}; partner parameters are sent to Adjust only.
            Map<String, String> extra = new HashMap<>();
            if (callbackParameters != null) {
                for (Object o : callbackParameters.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    extra.put((String) entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            CollectionApi.trackEvent("adjust", eventToken, extra);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * @param money    金额价格
     * @param currency 币种
     * @param orderId  订单号
     */
    @Override
    public void reportRevenue(Context context, String money, String currency, String orderId) {
        if (is8877PlatForm()) {
            return;
        }
        LogUtils.d("AdjustServiceImpl", "money:" + money + ",currency:" + currency);
        // Revenue is reported only when the server-side sdk config enables pay reporting, and this
        // is checked before the token.
        if (!GameModel.sdkConfig.getConfigPayReport()) {
            return;
        }
        if (TextUtils.isEmpty(adjustAdvertisingAppToken)) {
            return;
        }
        try {
            final AdjustEvent event = new AdjustEvent(adjustRevenueToken);
            // money must parse as a double, e.g. "4.99" gives 4.99; a value like "abc" throws, the
            // catch below swallows it, and neither Adjust nor CollectionApi receives the report.
            event.setRevenue(Double.parseDouble(money), currency);
            event.setOrderId(orderId);
            Adjust.trackEvent(event);
            // The log keeps money as the original string, not the parsed double.
            CollectionApi.trackRevenue("adjust", adjustRevenueToken, money, currency, orderId);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    @Override
    public void setPushToken(String pushToken) {
        if (is8877PlatForm()) {
            return;
        }
        // Unlike the tracking methods, this does not check the app token; the push_token record is
        // then logged as a success with code 0.
        Adjust.setPushToken(pushToken, GameModel.getApplicationContext());
        CollectionApi.simpleLogWithAction("push_token", true, 0, "");
    }

    private boolean is8877PlatForm() {
        return GameModel.getCurrentPlatform().is8877PlatForm();
    }
}
