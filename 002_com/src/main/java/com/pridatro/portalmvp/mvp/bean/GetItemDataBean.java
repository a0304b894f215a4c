/*
 * Holds the values for one item request: user token, user name, portal code, content id, type,
 * sort type and language. It also has a reserve1 value that only its setter fills, and it
 * implements Serializable. The content id can be reached under two names: getColumnId/setColumnId
 * and getContentId/setContentId read and write the same field. toString prints every field except
 * reserve1.
 */
package com.pridatro.portalmvp.mvp.bean;

import java.io.Serializable;

public class GetItemDataBean implements Serializable {
    private String userToken;
    private String userName;
    private String portalCode;
    private String contentId;
    private String type;
    private String sortType;
    private String language;
    /**
     * The constructor does not set this, so it stays null until setReserve1 is called.
     */
    private String reserve1;

    /**
     * All seven String parameters are stored as given. Since they share one type, arguments passed
     * in the wrong order still compile.
     */
    public GetItemDataBean(String userToken, String userName, String portalCode, String contentId, String type, String sortType, String language) {
        this.userToken = userToken;
        this.userName = userName;
        this.portalCode = portalCode;
        this.contentId = contentId;
        this.type = type;
        this.sortType = sortType;
        this.language = language;
    }

    /**
     * Returns contentId rather than a separate field; after setContentId("42"), getColumnId() also
     * returns "42".
     */
    public String getColumnId() {
        return contentId;
    }

    public String getContentId() {
        return contentId;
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

    public String getSortType() {
        return sortType;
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

    /**
     * Writes to contentId, so it overwrites whatever setContentId stored, and setContentId
     * likewise overwrites this.
     */
    public void setColumnId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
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

    public void setSortType(String sortType) {
        this.sortType = sortType;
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
        return "ItemDataBean{" +
                "userToken = '" + userToken + '\'' +
                ", userName = '" + userName + '\'' +
                ", portalCode = '" + portalCode + '\'' +
                ", contentId = '" + contentId + '\'' +
                ", type = '" + type + '\'' +
                ", sortType = '" + sortType + '\'' +
                ", language = '" + language + '\'' +
                "}";
    }
}
