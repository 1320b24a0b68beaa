/*
 * Base for request bodies whose public fields record app identity and device details when each
 * instance is built. Request classes that extend it inherit these fields, so Gson writes them into
 * every JSON body next to the subclass's own fields.
 */
package com.welmebex.house.net;

import android.os.Build;

import com.welmebex.house.utils.AppInfoUtils;

public class BaseReq {
    public  String application="sjdw";
    public String agencyChannel = AppInfoUtils.metadata("AGENCY_CHANNEL");
    public String appMarket = AppInfoUtils.metadata("UMENG_CHANNEL");
    public String appPackage = AppInfoUtils.getAppPackage();
    public String appName = AppInfoUtils.getAppName();
    /**
     * Joining the version code with an empty string sends it as text, like the other fields.
     */
    public String appVersion = AppInfoUtils.getAppVersionCode()+"";
    public String appVersionName = AppInfoUtils.getAppInfo().versionName;
    public String deviceName = Build.MODEL;
    public String deviceBrand = Build.BRAND;
    public String deviceManufacturer = Build.MANUFACTURER;
    public String devicePlatform = "ANDROID";
}
