/*
 * Carries the payload of that reply: a list of CdnListBeanResult entries, status and error code
 * strings, two time strings, two reserve strings and two int switch times. All values are stored
 * as given, with no parsing or range checks. The getters return the same list instance that was
 * set.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;
import java.util.List;

public class GetSlbInfoBeanResultData implements Serializable {
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<CdnListBeanResult> cdn_list;
    private String error_code;
    /**
     * This field and nowTime stay strings, so comparing or computing with them needs parsing
     * outside this class.
     */
    private String invalidTime;
    private String nowTime;
    private String reserve_a;
    private String reserve_b;
    private String rst_status;
    /**
     * This field and switchVodSourceTime are ints that start at 0, so an unset value reads as 0.
     */
    private int switchLiveSourceTime;
    private int switchVodSourceTime;

    public List<CdnListBeanResult> getCdn_list() {
        return this.cdn_list;
    }

    public String getError_code() {
        return this.error_code;
    }

    public String getInvalidTime() {
        return this.invalidTime;
    }

    public String getNowTime() {
        return this.nowTime;
    }

    public String getReserve_a() {
        return this.reserve_a;
    }

    public String getReserve_b() {
        return this.reserve_b;
    }

    public String getRst_status() {
        return this.rst_status;
    }

    public int getSwitchLiveSourceTime() {
        return this.switchLiveSourceTime;
    }

    public int getSwitchVodSourceTime() {
        return this.switchVodSourceTime;
    }

    public void setCdn_list(List<CdnListBeanResult> cdn_list) {
        this.cdn_list = cdn_list;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setInvalidTime(String invalidTime) {
        this.invalidTime = invalidTime;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public void setReserve_a(String reserve_a) {
        this.reserve_a = reserve_a;
    }

    public void setReserve_b(String reserve_b) {
        this.reserve_b = reserve_b;
    }

    public void setRst_status(String rst_status) {
        this.rst_status = rst_status;
    }

    public void setSwitchLiveSourceTime(int switchLiveSourceTime) {
        this.switchLiveSourceTime = switchLiveSourceTime;
    }

    public void setSwitchVodSourceTime(int switchVodSourceTime) {
        this.switchVodSourceTime = switchVodSourceTime;
    }

    /**
     * Prints the reserve and status strings first and cdn_list last, with each list element shown
     * through its own toString, or null when no list was set.
     */
    public String toString() {
        return "GetSlbInfoBeanResultData{reserve_a='" + this.reserve_a + '\'' + ", reserve_b='" + this.reserve_b + '\'' + ", rst_status='" + this.rst_status + '\'' + ", error_code='" + this.error_code + '\'' + ", invalidTime='" + this.invalidTime + '\'' + ", nowTime='" + this.nowTime + '\'' + ", switchLiveSourceTime=" + this.switchLiveSourceTime + ", switchVodSourceTime=" + this.switchVodSourceTime + ", cdn_list=" + this.cdn_list + '}';
    }
}
