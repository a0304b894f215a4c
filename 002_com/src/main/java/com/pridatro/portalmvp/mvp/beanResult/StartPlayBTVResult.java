/*
 * Wraps a start-play response: returnCode and errorMessage strings plus a StartPlayBTVResultData
 * payload. All three start null and are filled by the setters. toString quotes the two strings but
 * prints data bare, through data's own toString.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;

/**
 * Java serialization also writes a non-null data, so StartPlayBTVResultData must be Serializable
 * for that to succeed.
 */
public class StartPlayBTVResult implements Serializable {
    private String returnCode;
    private String errorMessage;
    private StartPlayBTVResultData data;

    public StartPlayBTVResultData getData() {
        return data;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setData(StartPlayBTVResultData data) {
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
        return "StartPlayBTVResult{" +
                "returnCode='" + returnCode + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", data=" + data +
                '}';
    }
}
