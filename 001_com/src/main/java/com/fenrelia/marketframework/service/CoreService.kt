/*
 * Keeps three broadcast receivers registered for as long as the service lives: package added,
 * removed and replaced; silent install results sent under SILENCE_INSTALL_ACTION; and connectivity
 * changes. onCreate registers them on the service context and onDestroy unregisters the same
 * stored instances. Each receiver turns its broadcast into an event on the default EventBus,
 * Installed for package changes and install results, NetworkEvent for connectivity. The silent
 * install path may also open the system confirmation screen or delete the installed APK file.
 */
package com.fenrelia.marketframework.service

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInstaller
import android.net.ConnectivityManager
import android.os.IBinder
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.fenrelia.framework.event.NetworkEvent
import com.fenrelia.framework.utils.Logger
import com.fenrelia.framework.utils.NetworkUtils
import com.fenrelia.framework.utils.RxSchedulerHelper
import com.fenrelia.marketframework.bean.InstallFailedType
import com.fenrelia.marketframework.bean.InstallType
import com.fenrelia.marketframework.bean.Installed
import com.fenrelia.marketframework.util.ApkManager
import com.fenrelia.marketframework.util.FileUtils

import io.reactivex.Observable

import org.greenrobot.eventbus.EventBus

class CoreService : Service() {

    /**
     * Stored so onDestroy unregisters exactly the instances onCreate registered; null until
     * registration runs.
     */
    private var installedReceiver: InstalledReceiver? = null
    private var networkReceiver: NetworkReceiver? = null
    private var silenceInstalledReceiver: SilenceInstalledReceiver? = null

    private val TAG = "CoreService"

    override fun onCreate() {
        super.onCreate()
        Logger.d(TAG, "onCreate")

        registerReceiver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d(TAG, "onDestroy")

        unRegisterReceiver(this)
    }

