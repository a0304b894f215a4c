/*
 * Bundles a user token, user name, MAC address string and app id into one object built by a single
 * constructor. Getters and setters give access to each field, and toString quotes all four values.
 */
package com.pridatro.portalmvp.mvp.bean;

public class HeartBeatBean {
    private String userToken;
    private String userName;
    private String macAddr;
    private String appId;

    /**
     * Arguments are stored exactly as given with no format checks, so macAddr keeps whatever text
     * the caller passes.
     */
    public HeartBeatBean(String userToken, String userName, String macAddr, String appId) {
        this.userToken = userToken;
        this.userName = userName;
        this.macAddr = macAddr;
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    @Override
    public String toString() {
        return "HeartBeatBean{" +
                "userToken='" + userToken + '\'' +
                ", userName='" + userName + '\'' +
                ", macAddr='" + macAddr + '\'' +
                ", appId='" + appId + '\'' +
                '}';
    }
}
