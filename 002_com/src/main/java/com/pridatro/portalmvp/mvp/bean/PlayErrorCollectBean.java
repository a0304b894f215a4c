/*
 * Holds one playback error record: transaction id, media code, server IP, user serial, app id,
 * title, app version, module name and error code, plus timing and counter values. Two constructors
 * fill different sets of fields. One records a response time; the other records a deadtime string,
 * an operation count, a startup report time, a current time and a type. Fields the chosen
 * constructor skips keep null or 0, and toString shows only the ten fields that the first
 * constructor sets.
 */
package com.pridatro.portalmvp.mvp.bean;

import java.io.Serializable;

/**
 * Serializable lets instances pass through Java object streams; every field is a String or a long.
 */
public class PlayErrorCollectBean implements Serializable {
    private String TAG = "PlayErrorCollectBean";

    private String trans_id;
    private String media_code;
    private String server_ip;
    private String user_sn;
    private String apk_id;
    private String title;
    private String apk_version;
    private String module_name;
    private String error_code;
    /**
     * deadtime is held as a String, while response_time, startup_report_time, number_operations
     * and current_time are longs.
     */
    private String deadtime;
    private long response_time;
    private long startup_report_time;
    private long number_operations;
    private long current_time;
    /**
     * type is set only by the second constructor and has no getter or setter here.
     */
    private String type;


    /**
     * Leaves deadtime and type null and startup_report_time, number_operations and current_time at
     * 0. For example, a response_time of 250 is stored while startup_report_time stays 0.
     */
    public PlayErrorCollectBean(String trans_id, String media_code, String server_ip, String user_sn, String apk_id, String title, String apk_version, String module_name, String error_code, long response_time) {
        this.trans_id = trans_id;
        this.media_code = media_code;
        this.server_ip = server_ip;
        this.user_sn = user_sn;
        this.apk_id = apk_id;
        this.title = title;
        this.apk_version = apk_version;
        this.module_name = module_name;
        this.error_code = error_code;
        this.response_time = response_time;
    }

    /**
     * Sets everything except response_time, which stays 0. The arguments come as number_operations
     * and then startup_report_time, the reverse of the field order, so passing these two longs the
     * other way round compiles and swaps them silently.
     */
    public PlayErrorCollectBean(String trans_id, String media_code, String server_ip, String user_sn, String apk_id, String title, String apk_version, String module_name, String error_code, String deadtime, long number_operations, long startup_report_time,long current_time,String type) {
        this.trans_id = trans_id;
        this.media_code = media_code;
        this.server_ip = server_ip;
        this.user_sn = user_sn;
        this.apk_id = apk_id;
        this.title = title;
        this.apk_version = apk_version;
        this.module_name = module_name;
        this.error_code = error_code;
        this.deadtime = deadtime;
        this.number_operations = number_operations;
        this.startup_report_time = startup_report_time;
        this.current_time=current_time;
        this.type=type;
    }

    public String getApk_id() {
        return apk_id;
    }

    public String getApk_version() {
        return apk_version;
    }

    public long getCurrent_time() {
        return current_time;
    }

    public String getDeadtime() {
        return deadtime;
    }

    public String getError_code() {
        return error_code;
    }

    public String getMedia_code() {
        return media_code;
    }

    public String getModule_name() {
        return module_name;
    }

    public long getNumber_operations() {
        return number_operations;
    }

    public long getResponse_time() {
        return response_time;
    }

    public String getServer_ip() {
        return server_ip;
    }

    public long getStartup_report_time() {
        return startup_report_time;
    }

    public String getTitle() {
        return title;
    }

    public String getTrans_id() {
        return trans_id;
    }

    public String getUser_sn() {
        return user_sn;
    }

    public void setApk_id(String apk_id) {
        this.apk_id = apk_id;
    }

    public void setApk_version(String apk_version) {
        this.apk_version = apk_version;
    }

    public void setCurrent_time(long current_time) {
        this.current_time = current_time;
    }

    public void setDeadtime(String deadtime) {
        this.deadtime = deadtime;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setMedia_code(String media_code) {
        this.media_code = media_code;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    /**
     * Takes an int that widens into the long field, so this setter covers values only up to
     * Integer.MAX_VALUE; a larger count can only come in through the second constructor.
     */
    public void setNumber_operations(int number_operations) {
        this.number_operations = number_operations;
    }

    public void setResponse_time(long response_time) {
        this.response_time = response_time;
    }

    public void setServer_ip(String server_ip) {
        this.server_ip = server_ip;
    }

    public void setStartup_report_time(long startup_report_time) {
        this.startup_report_time = startup_report_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrans_id(String trans_id) {
        this.trans_id = trans_id;
    }

    public void setUser_sn(String user_sn) {
        this.user_sn = user_sn;
    }

    @Override
    public String toString() {
        // The output ends at response_time, so deadtime, number_operations, startup_report_time,
        // current_time and type never appear in it. A record built by the second constructor
        // therefore prints response_time=0.
        return "PlayErrorCollectBean{" +
                "trans_id='" + trans_id + '\'' +
                ", media_code='" + media_code + '\'' +
                ", server_ip='" + server_ip + '\'' +
                ", user_sn='" + user_sn + '\'' +
                ", apk_id='" + apk_id + '\'' +
                ", title='" + title + '\'' +
                ", apk_version='" + apk_version + '\'' +
                ", module_name='" + module_name + '\'' +
                ", error_code='" + error_code + '\'' +
                ", response_time=" + response_time +
                '}';
    }
}
