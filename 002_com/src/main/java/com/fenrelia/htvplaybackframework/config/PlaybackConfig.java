package com.fenrelia.htvplaybackframework.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.pridatro.portalmvp.app.BaseApplication;
import com.solrivo.swlauthnew.util.DialogStyle;

/**
 * Per-build settings of the playback app, read from the manifest meta-data:
 * DIALOG_STYLE (a DialogStyle name such as LATINO or TIGRE) and CHANNEL_CODE (the city/channel
 * code sent with the SLB request).
 */
public class PlaybackConfig {

    public static DialogStyle getDialogStyle() {
        String style = getMetaData("DIALOG_STYLE");
        if (TextUtils.isEmpty(style)) {
            return DialogStyle.UNKNOWN;
        }
        try {
            return DialogStyle.valueOf(style.trim().toUpperCase());
        } catch (IllegalArgumentException e) {
            return DialogStyle.UNKNOWN;
        }
    }

    public static String getChannelCode() {
        String code = getMetaData("CHANNEL_CODE");
        return code == null ? "" : code;
    }

    private static String getMetaData(String key) {
        Context context = BaseApplication.getAppContext();
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                Object value = appInfo.metaData.get(key);
                return value == null ? null : String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
