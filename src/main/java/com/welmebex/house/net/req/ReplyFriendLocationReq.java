/*
 * Carries a reply to a friend's location request, adding the friend's username and an agreement
 * value to the inherited app and device fields.
 */
package com.welmebex.house.net.req;

import com.welmebex.house.net.BaseReq;

public class ReplyFriendLocationReq extends BaseReq {
    private String friendUsername;
    private String agreement;

    public ReplyFriendLocationReq(String friendUsername, String agreement) {
        this.friendUsername = friendUsername;
        this.agreement = agreement;
    }

    public String getFriendUsername() {
        return friendUsername;
    }

    public void setFriendUsername(String friendUsername) {
        this.friendUsername = friendUsername;
    }

    /**
     * Returns the agreement as the stored String, not as a boolean.
     */
    public String isAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }
}
