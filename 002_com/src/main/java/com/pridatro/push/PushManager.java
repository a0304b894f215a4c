package com.pridatro.push;

import android.app.Activity;
import android.content.Context;

import com.pridatro.push.model.DeviceType;
import com.pridatro.push.util.DebugConfig;

/**
 * Entry of the push module: keeps the application context (DomainPairs reads it), the device and
 * app type the messages are addressed by, and whether push is on.
 */
public class PushManager {
    public static Context context;
    private static DeviceType deviceType;
    private static String appType;
    private static boolean enabled = false;

    public static void init(Context ctx, DeviceType type, String appTypeName) {
        context = ctx.getApplicationContext();
        deviceType = type;
        appType = appTypeName;
        DebugConfig.loadDebugFlag(context);
    }

    /**
     * Called by every screen; sets the context if the application did not.
     */
    public static void init(Activity activity) {
        if (context == null) {
            context = activity.getApplicationContext();
        }
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
