/*
 * Hands navigation to external map apps identified by package name. Availability checks ask the
 * package manager; each open method either sends an ACTION_VIEW route URI restricted to that
 * package or, for the NotDestination variants, only launches the app. Every start goes through one
 * helper that adds FLAG_ACTIVITY_NEW_TASK and turns a failed start into a toast instead of an
 * exception.
 */
package com.welmebex.house.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

/**
 * 调起第三方地图（百度、高德、腾讯）导航
 */
public class OpenOtherMapHelp {
    private static final String BAIDU = "com.baidu.BaiduMap";
    private static final String AMAP = "com.autonavi.minimap";
    private static final String TENCENT = "com.tencent.map";

    public static boolean isBaiduAvilible(Context context) {
        return isInstalled(context, BAIDU);
    }

    public static boolean isAmapAvilible(Context context) {
        return isInstalled(context, AMAP);
    }

    public static boolean isTencentAvilible(Context context) {
        return isInstalled(context, TENCENT);
    }

    public static void openBaiduMap(Context context, LatLng latLng) {
        // The URI declares the coordinates as gcj02, so latLng must already be in that system; the
        // label is URL-encoded so its non-ASCII text survives the query.
        openUri(context, BAIDU, "baidumap://map/direction?destination=latlng:" + latLng.latitude + "," + latLng.longitude
                + "|name:" + Uri.encode("目的地") + "&coord_type=gcj02&mode=driving");
    }

    public static void openBaiduMapNotDestination(Context context) {
        launch(context, BAIDU);
    }

    public static void openAmapMap(Context context, LatLng latLng) {
        // Only the destination varies; the other query values are fixed.
        openUri(context, AMAP, "amapuri://route/plan/?dlat=" + latLng.latitude + "&dlon=" + latLng.longitude
                + "&dname=" + Uri.encode("目的地") + "&dev=0&t=0");
    }

    public static void openAmapMapNotDestination(Context context) {
        launch(context, AMAP);
    }

    public static void openTencentMap(Context context, LatLng latLng, String address) {
        // A null address becomes an empty to value; the referer uses AppInfoUtils.getAppName, so
        // AppInfoUtils.init must have run.
        openUri(context, TENCENT, "qqmap://map/routeplan?type=drive&to=" + Uri.encode(address == null ? "" : address)
                + "&tocoord=" + latLng.latitude + "," + latLng.longitude + "&referer=" + Uri.encode(AppInfoUtils.getAppName()));
    }

    public static void openTencentMapNotDestination(Context context) {
        launch(context, TENCENT);
    }

    /**
     * Only NameNotFoundException is mapped to false.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void openUri(Context context, String packageName, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Restricting to the package keeps other apps from handling the URI; if that package is
        // missing, startActivity throws and the toast shows.
        intent.setPackage(packageName);
        start(context, intent);
    }

    private static void launch(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // The intent is null when the app is missing or has no launcher activity; then nothing
        // happens and no toast is shown.
        if (intent != null) start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast("打开地图失败");
        }
    }
}
