// Stand-in for com.ixuea.android.downloader.callback.AbsDownloadListener (android-downloader, not served).
package com.ixuea.android.downloader.callback;

import com.ixuea.android.downloader.exception.DownloadException;

/** Download events, all delivered on the main thread; override those of interest. */
public abstract class AbsDownloadListener {
    /** The task is queued and waits for a free download thread. */
    public void onWaited() {
    }

    /** The transfer has started. */
    public void onStart() {
    }

    /** progress bytes of size bytes are in the file (size is -1 when the server gives no length). */
    public void onDownloading(long progress, long size) {
    }

    public void onRemoved() {
    }

    public void onDownloadSuccess() {
    }

    public void onDownloadFailed(DownloadException e) {
    }
}
