/*
 * Every call passes two checks: its level constant must be below logLevel, and isLoggable must
 * hold. With logLevel 6 all four levels print; lowering it to 3 keeps only warn and error, since
 * info needs more than 3. The short forms and log only forward, so they obey the same checks.
 */
package com.pridatro.portalmvp.util;

import android.util.Log;

import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.push.util.DebugConfig;

/**
 * Portal log wrapper: the levels debug/info/warn/error, their short forms d/i/e, and log (debug).
 * Nothing is printed unless SessionState.liveFlagC or DebugConfig.enabled is set.
 */
public class Logger {
    /**
     * A level prints when logLevel is strictly greater than its constant; e.g. logLevel 4 silences
     * debug (4 > 4 is false) but keeps info.
     */
    public static int logLevel = 6;
    public static int LEVEL_DEBUG = 4;
    public static int LEVEL_INFO = 3;
    public static int LEVEL_WARN = 2;
    public static int LEVEL_ERROR = 1;

    /**
     * Read on every call, so changing either flag takes effect on the next message.
     */
    private static boolean isLoggable() {
        return SessionState.liveFlagC || DebugConfig.enabled;
    }

    public static void debug(String tag, String msg) {
        if (logLevel > LEVEL_DEBUG && isLoggable()) {
            // String.valueOf lets a null message print as "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (logLevel > LEVEL_INFO && isLoggable()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        if (logLevel > LEVEL_WARN && isLoggable()) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        if (logLevel > LEVEL_ERROR && isLoggable()) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }
}
