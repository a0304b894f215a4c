/*
 * Installs an APK using one of several ways, chosen from a platform system version and the SDK
 * level. It can run "pm install" in a child process, write the file into a PackageInstaller
 * session whose result comes back as a broadcast to CoreService, or start an install Intent.
 * Session installs run on a single worker thread, so they queue and run one at a time. Each
 * process-based install gets its own new thread. patchInstall also posts an Installed event and
 * deletes the file when a session install fails before commit.
 */
package com.fenrelia.marketframework.util

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.fenrelia.framework.utils.Logger
import com.fenrelia.marketframework.bean.InstallFailedType
import com.fenrelia.marketframework.bean.InstallType
import com.fenrelia.marketframework.bean.Installed
import com.fenrelia.marketframework.service.CoreService
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.nio.charset.Charset
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import swl.lib.common.SwlConfig

object InstallApk {
    private const val TAG = "InstallApk"

    /**
     *  创建单线程池
     */
    private val singleThread: ThreadPoolExecutor by lazy {
        // One core thread with an unbounded queue, so submitted installs run strictly in the order
        // they were submitted.
        ThreadPoolExecutor(
            1,
            1,
            0,
            TimeUnit.MILLISECONDS,
            LinkedBlockingQueue(),
            ThreadFactory { r -> Thread(r, "installThread") })
    }

    /**
     * @param absPath 安装文件路径
     */
    fun install(context: Context, absPath: String, isManyInstall: Boolean = false) {
        if (absPath.isEmpty()) {
            return
        }

        var sysVersion = 0
        try {
            // If the value is missing or not a number, sysVersion stays 0.
            sysVersion = SwlConfig.getSystemVersion().toInt()
        } catch (e: Exception) {
        }
        when {
            // For example, "100111" or higher uses pm install; "100110" or 0 with isManyInstall
            // uses intents; anything else, including those two without isManyInstall, uses
            // defaultInstalled.
            sysVersion >= 100111 -> {
                execCommand1(absPath)
            }
            (sysVersion == 0 || sysVersion == 100110) && isManyInstall -> {
                manyInstall(context = context, absPath = absPath)
            }
            else -> {
                defaultInstalled(context, absPath)
            }
        }
    }

