/*
 * Immutable EventBus payload with a push message's title and body; PushMessageReceiver creates it
 * and posts it.
 */
package com.welmebex.house.event;

/**
 * 推送消息：title 为消息类型，message 为内容
 */
public class AddFriendEvent {
    private String title;
    private String message;

    public AddFriendEvent(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
