package com.fenrelia.htvplaybackframework.task;

import android.os.AsyncTask;

import com.pridatro.portalmvp.config.SessionState;

/**
 * Waits in the background until the splash screen's activation and column requests have both
 * finished, then reports on the main thread: true when they finished, false when the wait timed
 * out.
 */
public class RegisterTask {

    /**
     * Longest wait for the start-up requests, which retry across their hosts.
     */
    private static final long MAX_WAIT_MS = 60 * 1000;
    private static final long POLL_MS = 200;

    public interface Callback {
        void onRegisterResult(Boolean isSuccess);
    }

    /**
     * @param timeoutMs the longest wait; null waits the default time
     */
    public void execute(Long timeoutMs, final Callback callback) {
        final long maxWait = timeoutMs != null ? timeoutMs : MAX_WAIT_MS;
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                long start = System.currentTimeMillis();
                while (!(SessionState.activeFinished && SessionState.columnFinished)) {
                    if (System.currentTimeMillis() - start > maxWait) {
                        return false;
                    }
                    try {
                        Thread.sleep(POLL_MS);
                    } catch (InterruptedException e) {
                        return false;
                    }
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean finished) {
                if (callback != null) {
                    callback.onRegisterResult(finished);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
