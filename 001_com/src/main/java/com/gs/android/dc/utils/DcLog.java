/*
 * Sends the module's logs to Logcat under the DataCollect tag; the Throwable variants include the
 * stack trace, error at error level and exception at warning level.
 */
package com.gs.android.dc.utils;

import android.util.Log;

/**
 * Logcat output of the data-collection module, under one tag.
 */
public class DcLog {

    private static final String TAG = "DataCollect";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void exception(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
