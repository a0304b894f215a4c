/*
 * Static helpers that read this app's package details, meta-data values, network state and device
 * model from the Android framework. Lookup failures are caught and turned into null or an empty
 * string instead of being thrown, so callers must check results. getChannelPackageName remaps
 * three known package names, and ApkReporter passes its result to getMetaData so that the
 * meta-data is read from the mapped package.
 */
package com.fenrelia.lib.commonbaseclasses.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pridatro.portalmvp.entity.AppInfoModel;

public class AppInfoUtils {
    /**
     * Returns null when the package manager can't find this app's own package; otherwise the model
     * holds label, icon, version name and the version code as text, so 12 becomes "12".
     */
    public static AppInfoModel getAppInfo(Context context) {
        int versionCode = 0;
        String versionName = null;
        String AppName = null;
        Drawable AppIcon = null;
        AppInfoModel appInfo = null;
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
            AppName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
            AppIcon = packageInfo.applicationInfo.loadIcon(context.getPackageManager());
            appInfo = new AppInfoModel();
            appInfo.setAppName(AppName);
            appInfo.setVersionCode(versionCode + "");
            appInfo.setVersionName(versionName);
            appInfo.setAppIcon(AppIcon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appInfo;
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取APK的meta-data
     *
     * @param packageName 打包后app的包名
     * @param name        要拿出的key
     */
    public static String getMetaData(Context context, String packageName, String name) {
        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (appInfo == null) return "";
            // A missing key or an absent meta-data bundle raises NullPointerException here, which
            // the catch turns into ""; found values are trimmed, so " Foo " becomes "Foo".
            return appInfo.metaData.getString(name).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * 获取渠道包的包名
     */
    public static String getChannelPackageName(Context context) {
        String packageName = context.getApplicationContext().getPackageName();
        // Matching ignores case; any package name outside the three mapped ones is returned
        // unchanged.
        if (packageName.equalsIgnoreCase("com.solrivo.yuehuikan")) {
            packageName = "com.fenrelia.yueplayback";
        } else if (packageName.equalsIgnoreCase("com.solrivo.yizhouhuikan")) {
            packageName = "com.fenrelia.aplayback";
        } else if (packageName.equalsIgnoreCase("com.solrivo.huanxidianshi")) {
            packageName = "com.fenrelia.onelive";
        }
        return packageName;
    }

    //判断网络是否可用
    public static boolean isNetworkAvailable(Context cx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) cx.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network (getActiveNetworkInfo gives null) or when that
        // network is not available.
        return ni != null && ni.isAvailable();
    }
}
