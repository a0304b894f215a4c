package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;

/**
 * Replay programme lists of the channels; the payload is the channel list holder of the live data.
 */
public class GetAllbackProgramResult implements Serializable {
    private String returnCode;
    private String errorMessage;
    private GetLiveDataResultData data;

    public String getReturnCode() {
        return returnCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public GetLiveDataResultData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "GetAllbackProgramResult{returnCode=" + returnCode + ", errorMessage=" + errorMessage + ", data=" + data + '}';
    }
}
