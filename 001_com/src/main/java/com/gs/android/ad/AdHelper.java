/*
 * Routes attribution and analytics calls to Firebase, Adjust or AppsFlyer. Every region test
 * compares the literal "jp" with itself, so it is always true: init starts Firebase and then
 * Adjust, Adjust events and push tokens are forwarded, and each AppsFlyer branch is skipped.
 */
package com.gs.android.ad;

import android.app.Activity;
import android.content.Context;

import com.gs.android.adjustlib.AdjustHelper;
import com.gs.android.appsflyerlib.AFHelper;
import com.gs.android.firebaselib.FirebaseHelper;

import java.util.Map;

public class AdHelper{

    public static void init(Activity activity) {
        FirebaseHelper.init(activity);
        if ("jp".equals("jp")){
            AdjustHelper.adjustInit(activity);
        }else {
            AFHelper.afInit(activity);
        }
    }

    public static void createRole(Context context){
        // This test is negated and so always false, which means createRole, startPay and
        // appsflyerTrackEvent send nothing.
        if (!"jp".equals("jp")){
            AFHelper.trackEvent(context,"af_create_role",null);
        }
    }

    public static void startPay(Context context){
        if (!"jp".equals("jp")){
            AFHelper.trackEvent(context,"af_initiated_checkout",null);
        }
    }

    public static void appsflyerTrackEvent(Context context, String event, Map<String, Object> params) {
        if (!"jp".equals("jp")){
            AFHelper.trackEvent(context,event,params);
        }
    }

    public static void adjustTrackEvent(String event, Map<String, Object> params, Map<String, String> partnerParams) {
        if ("jp".equals("jp")){
            AdjustHelper.trackEvent(event,params,partnerParams);
        }
    }

    /**
     * Firebase events are forwarded whatever the region test gives.
     */
    public static void firebaseTrackEvent(Context context, String event, Map<String, Object> params) {
        FirebaseHelper.trackEvent(context,event,params);
    }

    public static void setPushToken(String token){
        if ("jp".equals("jp")){
            AdjustHelper.setPushToken(token);
        }
    }
}
