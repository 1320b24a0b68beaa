/*
 * Debug-logs a message; String.valueOf turns a null message into the text "null".
 */
package com.welmebex.house.jpush;

import android.util.Log;

public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
