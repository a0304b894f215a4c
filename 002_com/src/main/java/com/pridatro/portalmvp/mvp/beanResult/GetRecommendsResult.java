/*
 * Wraps a recommendations reply as a string return code, an error message and a
 * GetRecommendsResultData payload, each stored and returned exactly as given with no checks.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;

public class GetRecommendsResult implements Serializable {
    private GetRecommendsResultData data;
    private String errorMessage;
    private String returnCode;

    public GetRecommendsResultData getData() {
        return this.data;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public String getReturnCode() {
        return this.returnCode;
    }

    public void setData(GetRecommendsResultData data) {
        this.data = data;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * Null strings appear as 'null' in quotes and a null payload as bare null; otherwise the
     * payload's own toString is nested in the text.
     */
    public String toString() {
        return "GetRecommendsResult{returnCode='" + this.returnCode + '\'' + ", errorMessage='" + this.errorMessage + '\'' + ", data=" + this.data + '}';
    }
}
