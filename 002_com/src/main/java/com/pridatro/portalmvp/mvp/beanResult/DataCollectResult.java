/*
 * Two read-only strings with getters only, filled by deserialisation because no constructor or
 * setter assigns them. toString prints both.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;

/**
 * Answer of a data-collect report.
 */
public class DataCollectResult implements Serializable {
    private String returnCode;
    private String errorMessage;

    public String getReturnCode() {
        return returnCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "DataCollectResult{returnCode=" + returnCode + ", errorMessage=" + errorMessage + '}';
    }
}
