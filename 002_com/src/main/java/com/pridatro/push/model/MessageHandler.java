/*
 * Contract for custom push handling: build a UMessage's Notification, process the message, and
 * react when it is dismissed.
 */
package com.pridatro.push.model;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * 消息接口。 具体处理消息的自定义应该实现该接口
 *
 */
public interface MessageHandler {

    //Notification构建
    Notification buildNotification(Context context, UMessage msg);

    //处理消息，
    void dispatchMessage(Context context, UMessage msg);

    void onMessageDismissed(Context context, UMessage msg);
}
