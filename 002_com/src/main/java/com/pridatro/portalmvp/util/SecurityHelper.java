/*
 * Keeps one process-wide instance, created lazily under the class lock by getInstance, which
 * stores the application context once init is called.
 */
package com.pridatro.portalmvp.util;

import android.content.Context;

/**
 * Holds the app context once the security service has started (BaseApplication.initSecurity).
 */
public class SecurityHelper {
    private static SecurityHelper instance;
    private Context context;

    public static synchronized SecurityHelper getInstance() {
        if (instance == null) {
            instance = new SecurityHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept rather than the caller's, so a screen passed in is not
        // held by the static instance.
        this.context = context.getApplicationContext();
        Logger.info("SecurityHelper", "security service ready");
    }
}
