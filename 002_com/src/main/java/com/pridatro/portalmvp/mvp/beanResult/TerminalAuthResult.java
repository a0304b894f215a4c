/*
 * Holds a response whose payload is a plain string rather than a nested object, next to returnCode
 * and errorMessage. All three start null and are filled by the setters.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;

public class TerminalAuthResult implements Serializable {
    private String returnCode;
    private String errorMessage;
    private String data;

    public String getData() {
        return data;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    @Override
    public String toString() {
        // data is quoted like the other strings, so an unset value prints as 'null' and is not
        // told apart from the literal text null.
        return "TerminalAuthResult{" +
                "returnCode='" + returnCode + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
