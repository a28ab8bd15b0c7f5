/*
 * Writes SDK messages to logcat under one fixed tag, and String.valueOf turns a null message into
 * the text "null" instead of failing.
 */
package com.heytap.mcssdk.utils;

import android.util.Log;

public class Logger2 {
    private static final String TAG = "mcssdk";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * logError and error behave identically, both logging at error level.
     */
    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
