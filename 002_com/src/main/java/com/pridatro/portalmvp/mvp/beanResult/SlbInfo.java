/*
 * Holds slb data: a url, main and spare slb values each with an address and a token, a group, a
 * cdn_type and three int fields: dead_time_addr, rst_status and error_code. There is no logic
 * beyond getters, setters and toString. The default constructor leaves every string null and every
 * int 0.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;

public class SlbInfo implements Serializable {
    private String url;
    private String spared_slb;
    private String main_slb;
    private String main_slb_addr;
    private String spared_slb_addr;
    private int dead_time_addr;
    private String main_slb_token;
    private String spared_slb_token;
    /**
     * The int fields default to 0, so a value that was never set can't be told apart from an
     * explicit 0.
     */
    private int rst_status;
    private int error_code;
    private String group;
    private String cdn_type;

    public String getCdn_type() {
        return cdn_type;
    }
    public String getGroup() {
        return group;
    }

    public int getDead_time_addr() {
        return dead_time_addr;
    }

    public int getError_code() {
        return error_code;
    }

    public int getRst_status() {
        return rst_status;
    }

    public String getMain_slb() {
        return main_slb;
    }

    public String getMain_slb_token() {
        return main_slb_token;
    }

    public String getMain_slb_addr() {
        return main_slb_addr;
    }

    public String getSpared_slb() {
        return spared_slb;
    }

    public String getSpared_slb_addr() {
        return spared_slb_addr;
    }

    public String getSpared_slb_token() {
        return spared_slb_token;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCdn_type(String cdn_type) {
        this.cdn_type = cdn_type;
    }

    public void setDead_time_addr(int dead_time_addr) {
        this.dead_time_addr = dead_time_addr;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setMain_slb(String main_slb) {
        this.main_slb = main_slb;
    }

    public void setMain_slb_addr(String main_slb_addr) {
        this.main_slb_addr = main_slb_addr;
    }

    public void setMain_slb_token(String main_slb_token) {
        this.main_slb_token = main_slb_token;
    }

    public void setRst_status(int rst_status) {
        this.rst_status = rst_status;
    }

    public void setSpared_slb(String spared_slb) {
        this.spared_slb = spared_slb;
    }

    public void setSpared_slb_addr(String spared_slb_addr) {
        this.spared_slb_addr = spared_slb_addr;
    }

    public void setSpared_slb_token(String spared_slb_token) {
        this.spared_slb_token = spared_slb_token;
    }

    @Override
    public String toString() {
        // Prints every field: string fields are quoted, and a null one appears as null inside the
        // quotes, while the int fields are printed bare.
        return "SlbInfo{" +
                "url='" + url + '\'' +
                ", spared_slb='" + spared_slb + '\'' +
                ", main_slb='" + main_slb + '\'' +
                ", main_slb_addr='" + main_slb_addr + '\'' +
                ", spared_slb_addr='" + spared_slb_addr + '\'' +
                ", dead_time_addr=" + dead_time_addr +
                ", main_slb_token='" + main_slb_token + '\'' +
                ", spared_slb_token='" + spared_slb_token + '\'' +
                ", rst_status=" + rst_status +
                ", error_code=" + error_code +
                ", group='" + group + '\'' +
                ", cdn_type='" + cdn_type + '\'' +
                '}';
    }
}
