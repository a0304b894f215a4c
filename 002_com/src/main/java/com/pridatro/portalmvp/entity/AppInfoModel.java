/*
 * Plain holder for an app's name, version code, version name and icon. The no-argument constructor
 * leaves every field null, and the three-string constructor leaves only the icon null until
 * setAppIcon is called.
 */
package com.pridatro.portalmvp.entity;

import android.graphics.drawable.Drawable;

/**
 * Name, version and icon of the installed app (AppUtils.getAppInfo).
 */
public class AppInfoModel {
    private String appName;
    /**
     * The version code is kept as text, so callers read or send it as a string rather than a
     * number.
     */
    private String versionCode;
    private String versionName;
    private Drawable appIcon;

    public AppInfoModel() {
    }

    /**
     * Used where the icon is not needed; getAppIcon then returns null.
     */
    public AppInfoModel(String appName, String versionCode, String versionName) {
        this.appName = appName;
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }
}
