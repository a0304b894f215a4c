/*
 * Holds a live play-URL reply as thirteen flat fields, strings and ints, each with one getter and
 * one setter and no validation. It repeats the six fields of GetVodPlayUrlResult (result_code,
 * code_desc, mark, redirect_url, rst_flag and rst_port). It adds trans_id, evlss_ip, evlss_port,
 * appstring, media_postfix, cache_time and last_time.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;

public class GetLivePlayUrlV2Result implements Serializable {
    private String appstring;
    /**
     * The int fields, such as this one, start at 0 and keep that value unless set, so an unset
     * value cannot be told apart from an explicit 0.
     */
    private int cache_time;
    private String code_desc;
    /**
     * The address is kept as a string and its port as the separate int evlss_port; nothing in this
     * class joins or checks the two.
     */
    private String evlss_ip;
    private int evlss_port;
    /**
     * Kept as a string, unlike the int cache_time, so no time parsing happens in this class.
     */
    private String last_time;
    private String mark;
    private String media_postfix;
    private String redirect_url;
    /**
     * A string code, so callers compare it as text; it is null when never set.
     */
    private String result_code;
    private int rst_flag;
    private int rst_port;
    private String trans_id;

    public String getAppstring() {
        return this.appstring;
    }

    public int getCache_time() {
        return this.cache_time;
    }

    public String getCode_desc() {
        return this.code_desc;
    }

    public String getEvlss_ip() {
        return this.evlss_ip;
    }

    public int getEvlss_port() {
        return this.evlss_port;
    }

    public String getLast_time() {
        return this.last_time;
    }

    public String getMark() {
        return this.mark;
    }

    public String getMedia_postfix() {
        return this.media_postfix;
    }

    public String getRedirect_url() {
        return this.redirect_url;
    }

    public String getResult_code() {
        return this.result_code;
    }

    public int getRst_flag() {
        return this.rst_flag;
    }

    public int getRst_port() {
        return this.rst_port;
    }

    public String getTrans_id() {
        return this.trans_id;
    }

    public void setAppstring(String appstring) {
        this.appstring = appstring;
    }

    public void setCache_time(int cache_time) {
        this.cache_time = cache_time;
    }

    public void setCode_desc(String code_desc) {
        this.code_desc = code_desc;
    }

    public void setEvlss_ip(String evlss_ip) {
        this.evlss_ip = evlss_ip;
    }

    public void setEvlss_port(int evlss_port) {
        this.evlss_port = evlss_port;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setMedia_postfix(String media_postfix) {
        this.media_postfix = media_postfix;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public void setRst_flag(int rst_flag) {
        this.rst_flag = rst_flag;
    }

    public void setRst_port(int rst_port) {
        this.rst_port = rst_port;
    }

    public void setTrans_id(String trans_id) {
        this.trans_id = trans_id;
    }

    /**
     * Fields print in a different order from their declaration, starting with trans_id and
     * result_code. String fields are quoted and show 'null' when unset, while int fields print
     * bare, for example evlss_port=0.
     */
    public String toString() {
        return "GetLivePlayUrlV2Result{trans_id='" + this.trans_id + '\'' + ", result_code='" + this.result_code + '\'' + ", evlss_ip='" + this.evlss_ip + '\'' + ", evlss_port=" + this.evlss_port + ", appstring='" + this.appstring + '\'' + ", media_postfix='" + this.media_postfix + '\'' + ", cache_time=" + this.cache_time + ", code_desc='" + this.code_desc + '\'' + ", last_time='" + this.last_time + '\'' + ", rst_port=" + this.rst_port + ", redirect_url='" + this.redirect_url + '\'' + ", rst_flag=" + this.rst_flag + ", mark='" + this.mark + '\'' + '}';
    }
}
