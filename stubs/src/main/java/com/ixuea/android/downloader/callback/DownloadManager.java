// Stand-in for com.ixuea.android.downloader.callback.DownloadManager (android-downloader, not served).
package com.ixuea.android.downloader.callback;

import com.ixuea.android.downloader.domain.DownloadInfo;

import java.util.List;

public interface DownloadManager {
    /** Queues the task and downloads its uri (then its backup uri on failure) to its path. */
    void download(DownloadInfo downloadInfo);

    /** Stops the task if it runs, deletes its file and forgets it. */
    void remove(DownloadInfo downloadInfo);

    /** The task with this id, or null. */
    DownloadInfo getDownloadById(String id);

    /** Tasks waiting or downloading. */
    List<DownloadInfo> findAllDownloading();
}
