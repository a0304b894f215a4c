/*
 * Shows short on-screen messages for download, install and network problems from any Context.
 * Every public method sits in the companion object and drops the call when the context is null or
 * is an Activity that is finishing. The error methods pick a string resource from the failure type
 * or code and pass it to showToast. Each toast goes through ToastOptimizer.fix before it is shown.
 */
package com.fenrelia.marketframework.util

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import com.core.sysopt.toast.ToastOptimizer
import com.ixuea.android.downloader.exception.DownloadException
import com.fenrelia.marketframework.R
import com.fenrelia.marketframework.bean.InstallFailedType

/**
 * Toast 统一管理类
 */
class ToastUtil {
    companion object {

        /**
         * Only an Activity can count as finishing. An application or service context always
         * returns false here, so its toasts still show.
         */
        private fun isAtyFinishing(context: Context?): Boolean {
            return context != null && (context is Activity) && context.isFinishing
        }

        /**
         * 展示安装异常的toast
         */
        fun showInstallException(context: Context?, exception: InstallFailedType?) {
            if (context == null || exception == null || isAtyFinishing(context)) {
                return
            }
            // Only INVALID and INSUFFICIENT_STORAGE show a message; every other failure type
            // returns silently.
            when (exception) {
                InstallFailedType.INVALID -> {
                    //解析异常
                    ToastUtil.showToast(context, R.string.install_failed_prase_failed)
                }
                InstallFailedType.INSUFFICIENT_STORAGE -> {
                    //空间不足
                    ToastUtil.showToast(context, R.string.install_failed_storage)
                }
                else -> {
                }
            }
        }

        /**
         * 展示下载异常的toast
         */
        fun showDownloadException(context: Context?, exception: DownloadException?) {
            if (context == null || exception == null || isAtyFinishing(context)) {
                return
            }
            // Codes 2, 3, 4, 5 and 8 share one message, and 10 has its own. Any other code shows
            // nothing.
            when (exception.code) {
                3, 4, 2, 8, 5 ->
                    ToastUtil.showToast(context, context.getString(R.string.download_failed_server))
                //空间不足
                10 -> ToastUtil.showToast(context, context.getString(R.string.download_failed_storage))
                else -> {
                }
            }
        }

        /**
         * 展示吐司文案
         */
        fun showToast(context: Context?, resId: Int, duration: Int = Toast.LENGTH_SHORT) {
            if (context != null && !isAtyFinishing(context)) {
                val toast = Toast.makeText(context, context.getString(resId), duration)
                ToastOptimizer.fix(toast)
                toast.show()
            }
        }

        /**
         * 展示吐司文案
         */
        fun showToast(context: Context?, string: String, duration: Int = Toast.LENGTH_SHORT) {
            if (context != null && !isAtyFinishing(context)) {
                val toast = Toast.makeText(context, string, duration)
                ToastOptimizer.fix(toast)
                toast.show()
            }
        }

        /**
         * 网络离线toast告知
         */
        fun networkOfflineToast(context: Context?, duration: Int = Toast.LENGTH_LONG) {
            // Inflates a custom layout centred on screen instead of plain text. It defaults to the
            // long duration, while showToast defaults to short.
            if (context != null && !isAtyFinishing(context)) {
                val toast = Toast(context)
                val view = LayoutInflater.from(context).inflate(R.layout.layout_toast_center, null)
                toast.view = view
                ToastOptimizer.fix(toast)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.duration = duration
                toast.show()
            }
        }
    }
}
