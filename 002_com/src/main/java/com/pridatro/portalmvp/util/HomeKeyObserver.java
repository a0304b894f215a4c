/*
 * Holds one receiver at a time: startWatch registers it, stopWatch unregisters and clears it, so
 * the two can alternate repeatedly. The listener is read on each broadcast, so it can be set or
 * replaced before or after watching starts.
 */
package com.pridatro.portalmvp.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the system-dialog close broadcast for the Home key (short press "homekey", long press
 * "recentapps").
 */
public class HomeKeyObserver {
    private final Context context;
    private HomeKeyListener listener;
    private BroadcastReceiver receiver;

    public interface HomeKeyListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    public HomeKeyObserver(Context context) {
        this.context = context;
    }

    public void setHomeKeyListener(HomeKeyListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        // A second start while watching is ignored, so the receiver is never registered twice and
        // callbacks do not double.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                String reason = intent.getStringExtra("reason");
                // Broadcasts without a reason extra, or arriving before a listener is set, are
                // dropped; reasons other than the two below are ignored.
                if (listener == null || reason == null) {
                    return;
                }
                if ("homekey".equals(reason)) {
                    listener.onHomePressed();
                } else if ("recentapps".equals(reason)) {
                    listener.onHomeLongPressed();
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void stopWatch() {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                Logger.error("HomeKeyObserver", e.toString());
            }
            receiver = null;
        }
    }
}
