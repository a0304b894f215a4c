// Stand-in for com.ixuea.android.downloader.config.Config (android-downloader, not served).
package com.ixuea.android.downloader.config;

/** Settings of a download manager; times in milliseconds. */
public class Config {
    private int connectTimeout = 10000;
    private int readTimeout = 10000;
    private int downloadThread = 2;
    private int eachDownloadThread = 1;
    private boolean isRemoveDownloadFailed = false;

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /** How many tasks download at once. */
    public int getDownloadThread() {
        return downloadThread;
    }

    public void setDownloadThread(int downloadThread) {
        this.downloadThread = downloadThread;
    }

    /** Threads per task; this stand-in always uses one connection per task. */
    public void setEachDownloadThread(int eachDownloadThread) {
        this.eachDownloadThread = eachDownloadThread;
    }

    /** When true, a failed task is dropped from the manager (getDownloadById no longer finds it). */
    public boolean isRemoveDownloadFailed() {
        return isRemoveDownloadFailed;
    }

    public void setIsRemoveDownloadFailed(boolean isRemoveDownloadFailed) {
        this.isRemoveDownloadFailed = isRemoveDownloadFailed;
    }
}
