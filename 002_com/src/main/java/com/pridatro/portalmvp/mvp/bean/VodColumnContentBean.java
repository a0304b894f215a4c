/*
 * Request parameters for listing the contents of one column or special zone. It adds the target
 * id, the column-or-zone flag and paging to the common fields passed up to GetColumnContentsBean.
 * Values can be set through either constructor and changed by setters, with no checks on the id,
 * the flag or the page numbers.
 */
package com.pridatro.portalmvp.mvp.bean;

/**
 * 得到某一个栏目或专区下的内容---->GetColumnContentsBean子类
 */
public class VodColumnContentBean extends GetColumnContentsBean {

    /**
     * 栏目或专区的唯一标识
     */
    private int columnId;

    /**
     * 0：查询栏目
     * 1:查询专区
     * 默认为 0
     */
    private String specialFlag = "0";
    /**
     * 分页的起始页
     * 默认值为1
     */

    private int pageNum = 1;

    /**
     * 默认1000
     */
    private int pageSize = 1000;

    /**
     * Leaves the field initialisers in force, so the request asks for column mode, page 1 and 1000
     * items per page.
     */
    public VodColumnContentBean(String urlVersion, String user_token, String sn, int columnId) {
        super(urlVersion, user_token, sn);
        this.columnId = columnId;
    }

    /**
     * Overwrites all three defaults; passing null for specialFlag replaces the "0" default with
     * null.
     */
    public VodColumnContentBean(String urlVersion, String user_token, String sn, int columnId, String specialFlag, int pageNum, int pageSize) {
        super(urlVersion, user_token, sn);
        this.columnId = columnId;
        this.specialFlag = specialFlag;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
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

    public String getSpecialFlag() {
        return specialFlag;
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

    public void setSpecialFlag(String specialFlag) {
        this.specialFlag = specialFlag;
    }

    /**
     * Shows only the fields declared here, not the urlVersion, user_token and sn handed to the
     * parent.
     */
    @Override
    public String toString() {
        return "VodColumnContentBean{" +
                "columnId=" + columnId +
                ", specialFlag='" + specialFlag + '\'' +
                ", pageNum=" + pageNum +
                ", pageSize=" + pageSize +
                '}';
    }
}
