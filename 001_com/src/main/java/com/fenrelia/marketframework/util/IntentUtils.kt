/*
 * Builds an ACTION_VIEW intent that opens the system installer for an APK file. On Android N and
 * later, the file is shared through a FileProvider whose authority is the package name plus
 * ".downloadFileProvider", and the receiver is granted URI access. Older versions use a plain file
 * URI. NEW_TASK lets callers start the intent from a context that is not an activity.
 */
package com.fenrelia.marketframework.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

object IntentUtils {
    /**
     * 构建安装intent
     */
    fun buildAppInstallIntent(context: Context, filePath: File): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Throws IllegalArgumentException if the file lies outside the paths set up for this
            // provider.
            val apkUri = FileProvider.getUriForFile(
                context,
                context.packageName + ".downloadFileProvider",
                filePath
            )
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        } else {
            val apkUri = Uri.fromFile(filePath)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        }
        return intent
    }
}
