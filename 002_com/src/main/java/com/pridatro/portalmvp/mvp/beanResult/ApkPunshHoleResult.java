/*
 * Reply holding an int return code and an error message, both set through setters. returnCode
 * stays 0 and errorMessage stays null until set, and toString prints the message quoted and the
 * code bare.
 */
package com.pridatro.portalmvp.mvp.beanResult;

public class ApkPunshHoleResult {

    private String errorMessage;
    private int returnCode;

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
        return "ApkPunshHoleResult{" +
                "errorMessage='" + errorMessage + '\'' +
                ", returnCode=" + returnCode +
                '}';
    }
}
