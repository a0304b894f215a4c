/*
 * Reply to a report, holding the numeric business code and the error text described below. The
 * code starts at 0 and the text at null until the setters run, so an unset reply reads as code 0,
 * not 100.
 */
package com.pridatro.portalmvp.mvp.beanResult;

public class ApkReportResult {

    /**
     * 业务返回码，100表示成功，其他表示失败
     */

    private int returnCode;

    /**
     * 错误详情，当且仅当返回码不为100时返回
     */
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    @Override
    public String toString() {
        return "ApkReportResult{" +
                "returnCode = '" + returnCode + '\'' +
                ", errorMessage = '" + errorMessage + '\'' +
                '}';
    }
}
