/*
 * Request object holding one username, fixed at construction, on top of BaseReq.
 */
package com.welmebex.house.net.req;

import com.welmebex.house.net.BaseReq;

public class AddFriendReq extends BaseReq {
    private String username;

    public AddFriendReq(String username) {
        this.username = username;
    }
}
