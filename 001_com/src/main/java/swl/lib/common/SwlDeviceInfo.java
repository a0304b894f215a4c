package swl.lib.common;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Plain stand-in for the box's device-information API (the vendor SDK behind the native
 * "SwlNativeService", whose binder protocol is not known here). It answers from what the platform
 * itself offers: the serial number from ro.serialno or Build.SERIAL; no dongle, no authentication
 * info and no user certificate, as on a box without them.
 */
public class SwlDeviceInfo {

    /** The certificate user of the box; this stand-in has none (getUserInfo returns null). */
    public static class UserInfo {
        public String user;
        public String password;
    }

    public UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /** The box serial number, "" when the platform has none. */
    public static String getStbSn() {
        String sn = getProp("ro.serialno");
        if (TextUtils.isEmpty(sn)) {
            sn = Build.SERIAL;
        }
        if (sn == null || Build.UNKNOWN.equals(sn)) {
            return "";
        }
        return sn.trim();
    }

    /** Whether an authentication dongle is plugged in: never, here. */
    public static boolean getDongleIsValid() {
        return false;
    }

    /** The dongle serial number: "" without a dongle. */
    public static String getDongleSn() {
        return "";
    }

    /** The device's authentication info: "" (none) here. */
    public static String getAuthenticationInfo() {
        return "";
    }

    /** The device's authentication info signed with the server's key: "" (none) here. */
    public static String getAuthenticationInfo(String key) {
        return "";
    }

    private static String getProp(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Throwable e) {
            return "";
        }
    }
}
