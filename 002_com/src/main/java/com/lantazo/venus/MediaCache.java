/*
 * Wraps a native media library that is loaded once, when the class is initialised, and exposes
 * each native call through a public venus_ method. A session starts with venus_create, whose
 * returned long handle is passed to the per-session methods. Those methods reject 0 and -1 before
 * reaching native code, logging and returning a fallback instead. Delay, buffer and CDN settings
 * take no handle. Engine events arrive through onP2PEngineEvent and are forwarded to the callback
 * registered with setCallback, so it must be set before events are expected.
 */
package com.lantazo.venus;

import android.util.Log;

public class MediaCache {
    static {
        Log.d("venus android", " before loading so.");
        // Runs at class initialisation, so the library is loaded before any native method here can
        // be called; if it cannot be found, loading throws and the class is unusable.
        System.loadLibrary("MediaServer");
    }

    private final String LOGTAG = "venus android";
    /**
     * Stays null until setCallback is called; events that arrive while it is null are logged and
     * dropped.
     */
    IMediaCacheCallback mCallback;

    /**
     * Event type codes matched in onP2PEngineEvent; any other type is only logged.
     */
    static final int MSG_START = 1;
    static final int MSG_ERROR = -1;

    public MediaCache() {
        mCallback = null;
    }


    private native void nativeSetLibPath(String libPath);

    private native long nativeCreate(String url, String property, int iTimeout, int playId);

    private native void nativeStop(long handle);

    private native String nativeShowInfo(long handle);

    private native String nativeGetPlayingUrl(long handle);

    private native int nativeGetPlayingType(long handle);

    private native int nativeGetPlayingPort(long handle);

    private native void nativeParameters(long handle, int type, String property);

    private native long nativeGetSizeFromSuper(long handle);

    private native long nativeGetSizeFromPeer(long handle);

    private native void nativeResetP2pSize(long handle);

    private native void nativeSetKeyValue(long handle, String key, String value);

    private native void nativeSetDelayMs(int delayMS);

    private native void nativeSetBufferMs(int bufferMS);

    private native void nativeFreeze(long handle, int prio, int freeze);

    private native void nativeSetCdnParam(String cdnName, String param);

    private native void nativeSetSec(String secKey, long handle);


    public void setCallback(IMediaCacheCallback callback) {
        Log.d(LOGTAG, "set call back\n");
        mCallback = callback;
    }

    /**
     * Returns the handle for the later per-session calls; the wrappers treat 0 or -1 as no
     * session.
     */
    public long venus_create(String p2pUrl, String filePath, int iTimeout, int playId) {
        return nativeCreate(p2pUrl, filePath, iTimeout, playId);
    }

    /**
     * @param libPath 设置so路径
     */
    public void venus_setLib(String libPath) {
        Log.d(LOGTAG, "the libpath is set to " + libPath);
        this.nativeSetLibPath(libPath);
    }

    public void venus_stop(long handle) {
        // Both 0 and -1 count as an unset handle, so native code never receives them.
        if (handle == -1 || handle == 0) {
            Log.e(LOGTAG, "should use venus_create() first.");
            return;
        }
        nativeStop(handle);
    }

    public String venus_showInfo(long handle) {
        if (handle == -1 || handle == 0) {
            Log.e(LOGTAG, "should use venus_create() first.");
            return "Venus Engin Failed.";
        }
        return nativeShowInfo(handle);
    }

    public long venus_getSizeFromSuper(long handle) {
        if (handle == -1 || handle == 0) {
            Log.e(LOGTAG, "should use venus_create() first.");
            // -1 here means no session, not a size.
            return -1;
        }
        return nativeGetSizeFromSuper(handle);
    }

    public long venus_getSizeFromPeer(long handle) {
        if (handle == -1 || handle == 0) {
            Log.e(LOGTAG, "should use venus_create() first.");
            return -1;
        }
        return nativeGetSizeFromPeer(handle);
    }

    public void venus_resetP2pSize(long handle) {
        if (handle == -1 || handle == 0) {
            Log.e(LOGTAG, "should use venus_create() first.");
            return;
        }
        nativeResetP2pSize(handle);
    }

    public void venus_setKeyValue(long handle, String key, String value) {
        if (handle == -1 || handle == 0) {
            Log.e(LOGTAG, "should use venus_create() first.");
            return;
        }
        nativeSetKeyValue(handle, key, value);
    }

    /**
     * Applies without a handle, so it is not tied to one session.
     */
    public void venus_setDelayMs(int delayMs) {
        Log.d(LOGTAG, "the delay ms is set to" + delayMs);
        nativeSetDelayMs(delayMs);

    }

    public void venus_setBufferMs(int delayMs) {
        Log.d(LOGTAG, "the buffer ms is set to" + delayMs);
        nativeSetBufferMs(delayMs);
    }


    /**
     * flag is passed as the native prio argument and start as freeze.
     */
    public void venus_freeze(long handle, int flag, int start) {
        if (handle == -1 || handle == 0) {
            Log.e(LOGTAG, "should use venus_create() first. ");
            return;
        }
        this.nativeFreeze(handle, flag, start);
    }

    public void venus_setCdnParam(String key, String param) {
        Log.d("venus andorid", "set cdn param now");
        this.nativeSetCdnParam(key, param);
    }

    public void venus_setSec(String key, long handle) {
        Log.d("venus andorid", "set secKey now");
        this.nativeSetSec(key, handle);
    }

    public void onP2PEngineEvent(int type, int value1, float value2,
                                 String msg) {
        Log.d(LOGTAG,
                "Call From C Java Static Method msg:" + type
                        + "  ext1:" + value1 + "  ext2:" + value2
                        + "  ext3:" + msg);
        // Without a callback the event is dropped after logging; nothing is queued for later
        // delivery.
        if (mCallback == null) {
            Log.d(LOGTAG,
                    "find callback is NULL, must call setCallback func.");
            return;
        }

        String str = null;
        switch (type) {
            case MSG_START:
                if (mCallback != null) {
                    mCallback.onVenusStart(type, value1, value2, msg);
                } else {
                    str = "callback not set!";
                }
                break;
            // Type -1 goes to onVenusError with the same arguments; type 1 goes to onVenusStart.
            case MSG_ERROR:
                mCallback.onVenusError(type, value1, value2, msg);
                break;
            // Unknown types are not forwarded; only the log records them.
            default:
                str = "unhandled msg";
                break;
        }
        if (str != null) {
            Log.d(LOGTAG, str);
        }
    }

    /**
     * type and property are forwarded unchanged after the same handle check.
     */
    public void venus_Parameters(long handle, int type, String property) {
        if (handle == -1 || handle == 0) {
            Log.e(LOGTAG, "should use venus_create() first. ");
            return;
        }
        this.nativeParameters(handle, type, property);
    }

}
