// Stand-in for com.ixuea.android.downloader.DownloadService (android-downloader, not served): hands out the
// one download manager of the process, which downloads over HTTP with OkHttp.
package com.ixuea.android.downloader;

import android.content.Context;

import com.ixuea.android.downloader.callback.DownloadManager;
import com.ixuea.android.downloader.config.Config;

public final class DownloadService {
    private static DownloadManager downloadManager;

    private DownloadService() {
    }

    public static DownloadManager getDownloadManager(Context context) {
        return getDownloadManager(context, null);
    }

    /** The config counts only on the first call, which creates the manager. */
    public static synchronized DownloadManager getDownloadManager(Context context, Config config) {
        if (downloadManager == null) {
            downloadManager = new DownloadManagerImpl(config == null ? new Config() : config);
        }
        return downloadManager;
    }
}
