/*
 * Wraps a start-play response: returnCode and errorMessage strings plus a StartPlayVODResultData
 * payload. All three start null and are filled by the setters. toString quotes the two strings but
 * prints data bare, through data's own toString.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;

/**
 * Java serialization also writes a non-null data, so StartPlayVODResultData must be Serializable
 * for that to succeed.
 */
public class StartPlayVODResult implements Serializable {
    private String returnCode;
    private String errorMessage;
    private StartPlayVODResultData data;

    public StartPlayVODResultData getData() {
        return data;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setData(StartPlayVODResultData data) {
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
        return "StartPlayVODResult{" +
                "returnCode='" + returnCode + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", data=" + data +
                '}';
    }
}
