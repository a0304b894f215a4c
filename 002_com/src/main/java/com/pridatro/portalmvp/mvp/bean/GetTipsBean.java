/*
 * Holds three strings, user name, app id and language, which are set together in the constructor
 * and exposed through plain getters and setters. toString quotes each value for logging.
 */
package com.pridatro.portalmvp.mvp.bean;

public class GetTipsBean {
    private String userName;
    private String appId;
    private String lang;

    /**
     * No defaults or checks are applied; a null argument stays null and prints as 'null' in
     * toString.
     */
    public GetTipsBean(String userName, String appId, String lang) {
        this.userName = userName;
        this.appId = appId;
        this.lang = lang;
    }

    public String getAppId() {
        return appId;
    }

    public String getLang() {
        return lang;
    }

    public String getUserName() {
        return userName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "GetTipsBean{" +
                "userName='" + userName + '\'' +
                ", appId='" + appId + '\'' +
                ", lang='" + lang + '\'' +
                '}';
    }
}
