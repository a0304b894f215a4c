/*
 * Detects one device family and caches the answer in shared session state.
 */
package com.pridatro.portalmvp.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.pridatro.portalmvp.config.SessionState;

public class CacheUtils {

    public static String directoryName = "Documents";
    public static String cachePath = "";

    /**
     * 判断是否为A5机型
     * @return
     */
    public static boolean isSpecialDevice(){
        // Requires API level 15 and a non-empty model containing "A5". That contains test already
        // covers both "HTV A5" checks. The result is written to SessionState.specialDevice on
        // every call.
        SessionState.specialDevice = Build.VERSION.SDK_INT == 15 && !TextUtils.isEmpty(Build.MODEL)&&(Build.MODEL.equals("HTV A5") ||Build.MODEL.contains("HTV A5")||Build.MODEL.contains("A5"));
        Log.d("CacheUtils", "Special=" + SessionState.specialDevice);
        return SessionState.specialDevice;
    }

}
