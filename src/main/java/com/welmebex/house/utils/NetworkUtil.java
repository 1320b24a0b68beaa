/*
 * Reads the SSID of the current Wi-Fi connection, mapping no service, no connection, an unreadable
 * name or any exception to "".
 */
package com.welmebex.house.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkUtil {

    /**
     * 当前连接的 WiFi 名称（SSID，可能带引号），没有连接或出错时返回 ""
     */
    public static String getNetName(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) return "";
            WifiInfo info = wifiManager.getConnectionInfo();
            // "<unknown ssid>" is what the platform reports when the name cannot be read, so it
            // counts as no connection.
            if (info == null || info.getSSID() == null || "<unknown ssid>".equals(info.getSSID())) return "";
            return info.getSSID();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
