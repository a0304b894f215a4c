/*
 * Wraps a response whose data is a list of SubTitleItemData groups, one per language string, next
 * to returnCode and errorMessage. Nothing creates the list, so getData returns null until setData
 * is called, and callers must check for null before iterating.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;
import java.util.List;

public class SubTitleResult implements Serializable {
    private String returnCode;
    private String errorMessage;
    private List<SubTitleItemData> data;

    public List<SubTitleItemData> getData() {
        return data;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setData(List<SubTitleItemData> data) {
        this.data = data;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * The list prints through its own toString, which lists each SubTitleItemData in turn.
     */
    @Override
    public String toString() {
        return "SubTitleResult{" +
                "returnCode='" + returnCode + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", data=" + data +
                '}';
    }
}
