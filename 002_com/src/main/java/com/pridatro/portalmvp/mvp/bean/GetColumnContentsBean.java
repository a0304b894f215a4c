/*
 * Holds a user token, user name and portal code, plus two optional Strings, reserve1 and language.
 * The three-argument constructor leaves both optional fields null. The four-argument one also sets
 * reserve1. language can only be filled through setLanguage.
 */
package com.pridatro.portalmvp.mvp.bean;

public class GetColumnContentsBean {
    private String userToken;
    private String userName;
    private String portalCode;
    private String reserve1;
    private String language;

    /**
     * reserve1 and language both stay null after this constructor.
     */
    public GetColumnContentsBean(String userToken,String userName,String portalCode){
        this.userToken=userToken;
        this.userName=userName;
        this.portalCode=portalCode;
    }
    /**
     * language is still null after this constructor; set it through setLanguage if it is needed.
     */
    public GetColumnContentsBean(String userToken, String userName, String portalCode, String reserve1){
        this.userToken=userToken;
        this.userName=userName;
        this.portalCode=portalCode;
        this.reserve1=reserve1;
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
        return "GetColumnContentsBean{" +
                "userToken='" + userToken + '\'' +
                ", userName='" + userName + '\'' +
                ", portalCode='" + portalCode + '\'' +
                '}';
    }
}
