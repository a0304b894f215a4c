/*
 * Wraps a shelve-data reply as a string return code, an error message and a
 * GetShelveDataResultData payload, set and read through plain accessors, so any part may be null.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;

public class GetShelveDataResult implements Serializable {
    private GetShelveDataResultData data;
    private String errorMessage;
    private String returnCode;

    public GetShelveDataResultData getData() {
        return this.data;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public String getReturnCode() {
        return this.returnCode;
    }

    public void setData(GetShelveDataResultData data) {
        this.data = data;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * The payload is printed through its own toString; a null payload gives data=null, and null
     * strings show as 'null' in quotes.
     */
    public String toString() {
        return "GetShelveDataResult{returnCode='" + this.returnCode + '\'' + ", errorMessage='" + this.errorMessage + '\'' + ", data=" + this.data + '}';
    }
}
