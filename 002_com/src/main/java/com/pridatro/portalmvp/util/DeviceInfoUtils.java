/*
 * Returns Build fields as strings: MODEL as the name, DEVICE as the type, VERSION.RELEASE as the
 * OS version.
 */
package com.pridatro.portalmvp.util;

import android.os.Build;

public class DeviceInfoUtils {

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getDeviceType() {
        return Build.DEVICE;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
