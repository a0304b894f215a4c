/*
 * Keeps a single upgrade APK download through the ixuea DownloadManager and relays its lifecycle
 * to registered listeners. scheduleUpgrade finds or builds a DownloadInfo, keyed by the configured
 * MD5 or by the MD5 of the URL, and stores it in mDownloadInfo. It refuses to start while a
 * different task is held, then attaches a listener that reports the outcome through
 * UpgradeReporter and notifies listeners. mDownloadInfo is cleared on completion, success, failure
 * or cancalDownload, which frees the service for the next schedule. queryUpgradeProgress reads
 * progress back from the manager by the configured MD5 only.
 */
package com.market;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixuea.android.downloader.DownloadService;
import com.ixuea.android.downloader.callback.AbsDownloadListener;
import com.ixuea.android.downloader.callback.DownloadManager;
import com.ixuea.android.downloader.domain.DownloadInfo;
import com.ixuea.android.downloader.exception.DownloadException;
import com.market.bean.UpgradeConfig;
import com.market.callBack.IUpgradeStateListener;
import com.market.net.UpgradeReporter;
import com.market.utils.Md5Util;
import com.market.view.UpgradeToast;

import java.util.ArrayList;
import java.util.List;

import org.gartebex.applicationupdate.R;

public final class UpgradeService {
    private static final String TAG = "UpgradeService";

    /**
     * Listeners in registration order; add allows duplicates, so a listener registered twice is
     * notified twice per event.
     */
    private final List<IUpgradeStateListener> mUpgradeStateListeners = new ArrayList<>();

    /**
     * The one task this service is driving; null whenever no download is in progress, which is
     * what lets scheduleUpgrade accept a new task.
     */
    private DownloadInfo mDownloadInfo;

    private static UpgradeService mUpgradeService;

    private UpgradeService() {

    }

    /**
     * Lazily creates the shared instance on first call; later calls return the same object.
     */
    public static UpgradeService getInstance() {
        if(mUpgradeService == null) {
            mUpgradeService = new UpgradeService();
        }

        return mUpgradeService;
    }

    /**
     * 注册升级状态回调接口
     *
     * @param listener
     *            接口实例
     */
    public void registerUpgradeStateListener(IUpgradeStateListener listener) {
        mUpgradeStateListeners.add(listener);
    }

    public void unregisterDownloadStateCallback(IUpgradeStateListener listener) {
        mUpgradeStateListeners.remove(listener);
    }

    /**
     * 取消下载
     *
     */
    public void cancalDownload(Context context) {
        // Only the task held in mDownloadInfo is removed; other records in the manager are left
        // alone, and the call does nothing when no task is held.
        DownloadManager downloadManager = DownloadService.getDownloadManager(context);
        if(mDownloadInfo != null) {
            downloadManager.remove(mDownloadInfo);
            mDownloadInfo = null;
        }
    }

    /**
     * 查询下载升级包进度
     *
     * @param upgradeConfig
     *            升级包配置项
     * @return 下载进度
     */
    public long queryUpgradeProgress(Context context, UpgradeConfig upgradeConfig) {
        if(upgradeConfig == null) {
            return 0;
        }
        // The configured MD5 is the download id, so a download scheduled without an MD5 (keyed by
        // the URL hash instead) is not found here and reports 0.
        String id = upgradeConfig.getUpgradeApkMd5();
        if(TextUtils.isEmpty(id)) {
            return 0;
        }

        DownloadManager downloadManager = DownloadService.getDownloadManager(context);
        DownloadInfo downloadInfo = downloadManager.getDownloadById(id);
        if(downloadInfo != null) {
            return downloadInfo.getProgress();
        }

        return 0;
    }

