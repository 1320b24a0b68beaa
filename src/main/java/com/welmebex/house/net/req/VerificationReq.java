/*
 * Request object holding one phone number, set once by the constructor.
 */
package com.welmebex.house.net.req;

import com.welmebex.house.net.BaseReq;

public class VerificationReq extends BaseReq {
    private String phone;

    public VerificationReq(String phone) {
        this.phone = phone;
    }
}
