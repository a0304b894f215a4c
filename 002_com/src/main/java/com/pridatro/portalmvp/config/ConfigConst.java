package com.pridatro.portalmvp.config;

import com.pridatro.portalmvp.app.BaseApplication;

/**
 * The session values under the names the play screen reads; the flags (slbRequestDone,
 * slbFailed, ...) and getUserToken are SessionState's own.
 */
public class ConfigConst extends SessionState {
    /** The SLB info JSON of the last answer. */
    public static String slbInfo = "";
    public static int keyDownCount = 0;

    public static String getUserId() {
        return getUserName();
    }

    public static String getStbId() {
        return BaseApplication.getInstance().getSerialNumber();
    }
}
