/*
 * Loads the detail of one app over the network on an IO thread and handles the reply on the main
 * thread. A reply with entries is published whole in mAppDetail and also split into display
 * strings taken from its first entry. An empty reply or a failure sets mErrorTip to a string
 * resource id instead. The class also reports a download count for an app, and starts or stops
 * CoreService together with ApkManager registration when the screen was opened from another app.
 * It can also remove a queued download whose id is the package name.
 */
package com.fenrelia.marketframework.viewmodel

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixuea.android.downloader.DownloadService
import com.fenrelia.framework.api.RetrofitClient
import com.fenrelia.framework.model.AppDetailData
import com.fenrelia.framework.utils.Logger
import com.fenrelia.framework.utils.SnUtils
import com.fenrelia.marketframework.R
import com.fenrelia.marketframework.service.CoreService
import com.fenrelia.marketframework.util.ApkManager
import com.fenrelia.marketframework.util.DownloadConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AppDetailViewModel(context: Context) : ViewModel() {

    /**
     * 日志打印时的标记
     */
    private val TAG = "AppDetailViewModel"

    /**
     * 应用详情观察对象
     */
    val mAppDetail = MutableLiveData<AppDetailData>()

    /**
     * 错误提示信息 为ID
     */
    val mErrorTip = MutableLiveData<Int>()

    /**
     * These display fields are written only by updateInfo, from the first entry of listApp, and
     * most of them get a leading space.
     */
    val appName = MutableLiveData<String>()
    val version = MutableLiveData<String>()

    val size = MutableLiveData<String>()
    val date = MutableLiveData<String>()
    val downloadCount = MutableLiveData<String>()
    val content = MutableLiveData<String>()
    val features = MutableLiveData<String>()

    /**
     * 方法:获取应用详情的数据
     *
     * @param appId 应用id
     */
    fun getAppDetailMassage(packageName: String, appId: String, language:String, sn:String): MutableLiveData<AppDetailData> {
        // The method returns mAppDetail at once, before the reply arrives, so callers must observe
        // it. This try only catches errors thrown while the chain is built; errors in the request
        // itself reach the second lambda instead.
        try {
            RetrofitClient.get()
                    .getAppDetail(packageName, appId, language, sn, "json")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Both checks must pass before updateInfo runs, which keeps listApp[0] in
                        // range. For example, rows=1 with an empty listApp still shows the error
                        // tip.
                        if (it.rows != 0
                                && it.listApp?.isNotEmpty() == true) {
                            mAppDetail.value = it
                            updateInfo(it)
                        } else {
                            mErrorTip.value = R.string.no_app_detail
                        }
                    }, {
                        it.printStackTrace()
                        // A failed request and an empty reply show the same message.
                        mErrorTip.value = R.string.no_app_detail
                    })

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mAppDetail
    }

    /**
     * The serial comes from SnUtils, not from a caller argument, and the outcome is only logged.
     */
    fun updateAppTimes(appId: String){
        RetrofitClient.get()
                .getUpdateAppTimes(appId, SnUtils.getDesStbSn())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.d(TAG, "updateAppTimes success")
                }, {
                    Log.d(TAG, "updateAppTimes error")
                })
    }

    private fun updateInfo(info: AppDetailData) {
        // This shadows the parameter with the first app entry, which the caller has already
        // checked exists.
        val info = info.listApp[0]
        appName.value = " ${info.getAppName()}"
        // For example, an app version of 2.1 is shown as " V2.1".
        version.value = " V${info.getAppVersion()}"
        size.value = " ${info.getAppSize()}"
        date.value = " ${info.getAppDate()}"
        downloadCount.value = " ${info.getAppTimes()}"
        content.value = info.getAppDesprition()
        // When the features text is empty, the previous value of features is kept rather than
        // cleared.
        if (info.getFeatures().length > 0) {
            features.value = info.getFeatures()
        }
    }

    /**
     * This does nothing unless isFromThirdApp is true, so stopCoreService must get the same flag
     * for register and unregister to stay paired.
     */
    fun startCoreService(context: Context, isFromThirdApp: Boolean) {
        if (isFromThirdApp) {
            context.startService(Intent(context, CoreService::class.java))
            ApkManager.getInstance().register()
        }
    }

    fun stopCoreService(context: Context, isFromThirdApp: Boolean) {
        if (isFromThirdApp) {
            context.stopService(Intent(context, CoreService::class.java))
            ApkManager.getInstance().unregister()
        }
    }

    /**
     * The download is looked up by the package name used as its id; when no task is found, nothing
     * is removed.
     */
    fun removeDownloadTask(context: Context, pkg: String) {
        Logger.d(TAG, "移除下载任务：$pkg")
        var downloadManager = DownloadService.getDownloadManager(context, DownloadConfig.downConfig())
        var download = downloadManager.getDownloadById(pkg)
        if( download != null) {
            downloadManager.remove(download)
        }
    }

}
