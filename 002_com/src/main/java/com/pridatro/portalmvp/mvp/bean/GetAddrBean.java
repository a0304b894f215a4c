/*
 * Holds sn, authCode, authVersion and reserve1 in a mutable object with a getter and setter for
 * each. Only sn is given to the constructor, so the other three stay null until their setters run.
 */
package com.pridatro.portalmvp.mvp.bean;

public class GetAddrBean {
    private String sn;
    private String authCode;
    private String authVersion;
    private String reserve1;
    /**
     * Callers that need authCode, authVersion or reserve1 must set them after construction;
     * otherwise toString shows them as 'null'.
     */
    public GetAddrBean(String sn){
        this.sn=sn;
    }
    public String getAuthCode() {
        return authCode;
    }

    public String getAuthVersion() {
        return authVersion;
    }

    public String getReserve1() {
        return reserve1;
    }

    public String getSn() {
        return sn;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setAuthVersion(String authVersion) {
        this.authVersion = authVersion;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    @Override
    public String toString() {
        return "GetAddrBean{" +
                "sn='" + sn + '\'' +
                ", authCode='" + authCode + '\'' +
                ", authVersion='" + authVersion + '\'' +
                ", reserve1='" + reserve1 + '\'' +
                '}';
    }
}
