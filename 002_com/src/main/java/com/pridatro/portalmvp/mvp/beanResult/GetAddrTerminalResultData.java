/*
 * Parsed from the decrypted terminalAuth answer in requestAddrWithRetry. An empty random sends
 * that method on to the next domain; otherwise random is passed to DeviceInfoService.queryByName.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;

/**
 * Decrypted DCS terminalAuth answer: the challenge the box's service answers.
 */
public class GetAddrTerminalResultData implements Serializable {
    private String returnCode;
    private String random;

    public String getReturnCode() {
        return returnCode;
    }

    public String getRandom() {
        return random;
    }

    @Override
    public String toString() {
        return "GetAddrTerminalResultData{returnCode=" + returnCode + ", random=" + random + '}';
    }
}
