package com.market.utils;

import android.content.Context;

import com.fenrelia.marketframework.util.FileUtils;
import com.fenrelia.marketframework.util.InstallApk;

/**
 * 自升级安装包的路径与安装, through the app's own download folder and installer.
 */
public class DownLoadUtil {

    /**
     * The APK file named name.apk in the app's download folder.
     */
    public static String getDownFilePath(Context context, String name) {
        return FileUtils.INSTANCE.getDownloadPath() + "/" + name + ".apk";
    }

    /**
     * Installs the downloaded APK the way the app installs others (InstallApk).
     */
    public static void appInstall(Context context, String path) {
        InstallApk.INSTANCE.install(context, path, false);
    }
}
