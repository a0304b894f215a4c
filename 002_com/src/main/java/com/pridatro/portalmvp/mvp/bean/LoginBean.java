/*
 * Gathers the values of a login attempt: user name and password plus device details such as
 * product model and name, MAC address, CPU model, memory, version info, Android id, app id and a
 * type string. All eleven fields are strings set at once by the constructor. Each field has a
 * getter and setter, and toString renders all of them, password included, in declaration order.
 */
package com.pridatro.portalmvp.mvp.bean;

public class LoginBean {
    private String userName;
    private String password;
    private String productModel;
    private String productName;
    private String macAddr;
    private String cpuModel;
    /**
     * memory is kept as text, so its unit and format are whatever the caller supplies.
     */
    private String memory;
    private String versionInfo;
    private String androidId;
    private String appId;
    private String type;

    /**
     * The parameter order matches the field order. Because every parameter is a String, swapping
     * two arguments still compiles and quietly stores values in the wrong fields, so callers must
     * follow this order exactly.
     */
    public LoginBean(String userName, String password, String productModel, String productName,
                     String macAddr, String cpuModel, String memory, String versionInfo,
                     String androidId, String appId, String type) {
        this.userName = userName;
        this.password = password;
        this.productModel = productModel;
        this.productName = productName;
        this.macAddr = macAddr;
        this.cpuModel = cpuModel;
        this.memory = memory;
        this.versionInfo = versionInfo;
        this.androidId = androidId;
        this.appId = appId;
        this.type = type;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getAppId() {
        return appId;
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

    public String getPassword() {
        return password;
    }

    public String getProductModel() {
        return productModel;
    }

    public String getProductName() {
        return productName;
    }

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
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

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    /**
     * Each value is wrapped in single quotes, so a null field prints as 'null' rather than being
     * left out.
     */
    @Override
    public String toString() {
        return "LoginBean{" +
                "userName='" + userName + '\'' +
                ", password='" + password + '\'' +
                ", productModel='" + productModel + '\'' +
                ", productName='" + productName + '\'' +
                ", macAddr='" + macAddr + '\'' +
                ", cpuModel='" + cpuModel + '\'' +
                ", memory='" + memory + '\'' +
                ", versionInfo='" + versionInfo + '\'' +
                ", androidId='" + androidId + '\'' +
                ", appId='" + appId + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
