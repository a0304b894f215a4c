/*
 * Pairs a string payload with an int length. The two are set separately, so nothing keeps len in
 * step with data.length().
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;

public class SlbDesResult implements Serializable{
    /**
     * Defaults to 0 until setLen is called.
     */
    private int len;
    private String data;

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
        return "SlbDesResult{" +
                "data='" + data + '\'' +
                ", len=" + len +
                '}';
    }
}
