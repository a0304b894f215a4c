/*
 * Static wrappers around android.util.Log that print only when isD() and the LOG_LEVEL threshold
 * both allow it; since isD() returns false, none of these methods reaches Log.
 */
package org.model.utils;

import android.util.Log;

/**
 * 日志输出工具类
 */
public class Logger {

    public static int VERBOSE = 5;
    public static int DEBUG = 4;
    public static int INFO = 3;
    public static int WARN = 2;
    public static int ERROR = 1;
    /**
     * A level passes when LOG_LEVEL exceeds it, so 6 admits all five levels, while 3 would admit
     * only WARN and ERROR.
     */
    public static int LOG_LEVEL = 6;

    private static boolean isD() {
        return false;
    }

    public static void v(String tag, String msg) {
        if (isD() && LOG_LEVEL > VERBOSE)
            Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isD() && LOG_LEVEL > DEBUG)
            Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isD() && LOG_LEVEL > INFO)
            Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (isD() && LOG_LEVEL > WARN)
            Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isD() && LOG_LEVEL > ERROR)
            Log.e(tag, msg);
    }

}
