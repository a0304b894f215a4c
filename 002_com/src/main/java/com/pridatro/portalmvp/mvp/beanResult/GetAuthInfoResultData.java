package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;
import java.util.List;

/**
 * Payload of GetAuthInfoResult: the portal's time, the authorisations with their end, and the
 * reminder (type of dialog, text, days left).
 */
public class GetAuthInfoResultData implements Serializable {
    private String nowTime;
    private List<AuthInfo> authInfoList;
    private String type;
    private String tips;
    private int remainingDays;

    public String getNowTime() {
        return nowTime;
    }

    public List<AuthInfo> getAuthInfoList() {
        return authInfoList;
    }

    public String getType() {
        return type;
    }

    public String getTips() {
        return tips;
    }

    public int getRemainingDays() {
        return remainingDays;
    }

    @Override
    public String toString() {
        return "GetAuthInfoResultData{nowTime=" + nowTime + ", authInfoList=" + authInfoList + ", type=" + type
                + ", tips=" + tips + ", remainingDays=" + remainingDays + '}';
    }

    /**
     * One authorisation and the time it ends.
     */
    public static class AuthInfo implements Serializable {
        private String invalidTime;

        public String getInvalidTime() {
            return invalidTime;
        }

        @Override
        public String toString() {
            return "AuthInfo{invalidTime=" + invalidTime + '}';
        }
    }
}
