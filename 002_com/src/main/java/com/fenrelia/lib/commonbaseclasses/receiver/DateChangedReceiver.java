/*
 * Reacts to any broadcast sent to this receiver by asking the shared EventDispatcher to notify its
 * listeners, then logs the event; the intent's action and extras are never checked.
 */
package com.fenrelia.lib.commonbaseclasses.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrelia.lib.commonbaseclasses.dispatch.EventDispatcher;
import com.fenrelia.lib.commonbaseclasses.util.Logger;

/**
 * <p>日期改变广播接收者</p>
 */
public class DateChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EventDispatcher.getInstance().notifyListeners();
        Logger.logDebug("DateChangedReceiver","onReceive");
    }
}
