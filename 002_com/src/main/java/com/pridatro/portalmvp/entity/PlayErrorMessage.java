package com.pridatro.portalmvp.entity;

/**
 * The last play-side error codes (SLB info, play URL) for the player to show; 0 means none.
 */
public class PlayErrorMessage {
    private static PlayErrorMessage instance;
    private int errorCode;
    private int slbError;

    public static synchronized PlayErrorMessage getInstace() {
        if (instance == null) {
            instance = new PlayErrorMessage();
        }
        return instance;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getSlbError() {
        return slbError;
    }

    public void setSlbError(int slbError) {
        this.slbError = slbError;
    }

    public void clearMessage() {
        errorCode = 0;
        slbError = 0;
    }
}
