/*
 * Carries the data for an order creation request. Because it is a BaseReq subclass, its JSON body
 * also contains the app and device fields.
 */
package com.welmebex.house.net.req;

import com.welmebex.house.net.BaseReq;

public class CreatrOrderReq extends BaseReq {
    /**
     * Gson reads these private fields directly, so their names, such as payType and rice, become
     * the JSON keys.
     */
    private int payType;
    private String productId;
    private String productName;
    private double rice;
    private  String phone;
    private String payDesc;
    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getRice() {
        return rice;
    }

    public void setRice(double rice) {
        this.rice = rice;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }



    /**
     * This is the only constructor and it needs all six values. Nothing is checked, so null
     * strings are stored as given, and Gson leaves them out of the body.
     */
    public CreatrOrderReq(int payType, String productId, String productName, double rice, String phone, String payDesc) {
        this.payType = payType;
        this.productId = productId;
        this.productName = productName;
        this.rice = rice;
        this.phone = phone;
        this.payDesc = payDesc;
    }
}
