/*
 * Implements UMMessageHandler with all four callbacks empty: incoming, custom and notification
 * messages are ignored, and getNotification returns null.
 */
package com.melvirex;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UMMessageCallBack implements UMMessageHandler{

	@Override
	public void handleMessage(Context context, UMessage msg) {

	}

	@Override
	public void dealWithCustomMessage(Context context, UMessage msg) {

	}

	@Override
	public void dealWithNotificationMessage(Context context, UMessage msg) {

	}

	@Override
	public Notification getNotification(Context context, UMessage msg) {
		return null;
	}

}
