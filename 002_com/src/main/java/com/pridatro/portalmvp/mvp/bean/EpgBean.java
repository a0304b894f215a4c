/*
 * Holds six request values as one mutable object: a user token, user name, portal code, numeric
 * column id, channel code and type. Each value has a getter and a setter, and toString renders all
 * six as text. The constructor fills every field, so no field starts out unset unless the caller
 * passes null.
 */
package com.pridatro.portalmvp.mvp.bean;

public class EpgBean {
    private String userToken;
    private String userName;
    private String portalCode;
    private int columnId;
    private String channelCode;
    private String type;
    /**
     * Each argument goes to its own field, so the order of the assignments has no effect. columnId
     * is an int, so unlike the String fields it can never hold null.
     */
    public EpgBean(String userToken,String userName,String portalCode, int columnId,String channelCode,String type){
        this.userToken=userToken;
        this.userName=userName;
        this.portalCode=portalCode;
        this.columnId=columnId;
        this.type=type;
        this.channelCode=channelCode;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public int getColumnId() {
        return columnId;
    }

    public String getPortalCode() {
        return portalCode;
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

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public void setPortalCode(String portalCode) {
        this.portalCode = portalCode;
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
        return "EpgBean{" +
                "userToken='" + userToken + '\'' +
                ", userName='" + userName + '\'' +
                ", portalCode='" + portalCode + '\'' +
                ", columnId=" + columnId +
                ", channelCode='" + channelCode + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
