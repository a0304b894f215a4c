/*
 * Keeps a singleton handle to the system service registered as "SwlNativeService", looked up
 * through ServiceManager. Both accessors look it up again when the stored binder is null or fails
 * pingBinder, so callers get a new handle after the remote side dies.
 */
package swl.lib.common;

import android.os.IBinder;
import android.os.ServiceManager;

public class SwlService {
    private static final String TAG = "SWL_SERVICE";
    private static SwlService mSwlService = null;
    private static IBinder mRemote = null;

    public static SwlService getInterface() {
        if (mSwlService == null) {
            mSwlService = new SwlService();
            mRemote = ServiceManager.getService("SwlNativeService");
        }

        if (mRemote == null || !mRemote.pingBinder()) {
            mRemote = ServiceManager.getService("SwlNativeService");
        }

        return mSwlService;
    }

    public IBinder getSwlService() {
        if (mRemote == null)
            mRemote = ServiceManager.getService("SwlNativeService");

        if (mRemote == null || !mRemote.pingBinder())
            mRemote = ServiceManager.getService("SwlNativeService");

        return mRemote;
    }

}
