/*
 * Carries a user token, user name, lang and portal code, plus the paging values pageSize and
 * pageNum, and implements Serializable. One constructor takes explicit paging values. The shorter
 * one fixes paging at pageSize 1000 and pageNum 1. Every field can be changed afterwards through
 * its setter.
 */
package com.pridatro.portalmvp.mvp.bean;

import java.io.Serializable;

public class GetChannelAddressBean implements Serializable {
    private String userToken;
    private String userName;
    private String lang;
    private String portalCode;
    /**
     * There is no range check: zero or negative values passed to the constructor or to setPageSize
     * are kept as given.
     */
    private int pageSize;
    private int pageNum;
    /**
     * Stores the paging values unchanged; for example, pageSize 20 and pageNum 3 stay 20 and 3.
     */
    public GetChannelAddressBean(String userToken, String userName, String lang, String portalCode,int pageSize,int pageNum){
        this.userToken=userToken;
        this.userName=userName;
        this.lang=lang;
        this.portalCode=portalCode;
        this.pageSize=pageSize;
        this.pageNum=pageNum;
    }
    /**
     * Gives the same result as the six-argument constructor called with pageSize 1000 and pageNum
     * 1. Only the four String values have to be supplied.
     */
    public  GetChannelAddressBean(String userToken,String userName,String lang, String portalCode){
        this.userToken=userToken;
        this.userName=userName;
        this.lang=lang;
        this.portalCode=portalCode;
        this.pageSize=1000;
        this.pageNum=1;
    }

    public String getLang() {
        return lang;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getPortalCode() {
        return portalCode;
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

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPortalCode(String portalCode) {
        this.portalCode = portalCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    @Override
    public String toString() {
        return "GetChannelAddressBean{" +
                "userToken='" + userToken + '\'' +
                ", userName='" + userName + '\'' +
                ", lang='" + lang + '\'' +
                ", portalCode='" + portalCode + '\'' +
                ", pageSize=" + pageSize +
                ", pageNum=" + pageNum +
                '}';
    }
}
