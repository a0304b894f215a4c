/*
 * Serializable holder of a return code and a time string.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;

public class SdkSwitchBeanResult implements Serializable {
    private String returnCode;
    private String time;

    /**
     * The accessors are named getReturn_code and setReturn_code over the field returnCode.
     * Bean-property tools therefore see return_code, while field-based tools see returnCode.
     */
    public String getReturn_code() {
        return returnCode;
    }

    public String getTime() {
        return time;
    }

    public void setReturn_code(String return_code) {
        this.returnCode = return_code;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "SlbBeanResult{" +
                "returnCode='" + returnCode + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
