package com.gs.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device id sent as udid: the Android id, or a random id kept in the app's preferences where
 * the device has none.
 */
public class HwIdHelper {
    private static String udid;

    public static synchronized String getUdid(Context context) {
        // The Android id is read only once per process.
        if (udid == null) {
            udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // A null or empty Android id falls back to a random 32-hex-character id kept in
        // preferences.
        if (TextUtils.isEmpty(udid)) {
            SharedPreferences sp = context.getSharedPreferences("gs_device", Context.MODE_PRIVATE);
            udid = sp.getString("udid", null);
            if (udid == null) {
                udid = UUID.randomUUID().toString().replace("-", "");
                // commit writes synchronously, so the id is on disk before it is returned.
                sp.edit().putString("udid", udid).commit();
            }
        }
        return udid;
    }
}
