/*
 * Process-wide relay from the socket service to a single ResultListener. Each notify method
 * forwards its status and parsed result, or drops it when no listener is set.
 */
package com.kb.pcdn;

import com.pridatro.portalmvp.mvp.beanResult.PcdnDebugInfoResult;
import com.pridatro.portalmvp.mvp.beanResult.PcdnMediaInfoResult;
import com.pridatro.portalmvp.mvp.beanResult.PcdnPeerInfoResult;
import com.pridatro.portalmvp.mvp.beanResult.PcdnStationInfoResult;

public class PcdnResultDispatcher {
    private static volatile PcdnResultDispatcher instance;

    public static PcdnResultDispatcher getInstance() {
        // Double-checked locking; instance is volatile, so it is published safely.
        if (instance == null) {
            synchronized (PcdnResultDispatcher.class) {
                if (instance == null) {
                    instance = new PcdnResultDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Set through setListener; every notify call is dropped until something sets it.
     */
    private ResultListener listener;

    /**
     * Replaces any earlier listener, since only one is kept; passing null stops delivery.
     */
    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void notifyStartPullStream(int status) {
        if (listener != null) {
            listener.onStartPullStream(status);
        }
    }

    public void notifyDebugInfo(int status, PcdnDebugInfoResult result) {
        if (listener != null) {
            listener.onDebugInfo(status, result);
        }
    }

    public void notifyMediaInfo(int status, PcdnMediaInfoResult result) {
        if (listener != null) {
            listener.onMediaInfo(status, result);
        }
    }

    public void notifyPeerInfo(int status, PcdnPeerInfoResult result) {
        if (listener != null) {
            listener.onPeerInfo(status, result);
        }
    }

    public void notifyStationInfo(int status, PcdnStationInfoResult result) {
        if (listener != null) {
            listener.onStationInfo(status, result);
        }
    }

    public void notifyStopPullStream(int status) {
        if (listener != null) {
            listener.onStopPullStream(status);
        }
    }

    /**
     * One callback per response tag handled in LocalSocketService.dispatchResult. The start and
     * stop pull-stream callbacks carry only a status.
     */
    public interface ResultListener {
        void onStartPullStream(int status);

        void onDebugInfo(int status, PcdnDebugInfoResult result);

        void onMediaInfo(int status, PcdnMediaInfoResult result);

        void onPeerInfo(int status, PcdnPeerInfoResult result);

        void onStationInfo(int status, PcdnStationInfoResult result);

        void onStopPullStream(int status);
    }

}
