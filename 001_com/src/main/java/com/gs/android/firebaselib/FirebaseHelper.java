/*
 * Bridges the SDK to Firebase Analytics: init installs a revenue listener into SDKLoader so
 * pay-success callbacks reach reportRevenue, and trackEvent logs arbitrary events. Both logging
 * paths catch every exception and only log it, so analytics failures never reach the caller.
 */
package com.gs.android.firebaselib;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.gs.android.base.SDKLoader;
import com.gs.android.base.model.CollectionApi;
import com.gs.android.base.model.GSData;
import com.gs.android.base.utils.LogUtils;

import java.util.Map;

public class FirebaseHelper {
    public static void init(Context context){
        SDKLoader.firebaseRevenueListener=new FirebaseRevenueListener();
        LogUtils.d("Firebase","firebase_init_succeed");
    }

    public static void trackEvent(Context context, String eventName, Map<String,Object> eventParams){
        if(context==null){
            return;
        }
        try {
            FirebaseAnalytics firebaseAnalytics=FirebaseAnalytics.getInstance(context);
            Bundle params = new Bundle();
            if(eventParams!=null){
                for (Map.Entry<String, Object> param : eventParams.entrySet()) {
                    // Each value is stored as a string via String.valueOf, so a null value becomes
                    // the text "null" and a number 9.99 becomes "9.99".
                    params.putString(param.getKey(), String.valueOf(param.getValue()));
                }
            }

            firebaseAnalytics.logEvent(eventName, params);
        }catch (Exception e){
            LogUtils.printExceptionStackTrace("firebase_event",e);
        }
    }

    /**
     * 上报支付
     */
    public static void reportRevenue(Context context,String money,String currency,String orderId) {
        LogUtils.d("FirebaseHelper","money:"+money+","+"currency:"+currency);
        // Revenue is reported only when the SDK config enables pay reporting; orderId goes to
        // CollectionApi but not to the Firebase event.
        if(GSData.sdkConfig.getConfig_pay_report()){
            try {
                FirebaseAnalytics firebaseAnalytics=FirebaseAnalytics.getInstance(context);
                Bundle params = new Bundle();
                params.putString("G_revenue", money);  //价格
                params.putString("G_currency", currency);
                firebaseAnalytics.logEvent("G_purchase", params);
                CollectionApi.trackRevenue("firebase","G_purchase",money,currency,orderId);
            }catch (Exception e){
                LogUtils.printExceptionStackTrace("firebase_revenue",e);
            }
        }
    }
}
