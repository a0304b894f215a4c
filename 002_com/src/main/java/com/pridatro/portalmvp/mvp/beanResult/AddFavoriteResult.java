/*
 * Reply to an add-favourite request, holding the return code, the error text and a data string.
 * The sample above shows a success reply whose data is an empty string, so in that case the
 * outcome is read from returnCode and errorMessage rather than from data. All three values arrive
 * through the setters and start null.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;

public class AddFavoriteResult implements Serializable {

    /**
     * 返回码
     */
    private String returnCode;
    /**
     * 错误提示
     */
    private String errorMessage;
    /**
     * 数据层
     */
    /**
     {"data":"","returnCode":"BJ0000","errorMessage":"success"}
     * */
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
        return "AddFavoriteResult{" +
                "returnCode='" + returnCode + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
