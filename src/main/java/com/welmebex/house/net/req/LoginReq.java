/*
 * Login request object holding username and password, both fixed by the constructor.
 */
package com.welmebex.house.net.req;

import com.welmebex.house.net.BaseReq;

public class LoginReq extends BaseReq {
    private String username;
    private String password;

    public LoginReq(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
