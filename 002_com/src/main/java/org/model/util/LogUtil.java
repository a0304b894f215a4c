/*
 * Sends messages to Log.d only while NoticeAddressManager's debug flag is set; with default values
 * the level check, 6 greater than 4, passes.
 */
package org.model.util;

import android.util.Log;

public class LogUtil {

    public static int LEVEL_ERROR = 6;
    public static int LEVEL_WARN = 5;
    public static int LEVEL_INFO = 4;
    public static int LEVEL_DEBUG = 3;
    public static int LEVEL_VERBOSE = 2;
    public static int LEVEL_NONE = 1;

    public static void print(String name, String log) {
        if (NoticeAddressManager.isDebug()) {
            if(LEVEL_ERROR > LEVEL_INFO)
            Log.d(name, log);
        }
    }

}
