/*
 * Generic success and error callback for model requests. The sub-interfaces narrow the raw
 * onSuccess(Object) by casting the result to one response type and forwarding it to a named
 * handler.
 */
package com.pridatro.portalmvp.mvp.callback;

import com.pridatro.portalmvp.mvp.beanResult.ActiveResult;
import com.pridatro.portalmvp.mvp.beanResult.ApkReportResult;
import com.pridatro.portalmvp.mvp.beanResult.DataCollectResult;
import com.pridatro.portalmvp.mvp.beanResult.GetAddrResultData;
import com.pridatro.portalmvp.mvp.beanResult.GetAllbackProgramResult;
import com.pridatro.portalmvp.mvp.beanResult.GetAuthInfoResult;
import com.pridatro.portalmvp.mvp.beanResult.GetSlbInfoBeanResult;
import com.pridatro.portalmvp.mvp.beanResult.HeartBeatResult;
import com.pridatro.portalmvp.mvp.beanResult.StartPlayBTVResult;

/**
 * MVP -- Callback
 */

public interface Callback<T> {

    void onSuccess(T result);

    /**
     * This is the single error path for every sub-interface, and none of them gives it a default,
     * so each implementer must provide it.
     */
    void onError2(Throwable ex);

    interface SimpleCallback extends Callback {
        void onSlbInfoResult(GetSlbInfoBeanResult result);

        /**
         * The cast throws ClassCastException if the request delivers anything other than
         * GetSlbInfoBeanResult; the same holds for each forwarding default below.
         */
        default void onSuccess(Object result) {
            onSlbInfoResult((GetSlbInfoBeanResult) result);
        }
    }

    /**
     * Adds nothing to Callback, so implementers write both onSuccess and onError2 themselves.
     * ConfigCallback is the same, and LoginCallback only fixes T to StartPlayBTVResult.
     */
    interface ListCallback extends Callback {
    }

    interface ResultCallback<T> extends Callback<T> {
        /**
         * The result is cast to ApkReportResult whatever T is. onReportResult does nothing unless
         * it is overridden.
         */
        default void onSuccess(T result) {
            onReportResult((ApkReportResult) result);
        }

        default void onReportResult(ApkReportResult result) {
        }
    }

    interface DataCallback extends Callback {
        void onGetAllbackProgramResult(GetAllbackProgramResult result);

        default void onSuccess(Object result) {
            onGetAllbackProgramResult((GetAllbackProgramResult) result);
        }
    }

    interface LoginCallback extends Callback<StartPlayBTVResult> {
    }

    interface ConfigCallback extends Callback {
    }

    interface ReportCallback extends Callback {
        void onAuthInfoResult(GetAuthInfoResult result);

        default void onSuccess(Object result) {
            onAuthInfoResult((GetAuthInfoResult) result);
        }
    }

    interface UpdateCallback extends Callback {
        void onHeartBeatResult(HeartBeatResult result);

        default void onSuccess(Object result) {
            onHeartBeatResult((HeartBeatResult) result);
        }
    }

    interface TokenCallback extends Callback {
        void onActivated(ActiveResult result);

        default void onSuccess(Object result) {
            onActivated((ActiveResult) result);
        }
    }

    interface ChannelCallback extends Callback {
        void onGetAddrResult(GetAddrResultData result);

        default void onSuccess(Object result) {
            onGetAddrResult((GetAddrResultData) result);
        }
    }

    interface CodeCallback extends Callback {
        /**
         * Forwards to onDataCollected, which is an empty default, so an implementer that overrides
         * neither method ignores successful results.
         */
        default void onSuccess(Object result) {
            onDataCollected((DataCollectResult) result);
        }

        default void onDataCollected(DataCollectResult result) {
        }
    }

}
