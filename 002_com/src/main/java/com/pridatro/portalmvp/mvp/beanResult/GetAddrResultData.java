/*
 * Parsed by Gson in GetAddrModelImpl.requestAddr after decryption. A returnCode of "0" or
 * "DCS0001" counts as success there, and any other code, or a null parse, makes it try the next
 * domain.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;

/**
 * Decrypted DCS answer: the activation domains (a|b|...) and the alias kept as auth code.
 */
public class GetAddrResultData implements Serializable {
    private String returnCode;
    private String errorMessage;
    private String dcsClientUrl;
    /**
     * requestAddr copies this into SessionState.authCode whenever it is non-empty, even when the
     * return code marks failure.
     */
    private String dcsClientUrlAlias;

    public String getReturnCode() {
        return returnCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getDcsClientUrl() {
        return dcsClientUrl;
    }

    public String getDcsClientUrlAlias() {
        return dcsClientUrlAlias;
    }

    @Override
    public String toString() {
        return "GetAddrResultData{returnCode=" + returnCode + ", errorMessage=" + errorMessage + ", dcsClientUrl=" + dcsClientUrl + ", dcsClientUrlAlias=" + dcsClientUrlAlias + '}';
    }
}
