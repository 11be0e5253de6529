package com.gs.android.dc.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device id: ANDROID_ID, or else a UUID made once and kept; never null.
 */
public class UdidProvider {

    public static String getUdid(Context context) {
        String udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(udid)) {
            udid = (String) SpUtils2.get(context, "UDID", "");
            if (TextUtils.isEmpty(udid)) {
                udid = UUID.randomUUID().toString();
                SpUtils2.put(context, "UDID", udid);
            }
        }
        return udid;
    }
}
