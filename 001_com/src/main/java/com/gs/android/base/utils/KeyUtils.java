/*
 * Lazily created singleton whose key comes from the "gs_key" preferences, generated on first run
 * as a random UUID without dashes, 32 hex characters.
 */
package com.gs.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The secret of the SDK's encrypted preferences: made once, then kept for every later start.
 */
public class KeyUtils {
    private static KeyUtils sInstance;
    private final String key;

    private KeyUtils(Context context) {
        SharedPreferences sp = context.getSharedPreferences("gs_key", Context.MODE_PRIVATE);
        String stored = sp.getString("key", null);
        if (stored == null) {
            stored = UUID.randomUUID().toString().replace("-", "");
            // commit writes synchronously, so the key is on disk before anyone uses it.
            sp.edit().putString("key", stored).commit();
        }
        key = stored;
    }

    public static synchronized KeyUtils getsInstance(Context context) {
        if (sInstance == null) {
            // The application context is used, so no activity is held by the singleton.
            sInstance = new KeyUtils(context.getApplicationContext());
        }
        return sInstance;
    }

    public String getKey() {
        return key;
    }
}
