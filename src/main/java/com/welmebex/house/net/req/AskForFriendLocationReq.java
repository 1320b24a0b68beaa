/*
 * Request object holding a single username, set once by the constructor, extending BaseReq.
 */
package com.welmebex.house.net.req;

import com.welmebex.house.net.BaseReq;

public class AskForFriendLocationReq extends BaseReq {
    private String username;

    public AskForFriendLocationReq(String username) {
        this.username = username;
    }
}
