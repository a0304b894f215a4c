/*
 * Holds the envelope of a live-data reply: a string return code, an error message and a
 * GetLiveDataResultData payload, each set and read through plain accessors with no checks, so any
 * of them may be null.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;

public class GetLiveDataResult implements Serializable {
    private GetLiveDataResultData data;
    private String errorMessage;
    private String returnCode;

    public GetLiveDataResultData getData() {
        return this.data;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public String getReturnCode() {
        return this.returnCode;
    }

    public void setData(GetLiveDataResultData data) {
        this.data = data;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * The payload is printed through its own toString, so the channel summary nests inside this
     * text, and null strings show as 'null' inside the quotes.
     */
    public String toString() {
        return "GetChannelDataResult{returnCode='" + this.returnCode + '\'' + ", errorMessage='" + this.errorMessage + '\'' + ", data=" + this.data + '}';
    }
}
