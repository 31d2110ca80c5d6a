/*
 * Routes debug, info and error messages to android.util.Log, and String.valueOf turns a null
 * message into the text "null".
 */
package com.jaltalor.common.util;

import android.util.Log;

/**
 * Logcat helpers; the one-argument forms log under the tag "LogUtil".
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        // Unlike d and e, i has no tag form and always logs under TAG.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
