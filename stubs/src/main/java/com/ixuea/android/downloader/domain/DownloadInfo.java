// Stand-in for com.ixuea.android.downloader.domain.DownloadInfo (android-downloader, not served).
package com.ixuea.android.downloader.domain;

import com.ixuea.android.downloader.callback.AbsDownloadListener;

/** One download task: where from, where to, and how far it got. */
public class DownloadInfo {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_WAIT = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_COMPLETED = 5;
    public static final int STATUS_REMOVED = 6;
    public static final int STATUS_ERROR = 7;

    private String id;
    private String uri;
    private String backupUri;
    private String path;
    private long createAt = System.currentTimeMillis();
    private volatile long size;
    private volatile long progress;
    private volatile int status = STATUS_NONE;
    private volatile int breakPointCount;
    private boolean supportRanges;
    private AbsDownloadListener downloadListener;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getBackupUri() {
        return backupUri;
    }

    public void setBackupUri(String backupUri) {
        this.backupUri = backupUri;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getCreateAt() {
        return createAt;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** How many times the transfer resumed from a break point (a ranged request). */
    public int getBreakPointCount() {
        return breakPointCount;
    }

    public void setBreakPointCount(int breakPointCount) {
        this.breakPointCount = breakPointCount;
    }

    public boolean isSupportRanges() {
        return supportRanges;
    }

    /** When true, a partly downloaded file is resumed with a Range request. */
    public void setSupportRanges(boolean supportRanges) {
        this.supportRanges = supportRanges;
    }

    public AbsDownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(AbsDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public boolean isComplete() {
        return status == STATUS_COMPLETED;
    }

    public static class Builder {
        private String id;
        private String url;
        private String backupUri;
        private String path;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setBackupUri(String backupUri) {
            this.backupUri = backupUri;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        /** The id defaults to the url. */
        public DownloadInfo build() {
            DownloadInfo info = new DownloadInfo();
            info.setUri(url);
            info.setBackupUri(backupUri);
            info.setPath(path);
            info.setId(id != null ? id : url);
            return info;
        }
    }
}
