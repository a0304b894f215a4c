/*
 * Request of the shelf call, built from four constructor values plus an optional reserve1.
 * toString leaves userToken out, so logging the bean does not print the token.
 */
package com.pridatro.portalmvp.mvp.bean;

/**
 * Request of the a column's programme shelf (getShelveData); sent as DES-encrypted JSON. reserve1 carries the local MAC.
 */
public class GetShelveDataBean {
    private String userToken;
    private String userName;
    private String portalCode;
    private String categoryId;
    /**
     * Null until setReserve1 is called, in which case toString prints reserve1='null'.
     */
    private String reserve1;

    public GetShelveDataBean(String userToken, String userName, String portalCode, String categoryId) {
        this.userToken = userToken;
        this.userName = userName;
        this.portalCode = portalCode;
        this.categoryId = categoryId;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    @Override
    public String toString() {
        return "GetShelveDataBean{userName='" + userName + '\'' + ", portalCode='" + portalCode + '\''
                + ", categoryId='" + categoryId + '\'' + ", reserve1='" + reserve1 + '\'' + '}';
    }
}
