/*
 * Each getter asks the PackageManager about this context's own package, with flags 0.
 */
package com.fenrelia.framework.utils

import android.content.Context

/**
 * 当前应用的包信息. A package the manager cannot find gives "" or 0.
 */
object AppUtils {

    fun getAppPackageName(context: Context): String = context.packageName

    fun getAppVersionName(context: Context): String {
        return try {
            // A null versionName also becomes "", so callers never get null.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    fun getAppVersionCode(context: Context): Int {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: Exception) {
            0
        }
    }
}
