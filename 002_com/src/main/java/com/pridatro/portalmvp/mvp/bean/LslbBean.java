/*
 * Pairs a string with a separate int len; nothing here ties len to the length of data, so the
 * caller keeps the two consistent.
 */
package com.pridatro.portalmvp.mvp.bean;

public class LslbBean {
    private String data;
    private int len;

    public LslbBean(String data, int len) {
        this.data = data;
        this.len = len;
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
}
