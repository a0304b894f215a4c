/*
 * Read-only envelope whose payload is a single ChildColumnList, filled by deserialisation;
 * toString prints the code, the message and the whole payload.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;

/**
 * Column contents envelope; the payload is the root column with its child columns.
 */
public class GetColumnContentsResult implements Serializable {
    private String returnCode;
    private String errorMessage;
    /**
     * Root of the column tree; each child may carry its own children, so the payload can nest to
     * any depth.
     */
    private ChildColumnList data;

    public String getReturnCode() {
        return returnCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public ChildColumnList getData() {
        return data;
    }

    @Override
    public String toString() {
        return "GetColumnContentsResult{returnCode=" + returnCode + ", errorMessage=" + errorMessage + ", data=" + data + '}';
    }
}
