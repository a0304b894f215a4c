/*
 * Carries a user token, user name, portal code and language, plus a reserve1 value that only its
 * setter fills. It implements Serializable so instances can be written and read by Java object
 * serialization. Every field is a String with a matching getter and setter.
 */
package com.pridatro.portalmvp.mvp.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or renaming a field changes that value, and older serialized forms can then no longer
 * be read.
 */
public class FilterGenreBean implements Serializable {
    private String userToken;
    private String userName;
    private String portalCode;
    private String language;
    /**
     * The constructor does not set this, so it stays null until setReserve1 is called.
     */
    private String reserve1;

    public FilterGenreBean(String userToken,String userName,String portalCode,String language){
        this.userToken=userToken;
        this.userName=userName;
        this.portalCode=portalCode;
        this.language=language;
    }

    public String getLanguage() {
        return language;
    }

    public String getPortalCode() {
        return portalCode;
    }

    public String getReserve1() {
        return reserve1;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPortalCode(String portalCode) {
        this.portalCode = portalCode;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    @Override
    public String toString() {
        return "FilterGenreBean{" +
                "userToken='" + userToken + '\'' +
                ", userName='" + userName + '\'' +
                ", portalCode='" + portalCode + '\'' +
                ", language='" + language + '\'' +
                '}';
    }
}
