/*
 * Reads package data from the Android PackageManager for callers that need an installed app's
 * details, its existence or its version. getInstalledApk and getInstalledApkByPkg fill AppDataInfo
 * with label, version, icon, package name, INSTALLED state and an APK size string. The other
 * methods return a Boolean or String. Every single-package lookup catches exceptions from the
 * lookup and returns false, null or an empty string instead of throwing.
 */
package com.fenrelia.marketframework.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.fenrelia.framework.model.AppDataInfo
import com.fenrelia.framework.utils.Logger
import java.io.File
import java.text.DecimalFormat

object PackageUtils {

    const val PKG_GOOGLE_PLAY = "com.android.vending"

    /**
     * Keeps only packages without FLAG_SYSTEM, so preinstalled system apps are left out. An empty
     * package list gives an empty ArrayList. Labels and icons for every package are loaded on the
     * calling thread.
     */
    fun getInstalledApk(context: Context): ArrayList<AppDataInfo> {
        val appDataInfos = ArrayList<AppDataInfo>()
        val packageManager = context.packageManager
        val packageInfoList = packageManager.getInstalledPackages(0)
        if (!packageInfoList.isEmpty()) {
            for (install in packageInfoList) {
                if (install.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM == 0) {
                    val appDataInfo = AppDataInfo()
                    appDataInfo.setAppName(install.applicationInfo.loadLabel(context.packageManager).toString())
                    appDataInfo.setAppVersion(install.versionName)
                    appDataInfo.setDrawableIcon(install.applicationInfo.loadIcon(context.packageManager))
                    appDataInfo.setAppPackageName(install.packageName)
                    appDataInfo.setAppVersionCode(install.versionCode)
                    appDataInfo.setState(AppDataInfo.State.INSTALLED)
                    //安装时间
                    appDataInfo.setInstallTime(install.lastUpdateTime)
                    // Size is the byte length of the APK at publicSourceDir, shown in megabytes
                    // with two decimals. For example, 5,242,880 bytes gives 5.0 and then "5.00MB".
                    // A file that cannot be read has length 0 and gives "0.00MB".
                    val size = File(install.applicationInfo.publicSourceDir).length().toDouble()
                    appDataInfo.setAppSize(DecimalFormat("0.00").format(size / 1024 / 1024) + "MB")
                    appDataInfos.add(appDataInfo)
                }
            }
        }

        return appDataInfos
    }

    /**
     * Builds the same AppDataInfo as getInstalledApk for one package, but with no system-app
     * filter and no install time. Returns null when getPackageInfo throws, such as for a package
     * that is not installed.
     */
    fun getInstalledApkByPkg(context: Context, pkg: String): AppDataInfo? {
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = context.applicationContext.packageManager.getPackageInfo(pkg, 0)
        } catch (ex: Exception) {
        }

        var appDataInfo: AppDataInfo? = null
        if (packageInfo != null) {
            appDataInfo = AppDataInfo()
            appDataInfo.setAppName(packageInfo.applicationInfo.loadLabel(context.packageManager).toString())
            appDataInfo.setAppVersion(packageInfo.versionName.toString())
            appDataInfo.setDrawableIcon(packageInfo.applicationInfo.loadIcon(context.packageManager))
            appDataInfo.setAppPackageName(packageInfo.packageName)
            appDataInfo.setAppVersionCode(packageInfo.versionCode)
            appDataInfo.setState(AppDataInfo.State.INSTALLED)
            val size = File(packageInfo.applicationInfo.publicSourceDir).length().toDouble()
            appDataInfo.setAppSize(DecimalFormat("0.00").format(size / 1024 / 1024) + "MB")
        }

        return appDataInfo
    }

    /**
     * True when getPackageInfo succeeds for the name, false when it throws.
     */
    fun isInstalledByPkgName(context: Context, packageName: String): Boolean {
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = context.applicationContext.packageManager.getPackageInfo(packageName, 0)
        } catch (ex: Exception) {
        }

        return !(packageInfo == null)
    }

    /**
     * True when getApplicationInfo returns for the given flag value, false on any exception.
     */
    fun checkPackageExist(context: Context, packageName: String): Boolean {
        return try {
            context.applicationContext.packageManager.getApplicationInfo(packageName, 8192)
            true
        } catch (ex: Exception) {
            false
        }

    }

    /**
     * Update test: passing 12 with 10 installed gives true, and 10 with 10 gives false. A package
     * that is not installed also gives false, so it never counts as an update.
     */
    fun isUpdateByPkgName(context: Context, packageName: String, versionCode: Int): Boolean {
        val packageInfo: PackageInfo
        try {
            packageInfo = context.applicationContext.packageManager.getPackageInfo(packageName, 0)
            Logger.d("PackageUtils", "packageName :$packageName,info :$packageInfo")
        } catch (ex: Exception) {
            return false
        }

        val code = packageInfo.versionCode
        Logger.d("PackageUtils", "packageName :$packageName,code :$code")
        val result = versionCode > code
        Logger.d("PackageUtils", "is has new version boolean: $result")
        return result
    }

    /**
     * Returns the installed versionName, or an empty string when the lookup throws.
     */
    fun getVersionCodeNameByPkgName(context: Context, packageName: String): String {
        val packageInfo: PackageInfo
        try {
            packageInfo = context.applicationContext.packageManager.getPackageInfo(packageName, 0)
        } catch (ex: Exception) {
            return ""
        }

        return packageInfo.versionName
    }

    /**
     * Loads the app label and strips every space, so "My App" becomes "MyApp". Any exception
     * leaves the name null, and the method then returns an empty string.
     */
    fun getAppNameByPackage(context: Context, packageName: String): String {
        var apkName: String? = null
        try {
            val packageMan = context.applicationContext.packageManager
            apkName = packageMan.getPackageInfo(packageName, 0).applicationInfo.loadLabel(packageMan).toString()
        } catch (ex: Exception) {
        }

        return if (apkName != null) {
            apkName.replace(" ", "")
        } else ""
    }
}
