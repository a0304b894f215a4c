/*
 * Wraps a heartbeat reply as a string return code, an error message and a HeartBeatResultData
 * payload, stored and returned as given with no checks.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;

public class HeartBeatResult implements Serializable {
    private HeartBeatResultData data;
    private String errorMessage;
    private String returnCode;

    public HeartBeatResultData getData() {
        return this.data;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public String getReturnCode() {
        return this.returnCode;
    }

    public void setData(HeartBeatResultData data) {
        this.data = data;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * The payload appears through its own toString, or as bare null when unset; null strings show
     * as 'null' in quotes.
     */
    public String toString() {
        return "HeartBeatResult{returnCode='" + this.returnCode + '\'' + ", errorMessage='" + this.errorMessage + '\'' + ", data=" + this.data + '}';
    }
}
