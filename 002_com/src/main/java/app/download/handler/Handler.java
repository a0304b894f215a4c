package app.download.handler;

import android.os.Looper;

/**
 * Receives a download task's messages: 1 started, 2 progress, 3 finished, 4 failed (arg1 = error
 * code), each with the task's TaskInfo as obj.
 */
public class Handler extends android.os.Handler {

    public Handler(Looper looper) {
        super(looper);
    }
}
