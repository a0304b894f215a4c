/*
 * Serializable reply holding a return code, an error message and a data string. All three are
 * plain text set and read through accessors, and nothing here interprets the code or parses the
 * data.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;

public class RegisterResult implements Serializable {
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

    /**
     * All three fields print inside quotes, so an unset one shows as 'null'.
     */
    @Override
    public String toString() {
        return "RegisterResult{" +
                "returnCode='" + returnCode + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
