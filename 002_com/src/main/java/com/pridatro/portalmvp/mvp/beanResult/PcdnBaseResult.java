package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;

/**
 * One answer of the local PCDN service: its HTTP-like status and the JSON body, if any.
 */
public class PcdnBaseResult implements Serializable {
    private int status;
    private String data;

    public PcdnBaseResult(int status, String data) {
        this.status = status;
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