    /**
     * Returns at once; the outcome is only logged and no event is posted.
     */
    private fun execCommand1(path: String) {
        // 7.1 和 9.0 以外的系统直接执行 pm install
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1 && Build.VERSION.SDK_INT != Build.VERSION_CODES.P
        ) {
            Thread {
                var process: Process? = null
                var reader: BufferedReader? = null
                // The array form passes the path as a single argument, so it needs no quoting; -r
                // replaces an existing install.
                val cmd = arrayOf("pm", "install", "-r", path)
                Logger.i(TAG, "不是7.1系统，安装apkPath:$path")
                try {
                    process = Runtime.getRuntime().exec(cmd)
                    // Waits for the process to exit before reading stderr, which is only logged.
                    process.waitFor()

                    reader = BufferedReader(InputStreamReader(process.errorStream))

                    val builder = StringBuilder()
                    while (true) {
                        val readLine = reader.readLine() ?: break
                        builder.append(readLine)
                    }
                    Logger.i(TAG, "安装完成 ，$builder")
                } catch (ex: Exception) {
                    Logger.i(TAG, "install failure")
                } finally {
                    try {
                        reader?.close()
                        process?.destroy()
                    } catch (ignore: Exception) {
                        ignore.printStackTrace()
                    }
                }

            }.start()
        } else {
            Thread {
                Logger.i(TAG, "7.1 or 9.0系统，安装apkPath:$path")
                var process: Process? = null
                var dataOS: DataOutputStream? = null
                var reader: BufferedReader? = null
                try {
                    // Starts the "opengra" process and feeds it commands through stdin; the path
                    // goes through a command line here, so it is quoted.
                    process = Runtime.getRuntime().exec("opengra")
                    //传入执行语句
                    dataOS = DataOutputStream(process!!.outputStream)
                    //pm install -r /path 为静默安装的具体命令
                    val array = "pm install -r ${shellQuote(path)}\n".toByteArray(charset = Charset.forName("utf-8"))
                    dataOS.write(array)
                    dataOS.flush()
                    // The exit line ends the command session so that waitFor can return.
                    dataOS.writeBytes("exit\n")
                    dataOS.flush()

                    //等待安装完成
                    process!!.waitFor()

                    reader = BufferedReader(InputStreamReader(process!!.errorStream))

                    val builder = StringBuilder()
                    while (true) {
                        val readLine = reader!!.readLine() ?: break
                        builder.append(readLine)
                    }
                    Logger.i(TAG, "安装完成")
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    Logger.i(TAG, "install failure")
                } finally {
                    try {
                        dataOS?.close()
                        reader?.close()
                        process?.destroy()
                    } catch (ignore: Exception) {
                        ignore.printStackTrace()
                    }
                }

            }.start()
        }
    }

    private fun shellQuote(value: String): String {
        // Wraps the value in single quotes and turns each embedded ' into '\'', e.g. a'b becomes
        // 'a'\''b'.
        return "'" + value.replace("'", "'\\''") + "'"
    }

    fun defaultInstalled(context: Context, path: String) {
        Logger.d(TAG, "defaultInstalled：apk: $path")
        // API 21 and later install through a session on the worker thread; older versions open the
        // system install screen.
        if (Build.VERSION.SDK_INT >= 21) {
            singleThread.execute { silenceInstall(context, path) }
        } else {
            context.startActivity(IntentUtils.buildAppInstallIntent(context, File(path)))
        }
    }

    fun manyInstall(context: Context, absPath: String) {
        // 先尝试隐藏的安装 Action，失败则使用常规安装 Intent
        try {
            val intent = Intent("android.intent.action.VIEW.HIDE")
            intent.setDataAndType(Uri.fromFile(File(absPath)), "application/vnd.android.package-archive")
            // If no activity handles this action, startActivity throws, and the catch falls back
            // to the standard install Intent.
            context.startActivity(intent)
        } catch (ex: Exception) {
            ex.printStackTrace()

            context.startActivity(IntentUtils.buildAppInstallIntent(context, File(absPath)))
        }
    }

    fun patchInstall(context: Context, absPath: String, packageName: String) {
        if (Build.VERSION.SDK_INT >= 21) {
            singleThread.execute {
                val type = silenceInstall(context, absPath, packageName)
                // Null means the session was committed and the final result arrives later by
                // broadcast; non-null means it failed before commit.
                if (type != null) {
                    EventBus.getDefault().post(Installed(packageName, InstallType.SILENCE_INSTALL_FAIL, type))
                    if (!TextUtils.isEmpty(absPath)) {
                        val r = FileUtils.deleteFile(absPath)
                        Logger.d(TAG, "删除安装文件：$absPath, r: $r")
                    }
                }
            }
        } else {
            // Below API 21, KitKat uses pm install and every other version uses the intent path.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                execCommand1(absPath)
            } else {
                manyInstall(context, absPath)
            }
        }
    }

    /**
     * 参数 apkFile：安装文件路径
     *     pkg：安装包名
     */
    fun silenceInstall(context: Context, apkFile: String, pkg: String? = null): InstallFailedType? {
        try {
            Logger.d(TAG, "开始静默安装：apk: $apkFile")
            val packageManager = context.packageManager
            val apkInfo = packageManager.getPackageArchiveInfo(apkFile, 16384)
            // An archive that cannot be parsed, or has no package name, is reported as INVALID.
            if (apkInfo == null || TextUtils.isEmpty(apkInfo.packageName)) {
                Logger.d(TAG, "获取包信息失败")
                return InstallFailedType.INVALID
            }
            val packageName = apkInfo.packageName
            val packageInstaller = packageManager.packageInstaller
            val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
            val sessionIs = packageInstaller.createSession(params)
            val session = packageInstaller.openSession(sessionIs)
            try {
                // The whole APK is written as one entry named after the package.
                writeApkToSession(session, apkFile, packageName)


                val intent = Intent(CoreService.SILENCE_INSTALL_ACTION)
                // The broadcast extras let the receiver match the result to a file; pkg is empty
                // when the caller did not pass one, as in defaultInstalled.
                intent.putExtra(CoreService.SILENCE_INSTALL_PKG, pkg ?: "")
                intent.putExtra(CoreService.SILENCE_INSTALL_FILE, apkFile)
                // The request code is random in 0..9999; with FLAG_UPDATE_CURRENT, a matching code
                // reuses the existing PendingIntent and replaces its extras.
                val requestCode = (Math.random() * 10000).toInt()
                val callbackIntent = PendingIntent.getBroadcast(
                    context,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                session.commit(callbackIntent.intentSender)
            } catch (e: Exception) {
                // Discards the partly written session, then rethrows so the outer catch returns
                // INVALID.
                session.abandon()
                throw e
            } finally {
                // Closing only releases this handle; a committed session goes on installing.
                session.close()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            return InstallFailedType.INVALID
        }
        return null
    }

    internal fun writeApkToSession(session: PackageInstaller.Session, apkFile: String, packageName: String) {
        // Offset 0 and length -1 open the entry with no declared size.
        val outputStream: OutputStream = session.openWrite(packageName, 0L, -1L)
        outputStream.use {
            FileInputStream(apkFile).use { inputStream ->
                val buffer = ByteArray(1024 * 1024)

                // Copies the file in 1 MiB chunks until read returns -1.
                while (true) {
                    val len = inputStream.read(buffer)
                    if (len < 0) {
                        break
                    }
                    outputStream.write(buffer, 0, len)
                }

                outputStream.flush()
                // Makes the written bytes durable before the caller commits the session.
                session.fsync(outputStream)
            }
        }
    }
}
