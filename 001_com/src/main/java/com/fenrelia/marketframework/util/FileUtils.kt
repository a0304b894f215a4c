/*
 * Works out one base storage directory and builds paths under it for an APK download folder and
 * for each package's APK file. The base is the app's own external files directory on Android Q and
 * later, the shared external storage root on older versions, and the app cache directory when
 * external storage is not mounted. Each path helper adds a "/" only when the base does not already
 * end with one. Only getDownloadPath creates the folder, and it does so on demand.
 */
package com.fenrelia.marketframework.util

import android.content.Context
import android.os.Build
import android.os.Environment
import com.fenrelia.framework.BaseApp
import java.io.File

object FileUtils {
    private const val APK_DOWNLOAD_PATH = "classicMarketDownload"

    /**
     * Worked out on first access and then fixed for the rest of the process, so a later change in
     * mount state does not move it; BaseApp.context must be ready by then.
     */
    private val sdcardPath: String by lazy { getSdcardPath(context = BaseApp.context) }

    private fun getSdcardPath(context: Context): String {
        val file = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                context.getExternalFilesDir(null)
            } else {
                Environment.getExternalStorageDirectory()
            }
        } else {
            context.cacheDir
        }
        // A null directory gives an empty base path instead of throwing.
        return file?.absolutePath ?: ""
    }

    /**
     * 在SD卡上创建目录
     */
    fun createSDDir(dirName: String): Boolean {
        val path = if (sdcardPath.endsWith("/")) "${sdcardPath}${dirName}"
        else "${sdcardPath}/${dirName}"
        val file = File(path)
        // mkdirs also creates missing parent folders; it returns false when the directory already
        // exists or cannot be created.
        return file.mkdirs()
    }

    /**
     * 判断SD卡上的文件夹或文件是否存在
     */
    fun isFileOrDirSDExist(file: String): Boolean {
        val path = if (sdcardPath.endsWith("/")) "${sdcardPath}${file}"
        else "${sdcardPath}/${file}"
        val target = File(path)
        return target.exists()
    }

    /**
     * 删除指定路径的文件
     */
    fun deleteFile(filePath: String): Boolean {
        val file = File(filePath)
        // Directories and missing paths return false and nothing is deleted.
        return if (file.isFile && file.exists()) {
            //为文件且存在,删除该文件
            file.delete()
        } else {
            false
        }
    }

    /**
     * 获取安装包的下载路径
     */
    fun getDownloadPath(): String {
        //查看根目录下apk下载目录是否存在
        if (!isFileOrDirSDExist(APK_DOWNLOAD_PATH)) {
            //不存在则创建该目录
            createSDDir(APK_DOWNLOAD_PATH)
        }
        return if (sdcardPath.endsWith("/")) {
            "${sdcardPath}${APK_DOWNLOAD_PATH}"
        } else {
            "${sdcardPath}/${APK_DOWNLOAD_PATH}"
        }
    }

    /**
     * 获取某个app的下载路径
     * pkg 对应app的包名
     */
    fun getDownloadFilePath(pkg: String): String {
        if (pkg.isEmpty()) {
            // An empty package name returns the base directory itself, not an .apk path.
            return sdcardPath
        }

        // Removes spaces and both ASCII and full-width parentheses, e.g. "My App (2)" becomes
        // "MyApp2", which gives <base>/classicMarketDownload/MyApp2.apk.
        val apkName = pkg.replace(" ", "")
            .replace("（", "")
            .replace("）", "")
            .replace("(", "")
            .replace(")", "")

        return if (sdcardPath.endsWith("/")) {
            sdcardPath + APK_DOWNLOAD_PATH + "/" + apkName + ".apk"
        } else {
            sdcardPath + "/" + APK_DOWNLOAD_PATH + "/" + apkName + ".apk"
        }
    }
}
