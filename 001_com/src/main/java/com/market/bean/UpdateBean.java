/*
 * Plain holder for one app's newest version as the update server describes it, with a getter and
 * setter per field and no checks. Fields the parser never sets keep Java defaults: null strings,
 * and zero for the two int fields.
 */
package com.market.bean;

/**
 * 检查更新结果: one app's newest version as the update server describes it (ParseTool reads it
 * from the checkUpdate XML).
 */
public class UpdateBean {
    private String packageName;
    private String versionName;
    /**
     * Stays 0 when the parser never sets it.
     */
    private int versionCode;
    private String url; // apk下载地址
    private String spareUrl; // apk备用下载地址
    private String md5; // 整个apk文件的MD5
    private String defaultDownloadUrl; // 官网升级地址
    /**
     * Only the value 1 has a stated meaning; the default 0 is any other value.
     */
    private int forceUpdate; // 1 强制升级
    private String note; // 升级说明, items separated by ';'

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSpareUrl() {
        return spareUrl;
    }

    public void setSpareUrl(String spareUrl) {
        this.spareUrl = spareUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getDefaultDownloadUrl() {
        return defaultDownloadUrl;
    }

    public void setDefaultDownloadUrl(String defaultDownloadUrl) {
        this.defaultDownloadUrl = defaultDownloadUrl;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public String toString() {
        // Leaves out the URLs, the MD5 and the note, so a log line shows identity and version
        // only.
        return "UpdateBean{packageName=" + packageName + ", versionName=" + versionName
                + ", versionCode=" + versionCode + ", forceUpdate=" + forceUpdate + "}";
    }
}
