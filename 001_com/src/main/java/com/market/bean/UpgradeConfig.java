/*
 * Mutable holder of upgrade settings that the dialogs pass to UpgradeService. Every string field
 * starts as an empty string and the force flag starts as false, so an untouched instance returns
 * "" rather than null from its getters.
 */
package com.market.bean;

public class UpgradeConfig {
    /**
     * The dialogs parse this with Uri.parse and open it through an ACTION_VIEW intent, so it has
     * to be a complete URL.
     */
    private String officialUpgradeWebsite = ""; // 官网升级地址
    private String serviceEmail = "";
    private String upgradeUrl = ""; // apk下载地址
    private String upgradeSpareUrl = ""; // apk备用下载地址
    private String upgradeApkMd5 = ""; // 整个apk文件的MD5校验码
    private String savePath = "";
    private boolean forceUpgrade = false;

    public String getOfficialUpgradeWebsite() {
        return officialUpgradeWebsite;
    }

    public void setOfficialUpgradeWebsite(String officialUpgradeWebsite) {
        this.officialUpgradeWebsite = officialUpgradeWebsite;
    }

    public String getServiceEmail() {
        return serviceEmail;
    }

    public void setServiceEmail(String serviceEmail) {
        this.serviceEmail = serviceEmail;
    }

    public String getUpgradeUrl() {
        return upgradeUrl;
    }

    public void setUpgradeUrl(String upgradeUrl) {
        this.upgradeUrl = upgradeUrl;
    }

    public String getUpgradeSpareUrl() {
        return upgradeSpareUrl;
    }

    public void setUpgradeSpareUrl(String upgradeSpareUrl) {
        this.upgradeSpareUrl = upgradeSpareUrl;
    }

    public String getUpgradeApkMd5() {
        return upgradeApkMd5;
    }

    public void setUpgradeApkMd5(String upgradeApkMd5) {
        this.upgradeApkMd5 = upgradeApkMd5;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public boolean isForceUpgrade() {
        return forceUpgrade;
    }

    public void setForceUpgrade(boolean forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    /**
     * Prints all seven fields in declaration order, with strings quoted and the flag unquoted; a
     * default instance shows each string as ''.
     */
    @Override
    public String toString() {
        return "UpgradeConfig{" +
                "officialUpgradeWebsite='" + officialUpgradeWebsite + '\'' +
                ", serviceEmail='" + serviceEmail + '\'' +
                ", upgradeUrl='" + upgradeUrl + '\'' +
                ", upgradeSpareUrl='" + upgradeSpareUrl + '\'' +
                ", upgradeApkMd5='" + upgradeApkMd5 + '\'' +
                ", savePath='" + savePath + '\'' +
                ", forceUpgrade=" + forceUpgrade +
                '}';
    }
}
