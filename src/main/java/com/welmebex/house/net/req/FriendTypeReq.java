/*
 * Holds a friend id and a type, both as strings. It does not extend BaseReq, so its JSON body
 * contains only id and friendType.
 */
package com.welmebex.house.net.req;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FriendTypeReq implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("friendType")
    private String friendType;
    public FriendTypeReq(String id, String friendType){
        this.id = id;
        this.friendType = friendType;
    }
}
