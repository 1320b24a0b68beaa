/*
 * Registration request filled through setters rather than a constructor, so any field left unset
 * stays null. isVerification and verifyCode matter only for sign-up by code.
 */
package com.welmebex.house.net.req;

import com.welmebex.house.net.BaseReq;

public class RegisterReq extends BaseReq {
    private String username;
    private String password;
    /**
     * "1" 为验证码模式注册，此时 verifyCode 必填
     */
    private String isVerification;
    private String verifyCode;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setIsVerification(String isVerification) {
        this.isVerification = isVerification;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
