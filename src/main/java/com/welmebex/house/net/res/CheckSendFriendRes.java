/*
 * Carries one integer check result, read through getCheck, using the codes listed on the field.
 */
package com.welmebex.house.net.res;

public class CheckSendFriendRes {
    /**
     * 0 未注册，1 已是好友，2 可以发送好友请求
     */
    private int check;

    public int getCheck() {
        return check;
    }
}
