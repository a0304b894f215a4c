package com.pridatro.portalmvp.mvp.converterFactory.bean;

/**
 * A portal answer whose return code is not "0": carries the code and the server's message.
 */
public class ResultException extends RuntimeException {

    private String returnCode;
    private String errorMessage;

    public ResultException(String returnCode, String errorMessage) {
        super(returnCode + ":" + errorMessage);
        this.returnCode = returnCode;
        this.errorMessage = errorMessage;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
