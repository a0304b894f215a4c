/*
 * Tracks the download and install progress of app packages, keyed by package name, and broadcasts
 * each change. A download started by downloadApk or startDownload is queued on the ixuea download
 * manager. Its listener callbacks, and the Installed events received on EventBus, all end in
 * postPatchInstallEvent. That method updates the per-instance state map, posts a PatchInstallEvent
 * on EventBus and calls every registered ApkStateListener. Packages downloaded through downloadApk
 * are also tracked in the shared mDownloadDataList, along with success and failure counters, and
 * register must be called before install results reach handleInstallEvent.
 */
package com.fenrelia.marketframework.util

import android.annotation.SuppressLint
import android.content.Context
import com.ixuea.android.downloader.DownloadService
import com.ixuea.android.downloader.callback.AbsDownloadListener
import com.ixuea.android.downloader.domain.DownloadInfo
import com.ixuea.android.downloader.exception.DownloadException
import com.fenrelia.framework.model.AppDataInfo
import com.fenrelia.framework.model.AppStarInfo
import com.fenrelia.framework.utils.Logger
import com.fenrelia.marketframework.bean.InstallType
import com.fenrelia.marketframework.bean.Installed
import com.fenrelia.marketframework.bean.PatchInstallEvent
import com.fenrelia.marketframework.ui.fragment.RecommendFragment
import com.fenrelia.marketframework.view.DownloadProgressBar.State
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ApkManager {
    /**
     * Called in insertion order by postPatchInstallEvent; ArrayList allows duplicates, so adding
     * the same listener twice makes it fire twice.
     */
    val mApkStateListeners = ArrayList<ApkStateListener>()

    //应用的下载和安装状态管理
    val mApkStateList = HashMap<String, State>()

    /**
     * Must run before handleInstallEvent can receive Installed events; the isRegistered check
     * keeps a second call from registering again.
     */
    fun register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Drops all listeners, both state maps and the progress map, then removes every download the
     * manager still reports as in progress; the four counters are kept and EventBus registration
     * is left as it is.
     */
    fun destory(context: Context) {
        mApkStateListeners.clear()
        mApkStateList.clear()
        mDownloadDataList.clear()
        mDownloadProgressList.clear()
        val manager = DownloadService.getDownloadManager(context, DownloadConfig.downConfig())
        // Loops over a copy, so the loop does not depend on whether manager.remove changes the
        // list that findAllDownloading returned.
        val list: MutableList<DownloadInfo> = ArrayList()
        list.addAll(manager.findAllDownloading())
        for (info in list) {
            manager.remove(info)
        }
    }

    fun addApkStateListener(listener: ApkStateListener) {
        mApkStateListeners.add(listener)
    }

    fun removeApkStateListener(listener: ApkStateListener) {
        mApkStateListeners.remove(listener)
    }

    /**
     * Reads the per-instance map written by postPatchInstallEvent; an unknown package gives false.
     */
    fun queryApkInstalling(pkgName: String): Boolean {
        val state = mApkStateList[pkgName]
        return state == State.INSTALLING
    }

    fun queryApkInstallState(pkgName: String): State? {
        return mApkStateList[pkgName]
    }

    /**
     * Reads the shared mDownloadDataList, which only downloadApk and handleInstallEvent write;
     * returns null for a package never tracked there.
     */
    fun queryApkState(pkgName: String): State? {
        return mDownloadDataList[pkgName]
    }

    fun queryRecommendApkInstalling(pkgName: String): Boolean {
        val state = mDownloadDataList[pkgName]
        return state == State.INSTALLING
    }

    fun queryRecommendApkDownloading(pkgName: String): Boolean {
        val state = mDownloadDataList[pkgName]
        return state == State.DOWNLOADING
    }

    fun clearRecommendApkState(pkgName: String) {
        mDownloadDataList.remove(pkgName)
    }

    fun clearApkState(pkgName: String) {
        mApkStateList.remove(pkgName)
    }

    /**
     * Installs a file already at the standard download path without touching mDownloadDataList or
     * the counters, then reports INSTALLING.
     */
    fun installApk(context: Context, pkgName: String) {
        val filePath = FileUtils.getDownloadFilePath(pkgName)
        InstallApk.patchInstall(context, filePath, pkgName)
        Logger.d(TAG, "filePath :$filePath")
        postPatchInstallEvent(pkgName, State.INSTALLING)
    }

    fun postPatchInstallEvent(pkg: String, state: State, progress: Int = 0) {
        // Only the listed states are stored; any other state, such as WAITING, removes the
        // package, so queryApkInstallState returns null while a download waits.
        when (state) {
            State.DOWNLOADING, State.DOWNLOAD_FAILED, State.INSTALLING, State.INSTALLED, State.UNINSTALL, State.INSTALL_FAILED -> mApkStateList[pkg] = state
            else -> clearApkState(pkg)
        }
        // Listeners and EventBus subscribers get the same event object; progress stays 0 unless a
        // download callback passes it.
        val event = PatchInstallEvent(pkg, state, progress)
        EventBus.getDefault().post(event)
        for (listener in mApkStateListeners) {
            listener.onApkState(event)
        }
    }

    /**
     * state is compared with RecommendFragment.DOWNLOADED: a finished file is installed at once
     * and counted as a download success, and anything else queues a fresh download.
     */
    fun downloadApk(context: Context, pkgName: String, info: AppStarInfo, state: Int) {
        if (state == RecommendFragment.DOWNLOADED) {
            val filePath = FileUtils.getDownloadFilePath(pkgName)
            InstallApk.patchInstall(context, filePath, pkgName)
            downloadSuccessNum++
            mDownloadDataList[pkgName] = State.INSTALLING
            postPatchInstallEvent(pkgName, State.INSTALLING)
        } else {
            val manager = DownloadService.getDownloadManager(context, DownloadConfig.downConfig())
            val oldInfo = manager.getDownloadById(pkgName)
            // Any earlier task with this package id is removed first, so only one task per id is
            // queued.
            if (oldInfo != null) manager.remove(oldInfo)
            val downloadFilePath = FileUtils.getDownloadFilePath(pkgName)
            val newInfo = DownloadInfo.Builder()
                    .setId(pkgName)
                    .setUrl(info.getAppUrl())
                    .setBackupUri(info.getAppSpareUrl())
                    .setPath(downloadFilePath)
                    .build()
            newInfo.setSupportRanges(true)
            newInfo.setDownloadListener(object : AbsDownloadListener() {
                override fun onStart() {
                    mDownloadDataList[pkgName] = State.DOWNLOADING
                    postPatchInstallEvent(pkgName, State.DOWNLOADING)
                }

                // Waiting in the queue is reported as DOWNLOADING here, while startDownload
                // reports WAITING.
                override fun onWaited() {
                    mDownloadDataList[pkgName] = State.DOWNLOADING
                    postPatchInstallEvent(pkgName, State.DOWNLOADING)
                }

                override fun onDownloading(p: Long, size: Long) {
                    // Percentage from bytes: p=512 and size=2048 give 100*512/2048 = 25; the
                    // arithmetic is done in Long before toInt.
                    val progress = (100 * p / size).toInt()
                    mDownloadProgressList[pkgName] = progress
                    postPatchInstallEvent(pkgName, State.DOWNLOADING, progress)
                    mDownloadDataList[pkgName] = State.DOWNLOADING
                }

                // Setting INSTALLING keeps the package in mDownloadDataList, which
                // handleInstallEvent needs before it updates the map and counters for this
                // package.
                override fun onDownloadSuccess() {
                    postPatchInstallEvent(pkgName, State.INSTALLING)
                    mDownloadDataList[pkgName] = State.INSTALLING
                    downloadSuccessNum++
                    InstallApk.patchInstall(context, downloadFilePath, pkgName)
                    mDownloadProgressList.remove(pkgName)
                    Logger.d(TAG, "onDownloadSuccess : $pkgName ;downloadSuccessNum :$downloadSuccessNum")
                }

                // Shows a toast, drops the progress, counts the failure and records
                // DOWNLOAD_FAILED in both maps.
                override fun onDownloadFailed(e: DownloadException) {
                    ToastUtil.showDownloadException(context, e)
                    mDownloadProgressList.remove(pkgName)
                    downloadFailNum++
                    postPatchInstallEvent(pkgName, State.DOWNLOAD_FAILED)
                    mDownloadDataList[pkgName] = State.DOWNLOAD_FAILED
                    Logger.d(TAG, "onDownloadFailed : $pkgName ;downloadFailNum :$downloadFailNum")
                }
            })
            manager.download(newInfo)
        }
    }

    /**
     * Follows the same flow as the else branch of downloadApk, but leaves mDownloadDataList and
     * the counters untouched and does not enable range support.
     */
    fun startDownload(context: Context, appId: String, pkgName: String, info: AppDataInfo) {
        val manager = DownloadService.getDownloadManager(context, DownloadConfig.downConfig())
        val oldInfo = manager.getDownloadById(pkgName)
        if (oldInfo != null) manager.remove(oldInfo)
        val saveFilePath = FileUtils.getDownloadFilePath(pkgName)

        val newInfo: DownloadInfo? = DownloadInfo.Builder()
                .setId(pkgName)
                .setUrl(info.getAppUrl())
                .setBackupUri(info.getSpareUrl())
                .setPath(saveFilePath)
                .build()
        newInfo?.setDownloadListener(object : AbsDownloadListener() {
            override fun onStart() {
                postPatchInstallEvent(pkgName, State.DOWNLOADING, 0)
            }

            override fun onWaited() {
                // WAITING is not a stored state, so this removes the package from mApkStateList.
                postPatchInstallEvent(pkgName, State.WAITING, 0)
            }

            override fun onDownloading(p: Long, size: Long) {
                val progress = (100 * p / size).toInt()
                mDownloadProgressList[pkgName] = progress
                postPatchInstallEvent(pkgName, State.DOWNLOADING, progress)
            }

            override fun onDownloadSuccess() {
                mDownloadProgressList.remove(pkgName)
                postPatchInstallEvent(pkgName, State.INSTALLING)
                InstallApk.patchInstall(context, saveFilePath, pkgName)
            }

            override fun onDownloadFailed(e: DownloadException) {
                ToastUtil.showDownloadException(context, e)
                mDownloadProgressList.remove(pkgName)
                postPatchInstallEvent(pkgName, State.DOWNLOAD_FAILED)
            }
        })
        manager.download(newInfo)
    }

    /**
     * Runs on the main thread. For each install result, the recommend map and counters change only
     * when the package is already in mDownloadDataList, but the state event is posted for every
     * package.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleInstallEvent(event: Installed) {
        when (event.type) {
            InstallType.SILENCE_INSTALL_SUCCESS -> {
                if (mDownloadDataList.containsKey(event.pkg)) {
                    Logger.d(TAG, "RECONMMEND  SILENCE_INSTALL_SUCCESS ,PKG:" + event.pkg + "," + installSuccessNum)
                    mDownloadDataList[event.pkg] = State.INSTALLED
                    installSuccessNum++
                }
                postPatchInstallEvent(event.pkg, State.INSTALLED)
            }
            InstallType.SILENCE_INSTALL_FAIL -> {
                if (mDownloadDataList.containsKey(event.pkg)) {
                    mDownloadDataList[event.pkg] = State.INSTALL_FAILED
                    Logger.d(TAG, "RECONMMEND  SILENCE_INSTALL_FAIL ,PKG:" + event.pkg + "，" + installFailNum)
                    installFailNum++
                }
                postPatchInstallEvent(event.pkg, State.INSTALL_FAILED)
            }
            InstallType.UNINSTALL -> {
                if (mDownloadDataList.containsKey(event.pkg)) {
                    mDownloadDataList[event.pkg] = State.UNINSTALL
                    Logger.d(TAG, "RECONMMEND  UNINSTALL ,PKG:" + event.pkg)
                }
                postPatchInstallEvent(event.pkg, State.UNINSTALL)
            }
            // A plain INSTALL is handled like a silent install success; the else branch ignores
            // all other types.
            InstallType.INSTALL -> {
                if (mDownloadDataList.containsKey(event.pkg)) {
                    mDownloadDataList[event.pkg] = State.INSTALLED
                    installSuccessNum++
                }
                postPatchInstallEvent(event.pkg, State.INSTALLED)
            }
            else -> {
            }
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var mApkManager: ApkManager? = null

        val TAG = ApkManager::class.java.simpleName

        /**
         * Shared across instances, unlike mApkStateList; destory clears it and
         * clearRecommendApkState removes single entries.
         */
        val mDownloadDataList: HashMap<String, State> = HashMap<String, State>()
        /**
         * Latest download percentage per package, removed when a download succeeds or fails.
         */
        val mDownloadProgressList: HashMap<String, Int> = HashMap<String, Int>()

        /**
         * Running totals that are only logged in this class; destory does not reset them.
         */
        var downloadSuccessNum = 0
        var installSuccessNum = 0
        var downloadFailNum = 0
        var installFailNum = 0

        /**
         * Creates the instance on the first call and returns the same object afterwards.
         */
        fun getInstance(): ApkManager {
            if (mApkManager == null) {
                mApkManager = ApkManager()
            }
            return mApkManager!!
        }
    }
}
