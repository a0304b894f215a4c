/*
 * Runs one download per start call. start builds a handler on the main looper that maps the task's
 * messages 1 to 4 onto the callback. It then asks SessionFactory for a task and runs task.execute
 * on a new thread named "Downloader". Every callback therefore arrives on the main thread, and
 * each call gets its own handler, so failure state is never shared between downloads.
 */
package app.util.download;

import android.os.Looper;
import android.os.Message;

import app.download.DownloadTask;
import app.download.SessionFactory;
import app.download.handler.Handler;

import java.io.File;

/**
 * Downloads one URL on a worker thread and reports to the callback on the main thread.
 */
public class Downloader {

    public interface DownloadCallback {
        /**
         * @param resid error code: 0 unsupported URL, 1 network, 2 timeout, 3 write aborted
         */
        void onDownloadFailed(String downloadUrl, int resid);

        void onDownloadStarted(String downloadUrl, long size);

        void onDownloadFinished(String downloadUrl, File file);

        void onDownloadProgress(String downloadUrl, long downloadSize);
    }

    public void start(final String url, final DownloadCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            // This flag belongs to a single download and is only read and written in handleMessage
            // on the main thread.
            private boolean failed = false;

            @Override
            public void handleMessage(Message msg) {
                // obj is cast for every message, including failures; the error code travels
                // separately in arg1.
                DownloadTask.TaskInfo info = (DownloadTask.TaskInfo) msg.obj;
                switch (msg.what) {
                    case 1:
                        callback.onDownloadStarted(url, info.getLength());
                        break;
                    case 2:
                        callback.onDownloadProgress(url, info.getProgress());
                        break;
                    case 3:
                        // After a failure the task still posts "finished" without a file; the
                        // failure was already reported.
                        if (!failed) {
                            callback.onDownloadFinished(url, info.getFile());
                        }
                        break;
                    case 4:
                        failed = true;
                        callback.onDownloadFailed(url, msg.arg1);
                        break;
                }
            }
        };
        final DownloadTask task = SessionFactory.createSession(url, handler);
        // A null task means SessionFactory offers nothing for this URL, which is reported as code
        // 0. Posting the report instead of calling it directly keeps the callback on the main
        // thread and after start has returned.
        if (task == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDownloadFailed(url, 0);
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // execute blocks this worker thread for the whole download, while its messages
                // reach the callback through the handler.
                task.execute();
            }
        }, "Downloader").start();
    }
}
