/*
 * Wraps a login reply as a string return code, an error message and a LoginResultData payload,
 * each stored and returned as given, so any may be null.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;

public class LoginResult implements Serializable {
    private LoginResultData data;
    private String errorMessage;
    private String returnCode;

    public LoginResultData getData() {
        return this.data;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public String getReturnCode() {
        return this.returnCode;
    }

    public void setData(LoginResultData data) {
        this.data = data;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * The payload appears through its own toString, or as bare null when unset.
     */
    public String toString() {
        return "LoginResult{returnCode='" + this.returnCode + '\'' + ", errorMessage='" + this.errorMessage + '\'' + ", data=" + this.data + '}';
    }
}
