/*
 * Waits in the background until SessionState.slbRequestDone is set elsewhere, then reports to a
 * callback on the main thread. start stores the callback and runs CheckTask on AsyncTask's shared
 * thread pool; doInBackground polls the flag and onPostExecute hands the result to the stored
 * callback. Each start replaces the callback, so overlapping checks on one instance all report to
 * the latest one.
 */
package com.pridatro.portalmvp.gslb;

import android.os.AsyncTask;

import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.util.Logger;

public class GslbChecker {

    /**
     * Counts polls over the object's lifetime and is never reset, so a second start on an instance
     * that already reached 130 skips the wait entirely.
     */
    private int checkCount = 0;
    private Callback callback;

    // 开始CHECK
    public void start(Boolean isInit, Callback callback) {
        this.callback = callback;
        new CheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, isInit);
    }

    // 回调接口
    public interface Callback {
        void onResult(Boolean isSuccess);
    }

    //检测
    public class CheckTask extends AsyncTask<Boolean, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Boolean... params) {
            return waitForGslb(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            deliverResult(result);
        }

        protected Boolean waitForGslb(Boolean... params) {
            // Polls every 500 ms for at most 130 rounds, about 65 seconds; an interrupted sleep is
            // logged and the loop goes on.
            while (!SessionState.slbRequestDone && checkCount != 130) {
                checkCount++;
                try {
                    //延迟500ms
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Logger.error("GslbCheckTask", e.toString());
                }
            }
            //设置对应的标识位
            if (!SessionState.slbRequestDone) { SessionState.gslbTimedOut = true; }
            // The flag is forced true even after a timeout, so later code treats the request as
            // finished; the task returns true in both cases, and only gslbTimedOut tells them
            // apart.
            SessionState.slbRequestDone = true;
            Logger.info("GslbTask", "GslbDone = " + SessionState.slbRequestDone + " mCheckCount = " + checkCount);
            return true;
        }

        //切到主线程
        protected void deliverResult(Boolean success) {
            callback.onResult(success);
        }
    }
}
