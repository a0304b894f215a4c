// Part of the stand-in for the android-downloader library (not served): the manager behind DownloadService.
package com.ixuea.android.downloader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixuea.android.downloader.callback.AbsDownloadListener;
import com.ixuea.android.downloader.callback.DownloadManager;
import com.ixuea.android.downloader.config.Config;
import com.ixuea.android.downloader.domain.DownloadInfo;
import com.ixuea.android.downloader.exception.DownloadException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Tasks run on a pool of config.getDownloadThread() threads, one HTTP connection each. The file is
 * written as it arrives; on failure of the main uri the backup uri is tried. Every listener call is
 * posted to the main thread.
 */
final class DownloadManagerImpl implements DownloadManager {
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final Config config;
    private final OkHttpClient client;
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, DownloadInfo> tasks = new LinkedHashMap<>();
    private final Map<DownloadInfo, Call> calls = new LinkedHashMap<>();

    DownloadManagerImpl(Config config) {
        this.config = config;
        this.client = new OkHttpClient.Builder()
                .connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS)
                .build();
        this.executor = Executors.newFixedThreadPool(Math.max(1, config.getDownloadThread()));
    }

    @Override
    public void download(final DownloadInfo info) {
        if (info == null) {
            return;
        }
        synchronized (this) {
            int status = info.getStatus();
            if (tasks.get(info.getId()) == info
                    && (status == DownloadInfo.STATUS_WAIT || status == DownloadInfo.STATUS_DOWNLOADING)) {
                return;
            }
            tasks.put(info.getId(), info);
            info.setStatus(DownloadInfo.STATUS_WAIT);
        }
        post(info, new Event() {
            @Override
            public void fire(AbsDownloadListener l) {
                l.onWaited();
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                runTask(info);
            }
        });
    }

    @Override
    public void remove(DownloadInfo info) {
        if (info == null) {
            return;
        }
        Call call;
        synchronized (this) {
            info.setStatus(DownloadInfo.STATUS_REMOVED);
            if (tasks.get(info.getId()) == info) {
                tasks.remove(info.getId());
            }
            call = calls.remove(info);
        }
        if (call != null) {
            call.cancel();
        }
        if (!TextUtils.isEmpty(info.getPath())) {
            new File(info.getPath()).delete();
        }
        post(info, new Event() {
            @Override
            public void fire(AbsDownloadListener l) {
                l.onRemoved();
            }
        });
    }

    @Override
    public synchronized DownloadInfo getDownloadById(String id) {
        return tasks.get(id);
    }

    @Override
    public synchronized List<DownloadInfo> findAllDownloading() {
        List<DownloadInfo> list = new ArrayList<>();
        for (DownloadInfo info : tasks.values()) {
            if (info.getStatus() == DownloadInfo.STATUS_WAIT || info.getStatus() == DownloadInfo.STATUS_DOWNLOADING) {
                list.add(info);
            }
        }
        return list;
    }

    private void runTask(final DownloadInfo info) {
        if (info.getStatus() != DownloadInfo.STATUS_WAIT) {
            return; // removed while waiting
        }
        info.setStatus(DownloadInfo.STATUS_DOWNLOADING);
        post(info, new Event() {
            @Override
            public void fire(AbsDownloadListener l) {
                l.onStart();
            }
        });
        DownloadException error;
        try {
            transfer(info, info.getUri());
            error = null;
        } catch (DownloadException e) {
            error = e;
        }
        if (error != null && error.getCode() != DownloadException.EXCEPTION_STORAGE
                && error.getCode() != DownloadException.EXCEPTION_PAUSE
                && !TextUtils.isEmpty(info.getBackupUri()) && !info.getBackupUri().equals(info.getUri())) {
            try {
                transfer(info, info.getBackupUri());
                error = null;
            } catch (DownloadException e) {
                error = e;
            }
        }
        synchronized (this) {
            calls.remove(info);
            if (info.getStatus() == DownloadInfo.STATUS_REMOVED) {
                return;
            }
            if (error == null) {
                info.setStatus(DownloadInfo.STATUS_COMPLETED);
            } else {
                info.setStatus(DownloadInfo.STATUS_ERROR);
                if (config.isRemoveDownloadFailed() && tasks.get(info.getId()) == info) {
                    tasks.remove(info.getId());
                }
            }
        }
        final DownloadException failure = error;
        post(info, new Event() {
            @Override
            public void fire(AbsDownloadListener l) {
                if (failure == null) {
                    l.onDownloadSuccess();
                } else {
                    l.onDownloadFailed(failure);
                }
            }
        });
    }

    /** Downloads uri to the task's path, resuming a partial file when the task supports ranges. */
    private void transfer(final DownloadInfo info, String uri) throws DownloadException {
        if (TextUtils.isEmpty(uri)) {
            throw new DownloadException(DownloadException.EXCEPTION_URL_NULL, "uri is empty");
        }
        if (TextUtils.isEmpty(info.getPath())) {
            throw new DownloadException(DownloadException.EXCEPTION_PATH_NULL, "path is empty");
        }
        HttpUrl url = HttpUrl.parse(uri);
        if (url == null) {
            throw new DownloadException(DownloadException.EXCEPTION_URL_ERROR, "bad uri: " + uri);
        }
        File file = new File(info.getPath());
        long start = 0;
        if (info.isSupportRanges() && file.exists() && info.getProgress() > 0 && file.length() == info.getProgress()) {
            start = file.length();
        }
        Request.Builder request = new Request.Builder().url(url);
        if (start > 0) {
            request.header("Range", "bytes=" + start + "-");
        }
        Call call = client.newCall(request.build());
        synchronized (this) {
            if (info.getStatus() == DownloadInfo.STATUS_REMOVED) {
                throw new DownloadException(DownloadException.EXCEPTION_PAUSE, "removed");
            }
            calls.put(info, call);
        }
        Response response;
        try {
            response = call.execute();
        } catch (ProtocolException e) {
            throw new DownloadException(DownloadException.EXCEPTION_PROTOCOL, e.getMessage(), e);
        } catch (IOException e) {
            throw new DownloadException(DownloadException.EXCEPTION_IO_EXCEPTION, e.getMessage(), e);
        }
        try {
            int code = response.code();
            boolean append;
            if (code == 206 && start > 0) {
                append = true;
                info.setBreakPointCount(info.getBreakPointCount() + 1);
            } else if (code == 200) {
                append = false;
                start = 0;
            } else if (code == 206 || code == 416) {
                throw new DownloadException(DownloadException.EXCEPTION_SERVER_SUPPORT_CODE, "unexpected code " + code);
            } else {
                throw new DownloadException(DownloadException.EXCEPTION_SERVER_ERROR, "server code " + code);
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new DownloadException(DownloadException.EXCEPTION_SERVER_ERROR, "no body");
            }
            long length = body.contentLength();
            if (length == 0) {
                throw new DownloadException(DownloadException.EXCEPTION_FILE_SIZE_ZERO, "empty file");
            }
            final long total = length < 0 ? -1 : start + length;
            info.setSize(total);
            writeBody(info, body.byteStream(), file, append, start, total);
        } finally {
            response.close();
        }
    }

    private void writeBody(final DownloadInfo info, InputStream in, File file, boolean append, long start,
                           final long total) throws DownloadException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new DownloadException(DownloadException.EXCEPTION_STORAGE, "cannot create " + parent);
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(file, append);
        } catch (IOException e) {
            throw new DownloadException(DownloadException.EXCEPTION_STORAGE, e.getMessage(), e);
        }
        long done = start;
        long lastPost = 0;
        byte[] buffer = new byte[8 * 1024];
        try {
            while (true) {
                int n;
                try {
                    n = in.read(buffer);
                } catch (IOException e) {
                    if (info.getStatus() == DownloadInfo.STATUS_REMOVED) {
                        throw new DownloadException(DownloadException.EXCEPTION_PAUSE, "removed");
                    }
                    throw new DownloadException(DownloadException.EXCEPTION_IO_EXCEPTION, e.getMessage(), e);
                }
                if (n == -1) {
                    break;
                }
                try {
                    out.write(buffer, 0, n);
                } catch (IOException e) {
                    throw new DownloadException(DownloadException.EXCEPTION_STORAGE, e.getMessage(), e);
                }
                done += n;
                info.setProgress(done);
                long now = System.currentTimeMillis();
                if (now - lastPost >= PROGRESS_INTERVAL_MS || done == total) {
                    lastPost = now;
                    final long progress = done;
                    post(info, new Event() {
                        @Override
                        public void fire(AbsDownloadListener l) {
                            l.onDownloading(progress, total);
                        }
                    });
                }
            }
        } finally {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
        if (total > 0 && done != total) {
            throw new DownloadException(DownloadException.EXCEPTION_IO_EXCEPTION, "incomplete: " + done + "/" + total);
        }
    }

    private interface Event {
        void fire(AbsDownloadListener listener);
    }

    private void post(final DownloadInfo info, final Event event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AbsDownloadListener listener = info.getDownloadListener();
                if (listener != null) {
                    event.fire(listener);
                }
            }
        });
    }
}
