package com.gs.android.dc.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences of the data-collection module; values are stored as text.
 */
public class SpUtils2 {

    private static final String FILE_NAME = "gs_data_collect";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        // Everything is stored as text through String.valueOf, so null becomes "null".
        sp(context).edit().putString(key, String.valueOf(value)).apply();
    }

    /**
     * Returns def when nothing is stored under key.
     */
    public static Object get(Context context, String key, Object def) {
        String value = sp(context).getString(key, null);
        // A stored value comes back as a String, never its original type. An empty string is
        // returned as is, not replaced by def.
        return value != null ? value : def;
    }
}
