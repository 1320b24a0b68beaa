/*
 * Writes debug log lines under one fixed tag; String.valueOf turns a null message into "null".
 */
package com.welmebex.house.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "house";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
