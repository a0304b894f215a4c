/*
 * Carries seven request values as one Serializable object: user token, user name, portal code, a
 * numeric app version, language, type and a reserved string. The single constructor demands every
 * field, so no instance exists without all seven being passed, even if some are null. Setters
 * replace values afterwards, and toString prints all seven in declaration order.
 */
package com.pridatro.portalmvp.mvp.bean;

import java.io.Serializable;

/**
 * Serializable lets instances be written with Java object streams; every field is a String or an
 * int, so all of them travel with the object.
 */
public class GetSlbInfoBean implements Serializable {
    private String userToken;
    private String userName;
    private String portalCode;
    /**
     * appVer is the only numeric field, so it defaults to nothing and prints unquoted in toString.
     */
    private int appVer;
    private String lang;
    private String type;
    /**
     * reserve1 is stored and returned like the other fields; nothing in this class reads or checks
     * its content.
     */
    private String reserve1;

    public GetSlbInfoBean(String userToken, String userName, String portalCode, int appVer,
                          String lang, String type, String reserve1) {
        this.userToken = userToken;
        this.userName = userName;
        this.portalCode = portalCode;
        this.appVer = appVer;
        this.lang = lang;
        this.type = type;
        this.reserve1 = reserve1;
    }

    public int getAppVer() {
        return appVer;
    }

    public String getLang() {
        return lang;
    }

    public String getPortalCode() {
        return portalCode;
    }

    public String getReserve1() {
        return reserve1;
    }

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setAppVer(int appVer) {
        this.appVer = appVer;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setPortalCode(String portalCode) {
        this.portalCode = portalCode;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    @Override
    public String toString() {
        return "GetSlbInfoBean{" +
                "userToken='" + userToken + '\'' +
                ", userName='" + userName + '\'' +
                ", portalCode='" + portalCode + '\'' +
                ", appVer=" + appVer +
                ", lang='" + lang + '\'' +
                ", type='" + type + '\'' +
                ", reserve1='" + reserve1 + '\'' +
                '}';
    }
}
