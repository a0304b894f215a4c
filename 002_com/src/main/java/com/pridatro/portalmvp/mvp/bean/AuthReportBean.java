/*
 * Holds an authorization report made of ten string fields and an int count of remaining days. The
 * one constructor sets all of them, and setters allow later changes. The class implements
 * Serializable, and every field is either a String or an int, so instances can go through Java
 * serialization with no extra handling.
 */
package com.pridatro.portalmvp.mvp.bean;

import java.io.Serializable;

public class AuthReportBean implements Serializable{


    private String snValue;
    private String app;
    private String appVersion;
    private String pkg;
    private String libVersion;
    private String sysVersion;
    private String ottModel;
    private String lang;
    private String tips;
    private String type;
    /**
     * This is a primitive int, so unlike the string fields it can never be null. It holds whatever
     * the constructor or setRemainingDays supplied, with no range check, so zero or negative
     * values pass through.
     */
    private int remainingDays;

    /**
     * The final int is the only parameter that is not a String. The ten strings before it follow
     * field order, and swapping two of them compiles without error but puts values into the wrong
     * fields.
     */
    public AuthReportBean(String snValue, String app, String appVersion, String pkg, String libVersion, String sysVersion, String ottModel, String lang, String tips, String type, int remainingDays) {
        this.snValue = snValue;
        this.app = app;
        this.appVersion = appVersion;
        this.pkg = pkg;
        this.libVersion = libVersion;
        this.sysVersion = sysVersion;
        this.ottModel = ottModel;
        this.lang = lang;
        this.tips = tips;
        this.type = type;
        this.remainingDays = remainingDays;
    }

    public String getApp() {
        return app;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getLang() {
        return lang;
    }

    public String getLibVersion() {
        return libVersion;
    }

    public String getOttModel() {
        return ottModel;
    }

    public String getPkg() {
        return pkg;
    }

    public int getRemainingDays() {
        return remainingDays;
    }

    public String getSnValue() {
        return snValue;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public String getTips() {
        return tips;
    }

    public String getType() {
        return type;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLibVersion(String libVersion) {
        this.libVersion = libVersion;
    }

    public void setOttModel(String ottModel) {
        this.ottModel = ottModel;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setRemainingDays(int remainingDays) {
        this.remainingDays = remainingDays;
    }

    public void setSnValue(String snValue) {
        this.snValue = snValue;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // The printed label differs from the class name, so log lines for this object start with
        // that label rather than AuthReportBean. String fields are quoted, while remainingDays
        // prints as a bare number, for example remainingDays=7.
        return "DccoreAuthRequestBean{" +
                "snValue='" + snValue + '\'' +
                ", app='" + app + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", pkg='" + pkg + '\'' +
                ", libVersion='" + libVersion + '\'' +
                ", sysVersion='" + sysVersion + '\'' +
                ", ottModel='" + ottModel + '\'' +
                ", lang='" + lang + '\'' +
                ", tips='" + tips + '\'' +
                ", type='" + type + '\'' +
                ", remainingDays=" + remainingDays +
                '}';
    }
}
