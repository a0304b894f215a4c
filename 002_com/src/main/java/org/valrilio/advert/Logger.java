/*
 * Wraps Android verbose and debug logging, printing only when the debug flag is on and
 * currentLevel exceeds the call's level; at 6 both pass, and at 5 only debug output remains.
 */
package org.valrilio.advert;

import android.util.Log;

public class Logger {

    public static int currentLevel = 6;

    public static int levelVerbose = 5;

    public static int levelDebug = 4;

    public static int levelInfo = 3;

    public static int levelWarn = 2;

    public static int levelError = 1;

    public static void verbose(final String tag, final String content) {
        if (AppUtils.isDebug() && currentLevel > levelVerbose) {
            Log.v(tag, content);
        }
    }

    public static void debug(final String tag, final String content) {
        if (AppUtils.isDebug() && currentLevel > levelDebug) {
            Log.d(tag, content);
        }
    }
}
