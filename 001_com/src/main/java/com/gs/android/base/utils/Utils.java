/*
 * Static helpers that report device facts as strings for requests (root flag, OS release, model,
 * carrier name, network type) and check email and phone input.
 */
package com.gs.android.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Patterns;

import java.io.File;

public class Utils {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su", "/su/bin/su"};

    /** "1" when an su binary is found, else "0". */
    public static String isRoot() {
        // Only tests whether a file exists at each fixed path; the first hit returns "1".
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return "1";
            }
        }
        return "0";
    }

    public static String getPfVer(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getModel(Context context) {
        return Build.MODEL;
    }

    public static String getOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Empty string when no telephony service is returned.
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    /** "wifi", "mobile" (any other network), or "none" without one. */
    public static String getNetWork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null) {
            return "none";
        }
        // Any type other than Wi-Fi, Ethernet included, counts as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static boolean checkEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Digits only, 5 to 15 of them (the zone code is chosen apart). */
    public static boolean checkPhone(String phone) {
        // matches needs the whole string: "12345" passes, while "1234" and "+8612345" fail.
        return phone != null && phone.matches("\\d{5,15}");
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
