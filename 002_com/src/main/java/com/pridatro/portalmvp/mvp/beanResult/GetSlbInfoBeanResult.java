/*
 * Wraps a reply made of a string return code, an error message and a GetSlbInfoBeanResultData
 * payload, all stored as given through plain accessors.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;

public class GetSlbInfoBeanResult implements Serializable {
    private GetSlbInfoBeanResultData data;
    private String errorMessage;
    private String returnCode;

    public GetSlbInfoBeanResultData getData() {
        return this.data;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public String getReturnCode() {
        return this.returnCode;
    }

    public void setData(GetSlbInfoBeanResultData data) {
        this.data = data;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String toString() {
        // When data is null, a fresh empty GetSlbInfoBeanResultData is printed in its place. The
        // text then reads data=GetSlbInfoBeanResultData{reserve_a='null', ...,
        // switchLiveSourceTime=0, ...} rather than data=null, while the field itself stays null.
        return "GetSlbInfoBeanResult{returnCode='" + this.returnCode + '\'' + ", errorMessage='" + this.errorMessage + '\'' + ", data=" + (this.data != null ? this.data : new GetSlbInfoBeanResultData()) + '}';
    }
}
