package com.pridatro.portalmvp.util;

import android.os.Build;

public class DeviceUtils {

    /**
     * The device id the portal knows the box by: its MAC address.
     */
    public static String getDeviceId() {
        return MacUtils.getMacAddress();
    }

    /**
     * Maker, model and Android version, comma separated.
     */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + "," + Build.MODEL + "," + Build.VERSION.RELEASE;
    }
}
