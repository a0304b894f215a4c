/*
 * Read-only envelope of returnCode, errorMessage and a GetAuthInfoResultData payload. toString
 * embeds the payload's own toString, so it also prints the nested authorisation list.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;

/**
 * Authorisation info envelope.
 */
public class GetAuthInfoResult implements Serializable {
    private String returnCode;
    private String errorMessage;
    private GetAuthInfoResultData data;

    public String getReturnCode() {
        return returnCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public GetAuthInfoResultData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "GetAuthInfoResult{returnCode=" + returnCode + ", errorMessage=" + errorMessage + ", data=" + data + '}';
    }
}
