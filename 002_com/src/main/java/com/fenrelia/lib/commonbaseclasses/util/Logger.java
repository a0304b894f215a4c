/*
 * Writes error and debug messages to the Android log only while one of three external flags
 * enables logging.
 */
package com.fenrelia.lib.commonbaseclasses.util;

import android.util.Log;

import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.push.util.DebugConfig;
import com.fenrelia.lib.commonbaseclasses.CommonFlags;

/**
 * Logger类用于记录日志
 *
 */
public class Logger {
    /**
     * With these values both level checks below hold, so output depends only on isLoggingEnabled;
     * the fields are public and non-final, so changing them can silence a method.
     */
    public static int levelError = 6;
    public static int levelWarn = 5;
    public static int levelInfo = 4;
    public static int levelDebug = 3;
    public static int levelVerbose = 2;
    public static int levelTrace = 1;

    public static void logError(String message) {
        if (levelError > levelTrace && isLoggingEnabled())
            Log.e("xx", message);
    }

    public static void logDebug(String tag, String message) {
        if (levelError > levelInfo && isLoggingEnabled())
            Log.d(tag, message);
    }

    private static boolean isLoggingEnabled() {
        return SessionState.liveFlagC || CommonFlags.disabled || DebugConfig.enabled;
    }
}
