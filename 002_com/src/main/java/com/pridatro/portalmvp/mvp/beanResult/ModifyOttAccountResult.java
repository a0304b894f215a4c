/*
 * Carries a return code and an error message as two plain strings with getters, setters and a
 * toString. Nothing here checks or interprets either value.
 */
package com.pridatro.portalmvp.mvp.beanResult;

public class ModifyOttAccountResult {
    private String returnCode;
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    @Override
    public String toString() {
        // Strings are concatenated as they are, so an unset field prints as returnCode='null' and
        // cannot be told apart from the literal text null.
        return "ModifyOttAccountResult{" +
                "returnCode='" + returnCode + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