    /**
     * 注册广播
     */
    private fun registerReceiver(context: Context) {
        installedReceiver = InstalledReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED)
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED)
        intentFilter.addAction("android.intent.action.Installed")
        // Package broadcasts carry a package: URI, and a filter without this data scheme would
        // match none of them.
        intentFilter.addDataScheme("package")
        context.registerReceiver(installedReceiver, intentFilter)

        silenceInstalledReceiver =
                SilenceInstalledReceiver()
        val intentFilter2 = IntentFilter()
        intentFilter2.addAction(SILENCE_INSTALL_ACTION)
        // Not exported, so other apps cannot deliver SILENCE_INSTALL_ACTION to this receiver.
        context.registerReceiver(
            silenceInstalledReceiver,
            intentFilter2,
            Context.RECEIVER_NOT_EXPORTED
        )

        networkReceiver = NetworkReceiver()
        val intentFilterNetwork = IntentFilter()
        intentFilterNetwork.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(networkReceiver, intentFilterNetwork)
    }

    /**
     * 解绑广播
     */
    private fun unRegisterReceiver(context: Context) {
        // A receiver whose registration never ran is skipped, since unregistering an unknown
        // receiver throws IllegalArgumentException.
        if (installedReceiver != null)
            context.unregisterReceiver(installedReceiver)
        if (silenceInstalledReceiver != null)
            context.unregisterReceiver(silenceInstalledReceiver)
        if (networkReceiver != null)
            context.unregisterReceiver(networkReceiver)
    }

    /**
     * No binder is returned, so clients can start the service but cannot call into it.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    class InstalledReceiver : BroadcastReceiver() {

        private val TAG = "InstalledReceiver"

        override fun onReceive(context: Context, intent: Intent) {

            if (intent.action == Intent.ACTION_PACKAGE_ADDED) {
                val str = intent.dataString
                Logger.i(TAG, "安装了 :$str")

                if (str == null) return

                try {
                    // The data string looks like package:com.example.app, so split(":")[1] gives
                    // com.example.app; without a colon the index throws, the catch swallows it,
                    // and no event is posted.
                    EventBus.getDefault().post(Installed(str.split(":")[1], InstallType.INSTALL))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (intent.action == Intent.ACTION_PACKAGE_REMOVED) {
                val replaceStr = intent.dataString
                Logger.i(TAG, "卸载了 :$replaceStr")

                if (replaceStr == null) return

                try {
                    // The UNINSTALL event is posted only after both state clears return; an
                    // exception in either skips the event.
                    ApkManager.getInstance().clearApkState(replaceStr)
                    ApkManager.getInstance().clearRecommendApkState(replaceStr)

                    EventBus.getDefault().post(
                        Installed(replaceStr.split(":")[1],
                            InstallType.UNINSTALL
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (intent.action == Intent.ACTION_PACKAGE_REPLACED) {
                val str = intent.dataString
                Logger.i(TAG, "更新了 :$str")

                if (str == null) return

                try {
                    EventBus.getDefault().post(
                        Installed(str.split(":")[1],
                            InstallType.UPDATE
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Handles silent install results: opens user confirmation, or posts success and deletes the
     * APK, or posts a classified failure.
     */
    class SilenceInstalledReceiver : BroadcastReceiver() {

        private val TAG = "SilenceInstalledReceiver"

        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == SILENCE_INSTALL_ACTION) {
                val extras = intent.extras

                // Missing extras or keys give empty strings; an empty file path makes
                // deleteInstallFile return without deleting.
                val pkg = extras?.getString(SILENCE_INSTALL_PKG) ?: ""
                val file = extras?.getString(SILENCE_INSTALL_FILE) ?: ""

                // The STATUS_FAILURE fallback applies only when the intent carries no extras
                // bundle at all.
                val status = extras?.getInt(PackageInstaller.EXTRA_STATUS)
                        ?: PackageInstaller.STATUS_FAILURE
                when (status) {
                    PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                        Logger.d(TAG, "不能静默安装，弹出用户操作界面:$pkg")
                        val confirmIntent =
                                intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
                        // A receiver's context is not an Activity, so starting the confirmation
                        // screen needs FLAG_ACTIVITY_NEW_TASK.
                        confirmIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(confirmIntent)
                    }
                    PackageInstaller.STATUS_SUCCESS -> {
                        Logger.d(TAG, "静默安装成功:$pkg")
                        // The event is posted before deletion starts, and the file is deleted only
                        // here; failed installs keep it.
                        EventBus.getDefault().post(Installed(pkg, InstallType.SILENCE_INSTALL_SUCCESS))

                        // 删除安装包文件
                        deleteInstallFile(file)
                    }
                    else -> {
                        Logger.d(TAG, "静默安装失败:$pkg")

                        // For example STATUS_FAILURE_STORAGE maps to INSUFFICIENT_STORAGE, while
                        // STATUS_FAILURE_ABORTED falls to UNKNOWN.
                        val installFailedType: InstallFailedType = when (status) {
                            PackageInstaller.STATUS_FAILURE_INVALID -> InstallFailedType.INVALID
                            PackageInstaller.STATUS_FAILURE_STORAGE -> InstallFailedType.INSUFFICIENT_STORAGE
                            else -> InstallFailedType.UNKNOWN
                        }

                        EventBus.getDefault().post(Installed(pkg, InstallType.SILENCE_INSTALL_FAIL, installFailedType))
                    }
                }
            }
        }

        private fun deleteInstallFile(file: String) {
            if (TextUtils.isEmpty(file)) return
            // fromCallable defers the delete until subscribe, which runs it on the schedulers
            // io2main applies; the delete result is only logged.
            Observable.fromCallable {
                val r = FileUtils.deleteFile(file)
                Logger.d(TAG, "删除安装文件：$file, r: $r")
            }
                .compose(RxSchedulerHelper.io2main())
                .subscribe()
        }
    }

    class NetworkReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.action)) {
                // Posts the current state on every connectivity broadcast, even when it has not
                // changed.
                EventBus.getDefault().post(NetworkEvent(NetworkUtils.isNetworkEnable(context)))
            }
        }
    }

    companion object {
        /**
         * Action and extra keys the result broadcast must use; SilenceInstalledReceiver reads the
         * package name and APK path under these keys.
         */
        val SILENCE_INSTALL_ACTION = "com.fenrelia.market.SILENCE_INSTALL"

        val SILENCE_INSTALL_PKG = "install_pkg"
        val SILENCE_INSTALL_FILE = "install_file_path"
    }
}
