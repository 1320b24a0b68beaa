/*
 * Gson turns a JSON response holding one nested "friendId" object into these two classes. Each
 * field is bound by @SerializedName to the JSON key with the same spelling. Both classes implement
 * Serializable, so an instance can be put into an Intent or Bundle. In the nested class only id
 * and friendType are typed as String. Every other key lands in an Object field, which Gson fills
 * with whatever JSON value arrives: null, a string, a number or a map.
 */
package com.welmebex.house.net.res;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FriendTypeRes implements Serializable {

    /**
     * friendId : {"id":null,"userid":null,"username":null,"appPackage":null,"createTime":null,"updateTime":null,"friendType":"0","friendId":null,"friendUsername":null,"remark":null,"friendRequestId":null,"locationRecord":null}
     */

    @SerializedName("friendId")
    private FriendIdDTO friendId;

    /**
     * Record under the outer "friendId" key. Its own inner "friendId" field is a separate key that
     * happens to share the name, so renaming one leaves the other alone.
     */
    public static class FriendIdDTO implements Serializable {
        /**
         * id : null
         * userid : null
         * username : null
         * appPackage : null
         * createTime : null
         * updateTime : null
         * friendType : 0
         * friendId : null
         * friendUsername : null
         * remark : null
         * friendRequestId : null
         * locationRecord : null
         */

        @SerializedName("id")
        private String id;
        @SerializedName("userid")
        private Object userid;
        @SerializedName("username")
        private Object username;
        @SerializedName("appPackage")
        private Object appPackage;
        @SerializedName("createTime")
        private Object createTime;
        @SerializedName("updateTime")
        private Object updateTime;
        @SerializedName("friendType")
        private String friendType;
        @SerializedName("friendId")
        private Object friendId;
        @SerializedName("friendUsername")
        private Object friendUsername;
        @SerializedName("remark")
        private Object remark;
        @SerializedName("friendRequestId")
        private Object friendRequestId;
        @SerializedName("locationRecord")
        private Object locationRecord;
    }
}
