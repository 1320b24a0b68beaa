/*
 * Gson target for the WeChat app-pay order parameters sent by the server. Each field is filled
 * from the JSON key in its SerializedName annotation and read back through a plain getter. With no
 * setters, values come only from deserialization.
 */
package com.welmebex.house.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信 APP 支付下单参数（服务端 paymentData）
 */
public class WxPayAppOrderResult {
    @SerializedName("appid")
    private String appid;
    @SerializedName("partnerid")
    private String partnerid;
    @SerializedName("prepayid")
    private String prepayid;
    /**
     * Java cannot name a field package, so the JSON key "package" maps to packageValue.
     */
    @SerializedName("package")
    private String packageValue;
    @SerializedName("noncestr")
    private String noncestr;
    @SerializedName("timestamp")
    private String timestamp;
    @SerializedName("sign")
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
