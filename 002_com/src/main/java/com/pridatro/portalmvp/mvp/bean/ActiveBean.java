/*
 * Holds the device and application fields of an activation report as mutable strings, filled by
 * one of two constructors and changed later through setters. Any field may be null: the shorter
 * constructor leaves five fields unset, and reserve1 is never set by a constructor. toString
 * prints all thirteen fields, each wrapped in single quotes.
 */
package com.pridatro.portalmvp.mvp.bean;

public class ActiveBean {


    private String type;
    private String sn;
    private String productModel;
    private String productName;
    private String macAddr;
    private String cpuModel;
    private String memory;
    private String versionInfo;
    private String platformId;
    private String appId;
    private String authCode;
    private String authVersion;
    /**
     * No constructor assigns this field, so it stays null until setReserve1 is called.
     */
    private String reserve1;

    /**
     * Sets eight of the thirteen fields. memory, platformId, authCode, authVersion and reserve1
     * stay null, so callers that need them must use the setters or the longer constructor.
     */
    public ActiveBean(String type, String sn, String productModel, String productName, String macAddr, String cpuModel, String versionInfo, String appId) {
        this.type = type;
        this.sn = sn;
        this.productModel = productModel;
        this.productName = productName;
        this.macAddr = macAddr;
        this.cpuModel = cpuModel;
        this.versionInfo = versionInfo;
        this.appId = appId;
    }

    /**
     * The last two parameters come as authVersion then authCode, the reverse of the field order.
     * Both are strings, so swapped arguments still compile; match them by position. Only reserve1
     * is left null.
     */
    public ActiveBean(String type, String sn, String productModel, String productName, String macAddr, String cpuModel, String memory, String versionInfo, String platformId, String appId, String authVersion, String authCode) {
        this.type = type;
        this.sn = sn;
        this.productModel = productModel;
        this.productName = productName;
        this.macAddr = macAddr;
        this.cpuModel = cpuModel;
        this.memory = memory;
        this.versionInfo = versionInfo;
        this.platformId = platformId;
        this.appId = appId;
        this.authCode = authCode;
        this.authVersion = authVersion;
    }

    public String getAppId() {
        return appId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAuthVersion() {
        return authVersion;
    }

    public String getCpuModel() {
        return cpuModel;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public String getMemory() {
        return memory;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getProductModel() {
        return productModel;
    }

    public String getProductName() {
        return productName;
    }

    public String getReserve1() {
        return reserve1;
    }

    public String getSn() {
        return sn;
    }

    public String getType() {
        return type;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setAuthVersion(String authVersion) {
        this.authVersion = authVersion;
    }

    public void setCpuModel(String cpuModel) {
        this.cpuModel = cpuModel;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public void setMemory(String memory) {
        this.memory = memory;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * This setter is the only way to give reserve1 a value. toString prints it like every other
     * field.
     */
    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    @Override
    public String toString() {
        // A null field prints as 'null' inside quotes, so it looks the same as the literal text
        // null. An empty value prints as ''.
        return "ActiveBean{" +
                "type='" + type + '\'' +
                ", sn='" + sn + '\'' +
                ", productModel='" + productModel + '\'' +
                ", productName='" + productName + '\'' +
                ", macAddr='" + macAddr + '\'' +
                ", cpuModel='" + cpuModel + '\'' +
                ", memory='" + memory + '\'' +
                ", versionInfo='" + versionInfo + '\'' +
                ", platformId='" + platformId + '\'' +
                ", appId='" + appId + '\'' +
                ", authCode='" + authCode + '\'' +
                ", authVersion='" + authVersion + '\'' +
                ", reserve1='" + reserve1 + '\'' +
                '}';
    }
}
