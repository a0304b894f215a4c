/*
 * Holds the one field userToken behind a getter. toString prints the token in full.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;

/**
 * Payload of HeartBeatResult: the renewed user token.
 */
public class HeartBeatResultData implements Serializable {
    private String userToken;

    public String getUserToken() {
        return userToken;
    }

    @Override
    public String toString() {
        return "HeartBeatResultData{userToken=" + userToken + '}';
    }
}
