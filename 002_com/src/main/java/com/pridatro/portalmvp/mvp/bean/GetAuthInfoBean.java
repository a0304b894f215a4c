/*
 * Holds six values: user token, user name, type, product code, portal code and lang. Each has a
 * getter and a setter, and toString prints all six. The constructor takes five of them;
 * productCode can only be supplied through setProductCode.
 */
package com.pridatro.portalmvp.mvp.bean;

public class GetAuthInfoBean {
    private String userToken;
    private String userName;
    private String type;
    private String productCode;
    private String portalCode;
    private String lang;

    /**
     * The parameters follow the field order minus productCode, which stays null here. Because all
     * five parameters are Strings, arguments passed in the wrong order still compile and are
     * stored without complaint.
     */
    public GetAuthInfoBean(String userToken,String userName,String type,String portalCode,String lang){
        this.userToken=userToken;
        this.userName=userName;
        this.type=type;
        this.portalCode=portalCode;
        this.lang=lang;
    }

    public String getLang() {
        return lang;
    }

    public String getPortalCode() {
        return portalCode;
    }

    public String getProductCode() {
        return productCode;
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

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setPortalCode(String portalCode) {
        this.portalCode = portalCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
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
        return "GetAuthInfoBean{" +
                "userToken='" + userToken + '\'' +
                ", userName='" + userName + '\'' +
                ", type='" + type + '\'' +
                ", productCode='" + productCode + '\'' +
                ", portalCode='" + portalCode + '\'' +
                ", lang='" + lang + '\'' +
                '}';
    }
}
