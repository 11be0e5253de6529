/*
 * Thin static wrappers over android.util.Log: calls without a tag go under the fixed tag, and the
 * stack-trace methods log the whole trace of an exception at error level as one message.
 */
package com.gs.android.base.utils;

import android.util.Log;

public class LogUtils {
    /**
     * Default tag of d(msg) and of the one-argument printExceptionStackTrace.
     */
    private static final String TAG = "GameSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void printExceptionStackTrace(Exception e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }

    public static void printExceptionStackTrace(String tag, Exception e) {
        Log.e(tag, Log.getStackTraceString(e));
    }

    public static void printThrowableStackTrace(String tag, Throwable t) {
        Log.e(tag, Log.getStackTraceString(t));
    }
}
