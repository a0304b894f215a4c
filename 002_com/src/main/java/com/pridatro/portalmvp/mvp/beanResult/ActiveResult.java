package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;

/**
 * Response wrapper for activation; the code list above gives the returnCode values, with BJ0000
 * meaning success and the others written as a code, a $ sign and a message.
 */
public class ActiveResult implements Serializable {
    /**
     * 返回码
     */

    private String returnCode;
    /**
     * 错误提示
     */
    private String errorMessage;
    /**
     * BJ0000,success
     * AAA001$msg,auth Data Exception
     * AAA002$msg,update UserToken Exception
     * AAA003$msg,data error
     * AAA004$msg,sn not support
     * AAA005$msg,sn not bind user
     * AAA006$msg,smartCard info error
     * AAA007$msg,edition not activate
     * AAA008$msg,epathId register failed
     */
    /**
     * 数据层
     * 一个对象
     */
    private ActiveResultData data;

    /**
     * May be null, for example when returnCode is not a success code; callers check it before
     * reading the user token.
     */
    public ActiveResultData getData() {
        return data;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setData(ActiveResultData data) {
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
        return "ActiveResult{" +
                "returnCode='" + returnCode + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", data=" + data +
                '}';
    }
}
