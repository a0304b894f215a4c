/*
 * Data part of the activation reply, carrying the user name, the user token and a list of
 * PortalCodeList entries. Fields start null and are filled through the setters. getPortalCodeList
 * hands back the stored list itself, so changes a caller makes to that list are seen by this
 * object. toString prints the list through each element's own toString.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;
import java.util.List;

public class ActiveResultData implements Serializable {
    /**
     * 用户名称
     */
    private String userName;
    /**
     * userToken
     */
    private String userToken;
    /**
     * portalCodeList 是一个List< PortalCodeList>的集合
     */
    private List<PortalCodeList> portalCodeList;

    public List<PortalCodeList> getPortalCodeList() {
        return portalCodeList;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setPortalCodeList(List<PortalCodeList> portalCodeList) {
        this.portalCodeList = portalCodeList;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    @Override
    public String toString() {
        return "ActiveResultData{" +
                "userName='" + userName + '\'' +
                ", userToken='" + userToken + '\'' +
                ", portalCodeList=" + portalCodeList +
                '}';
    }
}
