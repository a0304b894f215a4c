/*
 * Declares the four callbacks a push message can reach: delivered notification, custom message,
 * building a custom notification layout, and default handling, each given the Context and the
 * UMessage.
 */
package com.melvirex;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public interface UMMessageHandler {
    /**
     * 通知的回调方法（通知送达时会回调）
     */
    void dealWithNotificationMessage(Context context, UMessage msg);

    /**
     * 自定义消息的回调方法
     */
    void dealWithCustomMessage(final Context context, final UMessage msg);

    /**
     * 自定义通知栏样式的回调方法
     */
    Notification getNotification(Context context, UMessage msg);

    /**
     * 默认的回调方法
     */
    void handleMessage(Context context, UMessage uMessage);

}
