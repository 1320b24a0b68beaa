/*
 * Pairs a friend's name with the isReplay flag; both are set once, in the constructor.
 */
package com.welmebex.house.bean;

/**
 * 回复了查看位置请求的好友
 */
public class ReplyViewFriendBean {
    private String name;
    private boolean isReplay;

    public ReplyViewFriendBean(String name, boolean isReplay) {
        this.name = name;
        this.isReplay = isReplay;
    }
}
