/*
 * Static helpers that read this app's manifest metadata, label, package name and version through a
 * Context stored by init. init must run before the other methods, which all read that stored
 * context.
 */
package com.welmebex.house.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 应用信息：清单 meta-data、应用名、包名、版本
 */
public class AppInfoUtils {
    private static Context context;

    public static void init(Context ctx) {
        // Prefers the application context, so a passed Activity is not held by the static field.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /**
     * 读取 application 节点下的 meta-data，没有时返回 ""
     */
    public static String metadata(String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            Object value = data == null ? null : data.get(name);
            // Non-string entries, such as an integer value, come back as their String.valueOf
            // text.
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getAppName() {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    public static String getAppPackage() {
        return context.getPackageName();
    }

    public static int getAppVersionCode() {
        PackageInfo info = getAppInfo();
        // 0 when getAppInfo cannot read the package.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Flags 0 asks for basic package info only; a lookup miss is logged and gives null.
     */
    public static PackageInfo getAppInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
