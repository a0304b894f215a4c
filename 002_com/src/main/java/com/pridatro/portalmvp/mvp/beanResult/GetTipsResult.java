/*
 * Wraps a tips reply as a string return code, an error message and a GetTipsResultData payload,
 * each kept exactly as set, so callers must handle null in any of them.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;

public class GetTipsResult implements Serializable {
    private GetTipsResultData data;
    private String errorMessage;
    private String returnCode;

    public GetTipsResultData getData() {
        return this.data;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public String getReturnCode() {
        return this.returnCode;
    }

    public void setData(GetTipsResultData data) {
        this.data = data;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * Nests the payload's own toString, or bare null when unset; null strings print as 'null'
     * inside quotes.
     */
    public String toString() {
        return "GetTipsResult{returnCode='" + this.returnCode + '\'' + ", errorMessage='" + this.errorMessage + '\'' + ", data=" + this.data + '}';
    }
}
