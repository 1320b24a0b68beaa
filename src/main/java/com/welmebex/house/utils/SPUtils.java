/*
 * Stores and reads single values in one private preferences file, choosing the typed accessor from
 * the runtime class of the value or default.
 */
package com.welmebex.house.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welmebex.house.App;

/**
 * SharedPreferences 读写，取值类型跟默认值一致
 */
public class SPUtils {
    private static final String FILE_NAME = "house_config";

    private static SharedPreferences sp() {
        return App.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, Double included, is stored as its toString text; a null value
            // removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background and reports no failure; a read right after still
        // sees the value in memory.
        editor.apply();
    }

    /**
     * The default's class must match how the key was stored: after setParam("k", 5), getParam("k",
     * "") throws ClassCastException.
     */
    public static Object getParam(String key, Object defaultObject) {
        SharedPreferences sp = sp();
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }
}
