/*
 * Holds the login payload: a user name, a user token and a list of PortalCodeList entries, each
 * stored and returned as given, with the same list instance handed back.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;
import java.util.List;

public class LoginResultData implements Serializable {
    private List<PortalCodeList> portalCodeList;
    private String userName;
    private String userToken;

    public List<PortalCodeList> getPortalCodeList() {
        return this.portalCodeList;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getUserToken() {
        return this.userToken;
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

    public String toString() {
        // The token is included in full in the returned text. A null list prints as null, while a
        // filled one shows each PortalCodeList through its own toString.
        return "ActiveResultData{userName='" + this.userName + '\'' + ", userToken='" + this.userToken + '\'' + ", portalCodeList=" + this.portalCodeList + '}';
    }
}
