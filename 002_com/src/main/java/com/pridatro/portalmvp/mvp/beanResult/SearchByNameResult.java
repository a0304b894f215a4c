/*
 * Holds a search-by-name response: returnCode and errorMessage strings plus a
 * SearchByNameResultData payload of grouped matches. Only the default constructor exists, so every
 * field stays null until its setter runs.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;

/**
 * Because of Serializable, Java serialization writes a non-null data along with this object;
 * SearchByNameResultData and SearchItemList implement Serializable too.
 */
public class SearchByNameResult implements Serializable {
    private String returnCode;
    private String errorMessage;
    private SearchByNameResultData data;

    public SearchByNameResultData getData() {
        return data;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setData(SearchByNameResultData data) {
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
        return "SearchByNameResult{" +
                "returnCode='" + returnCode + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", data=" + data +
                '}';
    }
}
