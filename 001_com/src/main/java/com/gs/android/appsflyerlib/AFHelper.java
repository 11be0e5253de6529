package com.gs.android.appsflyerlib;

import android.app.Activity;
import android.content.Context;

import com.gs.android.base.utils.LogUtils;

import java.util.Map;

/**
 * The AppsFlyer side of AdHelper. This build's region tracks with Adjust, so AdHelper never calls
 * it and no AppsFlyer SDK is bundled: each call is only logged.
 */
public class AFHelper {

    /**
     * Only logs, so it needs no initialised SDK.
     */
    public static void afInit(Activity activity) {
        LogUtils.d("AFHelper", "afInit: no AppsFlyer SDK in this build");
    }

    public static void trackEvent(Context context, String event, Map<String, Object> params) {
        // params is logged through its toString; a null map prints as "null".
        LogUtils.d("AFHelper", "trackEvent: " + event + " " + params);
    }
}