    /**
     * 下载升级包
     *
     * @param upgradeConfig
     *            升级包配置项
     * @param isTips
     *            下载失败时是否提示
     */
    public void scheduleUpgrade(final Context context, final UpgradeConfig upgradeConfig,
                                final boolean isTips) {
        if(upgradeConfig == null) {
            return;
        }

        String upgradeApkMd5 = upgradeConfig.getUpgradeApkMd5();
        String upgradeUrl = upgradeConfig.getUpgradeUrl();
        String upgradeSpareUrl = upgradeConfig.getUpgradeSpareUrl();
        String savePath = upgradeConfig.getSavePath();

        // The spare URL and MD5 may be empty, but without a primary URL and a save path nothing is
        // scheduled.
        if(TextUtils.isEmpty(upgradeUrl) || TextUtils.isEmpty(savePath)) {
            return;
        }

        // 获取下载管理器
        DownloadManager downloadManager = DownloadService.getDownloadManager(context);
        DownloadInfo downloadInfo;
        if(TextUtils.isEmpty(upgradeApkMd5)) {
            // With no MD5 configured, the URL hash becomes the id; an existing record under that
            // id that is not the held task is removed, so the download starts over instead of
            // resuming an entry that cannot be checked against a hash.
            upgradeApkMd5 = Md5Util.md5(upgradeUrl);
            downloadInfo = downloadManager.getDownloadById(upgradeApkMd5);
            if(downloadInfo != null && downloadInfo != mDownloadInfo) {
                downloadManager.remove(downloadInfo);
                downloadInfo = null;
            }
        } else {
            downloadInfo = downloadManager.getDownloadById(upgradeApkMd5);
        }

        // No reusable record, so a fresh task is built; the spare URL is passed as the backup URI.
        if(downloadInfo == null) {
            downloadInfo = new DownloadInfo.Builder().setId(upgradeApkMd5)
                    .setUrl(upgradeUrl)
                    .setBackupUri(upgradeSpareUrl)
                    .setPath(savePath)
                    .build();
        }

        DownloadInfo preDownloadInfo = mDownloadInfo;
        // Only one task runs at a time: if a different task is already held, this call returns
        // without touching it. The same object passes and gets a new listener and a resubmit.
        if(preDownloadInfo != null && preDownloadInfo != downloadInfo) {
            // 下载任务已存在
            return;
        }

        mDownloadInfo = downloadInfo;

        // An already finished record fires onSuccess on a copy of the listeners straight away,
        // skips success reporting and leaves the service idle.
        if(mDownloadInfo.isComplete()) {
            // 如果下载完成直接回调
            ArrayList<IUpgradeStateListener> listeners = new ArrayList<>(mUpgradeStateListeners);
            for(IUpgradeStateListener listener : listeners) {
                listener.onSuccess();
            }

            mDownloadInfo = null;
            return;
        }

        // 设置下载监听器
        mDownloadInfo.setDownloadListener(new AbsDownloadListener() {

            @Override
            public void onStart() {
                super.onStart();

                // Each callback iterates a copy so listeners may unregister themselves during
                // notification without breaking the loop.
                ArrayList<IUpgradeStateListener> listeners = new ArrayList<>(mUpgradeStateListeners);
                for(IUpgradeStateListener listener : listeners) {
                    listener.onPrepared();
                }
            }

            @Override
            public void onDownloading(long progress, long totalLength) {
                super.onDownloading(progress, totalLength);

                ArrayList<IUpgradeStateListener> listeners = new ArrayList<>(mUpgradeStateListeners);
                for(IUpgradeStateListener listener : listeners) {
                    listener.onProgress(progress, totalLength);
                }
            }

            @Override
            public void onDownloadSuccess() {
                super.onDownloadSuccess();
                // 上报下载成功
                reportDownloadSuccess();

                //防止在onSuccess接口中注销监听，导致并发错误
                ArrayList<IUpgradeStateListener> listeners = new ArrayList<>(mUpgradeStateListeners);
                for(IUpgradeStateListener listener : listeners) {
                    listener.onSuccess();
                }

                mDownloadInfo = null;
            }

            @Override
            public void onDownloadFailed(DownloadException e) {
                super.onDownloadFailed(e);
                // 上报下载失败
                reportDownloadFailure(e);
                ArrayList<IUpgradeStateListener> listeners = new ArrayList<>(mUpgradeStateListeners);
                for(IUpgradeStateListener listener : listeners) {
                    listener.onFailure(e);
                }
                // The toast uses the application context, so it does not depend on the caller's
                // Activity still being alive when the failure arrives.
                if(isTips) {
                    UpgradeToast.showOnCenter(context.getApplicationContext(),
                            context.getApplicationContext()
                                    .getString(R.string.normal_upgrade_download_fail),
                            Toast.LENGTH_SHORT);
                }

                // Cleared last so reportDownloadFailure above could still read the URI from the
                // held task.
                mDownloadInfo = null;
            }
        });

        // 提交下载请求
        downloadManager.download(mDownloadInfo);
    }


    /**
     * 上报下载成功数据
     *
     */
    private void reportDownloadSuccess() {
        // Nothing is reported once the task was cleared or has no URI; the host parsed from the
        // URI identifies which server served the file.
        if(mDownloadInfo == null) {
            return;
        }

        String uri = mDownloadInfo.getUri();
        if(TextUtils.isEmpty(uri)) {
            return;
        }

        String host = Uri.parse(uri).getHost();

        // Seconds since the task was created, truncated by integer division: 10,000 ms elapsed
        // gives 10, and 1,999 ms gives 1.
        long duration = (System.currentTimeMillis() - mDownloadInfo.getCreateAt()) / 1000;
        UpgradeReporter.onReportDownloadSuccess(host, duration, mDownloadInfo.getBreakPointCount());
    }


    /**
     * 上报下载失败数据
     *
     */
    private void reportDownloadFailure(Throwable e) {
        // Mirrors the success report: skips a cleared task or an empty URI and sends only the host
        // with the error.
        if(mDownloadInfo == null) {
            return;
        }

        String uri = mDownloadInfo.getUri();
        if(TextUtils.isEmpty(uri)) {
            return;
        }

        String host = Uri.parse(uri).getHost();
        UpgradeReporter.onReportDownloadFailure(host, e);
    }
}
