/*
 * Holds the parameters of a paged request: user token, user name, portal code, column id, page
 * size, page number and a data version. Callers pick one of three constructors and then read or
 * change the request fields through the accessors. toString renders every field for logging.
 * dataVersion is fixed at construction, since no method here changes or returns it.
 */
package com.pridatro.portalmvp.mvp.bean;

public class GetLiveDataBean {
    private String userToken;
    private String userName;
    private String portalCode;
    private int columnId;
    private int pageSize;
    private int pageNum;
    private String dataVersion;

    /**
     * Only dataVersion is set here. The strings stay null and columnId, pageSize and pageNum stay
     * 0 until the setters fill them.
     */
    public GetLiveDataBean(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    public GetLiveDataBean(String dataVersion, String userToken, String userName, String portalCode, int columnId, int pageSize, int pageNum) {
        this.userToken = userToken;
        this.userName = userName;
        this.portalCode = portalCode;
        this.columnId = columnId;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
        this.dataVersion = dataVersion;
    }

    /**
     * Paging defaults to the first page with room for 1000 items. For example, (v, t, u, p, 7)
     * yields columnId 7, pageSize 1000 and pageNum 1, and a later setPageNum or setPageSize
     * overrides either default.
     */
    public GetLiveDataBean(String dataVersion, String userToken, String userName, String portalCode, int columnId) {
        this.dataVersion = dataVersion;
        this.userToken = userToken;
        this.userName = userName;
        this.portalCode = portalCode;
        this.columnId = columnId;
        this.pageSize = 1000;
        this.pageNum = 1;
    }

    public int getColumnId() {
        return columnId;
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

    public void setColumnId(int columnId) {
        this.columnId = columnId;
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

    /**
     * String fields are wrapped in single quotes and numbers are not, so a null string prints as
     * 'null' while an unset number prints as 0.
     */
    @Override
    public String toString() {
        return "GetLiveDataBean{" +
                "userToken='" + userToken + '\'' +
                ", userName='" + userName + '\'' +
                ", portalCode='" + portalCode + '\'' +
                ", columnId=" + columnId +
                ", pageSize=" + pageSize +
                ", pageNum=" + pageNum +
                ", dataVersion='" + dataVersion + '\'' +
                '}';
    }
}
