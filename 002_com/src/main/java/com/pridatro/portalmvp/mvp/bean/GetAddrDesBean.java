/*
 * Pairs a String data with an int len. Both are set by the constructor and can be replaced through
 * setters.
 */
package com.pridatro.portalmvp.mvp.bean;

public class GetAddrDesBean {
    private String data;
    /**
     * Stored separately and never derived from data or checked against its length.
     */
    private int len;
    public GetAddrDesBean(String data,int len){
        this.data=data;
        this.len=len;
    }

    public String getData() {
        return data;
    }

    public int getLen() {
        return len;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setLen(int len) {
        this.len = len;
    }

    @Override
    public String toString() {
        return "GetAddrDesBean{" +
                "data='" + data + '\'' +
                ", len=" + len +
                '}';
    }
}
