/*
 * Static wrappers over android.util.Log that log a message only when two checks pass: logLevel is
 * above the method's level, and at least one of the three config flags is on.
 */
package com.kb.util;

import android.util.Log;

import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.push.util.DebugConfig;
import com.kb.AppConfig;

public class Logger {
    /**
     * At 6, logLevel is above every level, so the flags alone decide. For example, at 3 info and
     * debug stop while warn and error still log.
     */
    public static int logLevel = 6;
    public static int LEVEL_VERBOSE = 5;
    public static int LEVEL_DEBUG = 4;
    public static int LEVEL_INFO = 3;
    public static int LEVEL_WARN = 2;
    public static int LEVEL_ERROR = 1;

    public static void debug(String tag, String msg) {
        if(logLevel > LEVEL_DEBUG && isLoggable()) {
            Log.d(tag, msg);
        }
    }



    private static boolean isLoggable() {
        // Any one of the three flags enables logging for every level.
        return  SessionState.liveFlagC || AppConfig.fallbackFlag || DebugConfig.enabled;
    }

    public static void info(String tag, String msg) {
        if(logLevel > LEVEL_INFO && isLoggable()) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if(logLevel > LEVEL_WARN && isLoggable()) {
            Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if(logLevel > LEVEL_ERROR && isLoggable()) {
            Log.e(tag, msg);
        }
    }
}
