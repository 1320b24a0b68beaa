/*
 * Answers account, payment and contact questions from values kept through SPUtils, mainly flags
 * and strings stored under fixed keys. The login-based methods each read the "logininfo" JSON
 * again on every call and parse it with Gson into LoginRes, so they always reflect the last stored
 * response and keep no cache. When that string is empty they fall back to a fixed default. clear()
 * resets only the credential, save-time and protocol keys.
 */
package com.welmebex.house;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.welmebex.house.net.res.LoginRes;
import com.welmebex.house.utils.SPUtils;

import java.util.Map;

public class APPConfig {
    /**
     * The "is_city_free" flag wins over everything: when it is true the result is false even if
     * the login config says the user is charged.
     */
    public static boolean isToll() {
        if ((boolean) SPUtils.getParam("is_city_free", false)) {
            return false;
        }
        String logininfo = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(logininfo)) {
            LoginRes loginRes = new Gson().fromJson(logininfo, LoginRes.class);
            LoginRes.UserVoBean userVo = loginRes.getUserVo();
            LoginRes.UserVoBean.ConfigBean config = userVo.getConfig();
            // Only an isCharge of exactly 1 counts. A null config, or any other value such as 0 or
            // 2, falls through to false.
            if (config != null && config.getIsCharge() == 1) {
                return true;
            }

        }
        return false;
    }

    public static boolean isShowVerification() {
        return (boolean) SPUtils.getParam("isShowVerification", false);
    }

    /**
     * Returns the raw "isPayPrompt" entry of the user map. It returns "0" when there is no login
     * info, no map, or no such key; callers compare strings, not numbers.
     */
    public static String getPayPrompt() {
        String logininfo = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(logininfo)) {
            LoginRes loginRes = new Gson().fromJson(logininfo, LoginRes.class);
            LoginRes.UserVoBean userVo = loginRes.getUserVo();
            Map<String, String> map = userVo.getMap();
            if (map != null) {
                if (map.containsKey("isPayPrompt")) {
                    return map.get("isPayPrompt");
                }
            }
        }
        return "0";
    }

    /**
     * 是否展示支付宝
     */
    public static boolean isShowAlipay() {
        String logininfo = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(logininfo)) {
            LoginRes loginRes = new Gson().fromJson(logininfo, LoginRes.class);
            LoginRes.UserVoBean userVo = loginRes.getUserVo();
            LoginRes.UserVoBean.ConfigBean config = userVo.getConfig();
            if (config != null) {
                if (config.getIsAlipay() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否展示微信支付
     */
    public static boolean isShowWxPay() {
        String logininfo = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(logininfo)) {
            LoginRes loginRes = new Gson().fromJson(logininfo, LoginRes.class);
            LoginRes.UserVoBean userVo = loginRes.getUserVo();
            LoginRes.UserVoBean.ConfigBean config = userVo.getConfig();
            if (config != null) {
                // Unlike isShowAlipay, this returns the comparison directly, so a non-null config
                // with isWchat of 0 gives false straight away.
                return config.getIsWchat() == 1;
            }
        }
        return false;
    }

    /**
     * 获取微信appid
     */
    public static String getWXpayId() {
        String logininfo = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(logininfo)) {
            LoginRes loginRes = new Gson().fromJson(logininfo, LoginRes.class);
            LoginRes.UserVoBean userVo = loginRes.getUserVo();
            LoginRes.UserVoBean.ConfigBean config = userVo.getConfig();
            if (config != null) {
                return config.getWxAppid();
            }
        }
        return "";
    }

    /**
     * 获取QQ
     */
    public static String getQQ() {
        String logininfo = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(logininfo)) {
            LoginRes loginRes = new Gson().fromJson(logininfo, LoginRes.class);
            LoginRes.UserVoBean userVo = loginRes.getUserVo();
            LoginRes.UserVoBean.ConfigBean config = userVo.getConfig();
            if (config != null) {
                String kfqq = config.getKfqq();
                // A contact value is used only when it is non-empty and differs from the excluded
                // constant. In every other case, including no login info, the fixed fallback
                // string below is returned.
                if (!TextUtils.isEmpty(kfqq) && !kfqq.equals("100000001")) {
                    return kfqq;
                }
            }
        }
        return "service@mail.example";
    }

    /**
     * 判断是否为Vip
     */
    public static boolean isVip() {

        String logininfo = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(logininfo)) {
            LoginRes loginRes = new Gson().fromJson(logininfo, LoginRes.class);
            LoginRes.UserVoBean userVo = loginRes.getUserVo();
            LoginRes.UserVoBean.ProductFeatureBean productFeature = userVo.getProductFeature();
            if (productFeature != null) {
                // expireTime is compared with the epoch-millisecond clock, so it must be in
                // milliseconds. An expiry equal to the current instant already counts as not VIP.
                return productFeature.getExpireTime() > System.currentTimeMillis();
            }
        }
        return false;
    }

    /**
     * These preference getters return the given default until something stores a value under the
     * key. For example, the help phone reads as "110" on a fresh install.
     */
    public static String getHlepRemarks() {
        return (String) SPUtils.getParam("helpremarks", "紧急救助");
    }

    public static String getHlepPhone() {
        return (String) SPUtils.getParam("helpphone", "110");
    }

    public static String getUserName() {
        return (String) SPUtils.getParam("username", "");
    }

    public static String getUserPassword() {
        return (String) SPUtils.getParam("userpassword", "");
    }

    public static String getUserSex() {
        return (String) SPUtils.getParam("usersex", "保密");
    }

    public static String getUserAge() {
        return (String) SPUtils.getParam("userage", "18");
    }

    /**
     * Both flags read as false until set. clear() resets "readprotocol" but leaves "first_help" as
     * it is.
     */
    public static boolean isReadProtocol() {
        return (boolean) SPUtils.getParam("readprotocol", false);
    }

    public static boolean isReadFirstDialog() {
        return (boolean) SPUtils.getParam("first_help", false);
    }

    public static String getToken(){
        return (String) SPUtils.getParam("token", "");
    }

    /**
     * Leaves "logininfo", "token" and "is_city_free" in place, so the login-based getters above
     * keep answering from the old response after this call. "savetime" is written as a long 0L.
     */
    public static void clear() {
        SPUtils.setParam("username", "");
        SPUtils.setParam("userpassword", "");
        SPUtils.setParam("savetime", 0L);
        SPUtils.setParam("readprotocol", false);
    }
}
