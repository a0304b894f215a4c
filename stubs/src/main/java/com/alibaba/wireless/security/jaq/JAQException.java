// Stand-in for com.alibaba.wireless.security.jaq.JAQException (Alibaba JAQ security SDK, not served):
// the SDK's exception with its numeric error code.
package com.alibaba.wireless.security.jaq;

public class JAQException extends Exception {
    private final int errorCode;

    public JAQException(int errorCode) {
        super("JAQ error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
