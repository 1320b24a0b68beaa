/*
 * Broadcast receiver that acts only on JPush custom-message broadcasts. It reads the title and
 * message extras, logs them, and posts them as an AddFriendEvent on the default EventBus. Any
 * other action is ignored.
 */
package com.welmebex.house.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.welmebex.house.event.AddFriendEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 极光自定义消息，转给首页弹窗
 */
public class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
            String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            Logger.d("PushMessageReceiver", title + ":" + message);
            // The event is delivered to whichever subscriber is registered at the time; if none is
            // registered, it is not seen.
            EventBus.getDefault().post(new AddFriendEvent(title, message));
        }
    }
}
