/*
 * Holds the start-of-playback report for the in-app on-demand player. It carries box and app
 * identity (sn, app_id, apk_version), the chosen content and CDN server, timing values for
 * start-up and SLB forwarding, the player's return code, a transaction id and the kcp status. It
 * can be built in one step with the twelve-argument constructor, whose order follows the field
 * declarations rather than the order of the JSON sample. It can also be created empty and filled
 * through setters. Every field has a getter and a setter, and no value is checked on the way in.
 */
package com.pridatro.portalmvp.mvp.bean;

/**
 * 点播内部播放器启动Bean
 */
public class VodApkPlayStartCollectBean {

    /**
     * {
     * "apk_version":"ASHD211SHF2134",
     * "app_id":"100",
     * "cdn_type": "1",
     * "type":"report",
     * "loading_time":383,
     * "media_code":"584s8sfj84234",
     * "retcode":"100",
     * "server_ip": "10.18.190.155",
     * "slb_delay":2535674,
     * "sn":"asd232sas2323",
     * "trans_id":"",
     * "kcp_status": "1"
     * }
     */

    //Apk版本号	string
    private String apk_version;
    //应用编号	string
    private String app_id;
    //CDN占位接口	string
    private String cdn_type;
    //消息类型	string
    private String type;
    //播发启动时长(未达到性能要求的不报)	long
    private long loading_time;
    //媒资CODE	string
    private String media_code;
    //播发返回码	string
    private String retcode;
    //选择的CDN服务器	string
    private String server_ip;
    //SLB转发时延(ms)	long
    private long slb_delay;
    //盒子唯一标示	string
    private String sn;
    //(伪)交易ID	string
    private String trans_id;
    //kcp状态	int
    private int kcp_status;

    /**
     * Nine of the twelve arguments are strings placed side by side, for example media_code,
     * retcode and server_ip. Swapping two of them compiles without error, so callers must keep the
     * declared order.
     */
    public VodApkPlayStartCollectBean(String apk_version, String app_id, String cdn_type, String type, long loading_time, String media_code, String retcode, String server_ip, long slb_delay, String sn, String trans_id, int kcp_status) {
        this.apk_version = apk_version;
        this.app_id = app_id;
        this.cdn_type = cdn_type;
        this.type = type;
        this.loading_time = loading_time;
        this.media_code = media_code;
        this.retcode = retcode;
        this.server_ip = server_ip;
        this.slb_delay = slb_delay;
        this.sn = sn;
        this.trans_id = trans_id;
        this.kcp_status = kcp_status;
    }

    /**
     * Leaves every String field null and the numeric fields at 0, so a report built this way needs
     * its setters called before use.
     */
    public VodApkPlayStartCollectBean() {
        super();
    }

    public String getApk_version() {
        return apk_version;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getCdn_type() {
        return cdn_type;
    }

    public int getKcp_status() {
        return kcp_status;
    }

    public long getLoading_time() {
        return loading_time;
    }

    public String getMedia_code() {
        return media_code;
    }

    public String getRetcode() {
        return retcode;
    }

    public String getServer_ip() {
        return server_ip;
    }

    public long getSlb_delay() {
        return slb_delay;
    }

    public String getSn() {
        return sn;
    }

    public String getTrans_id() {
        return trans_id;
    }

    public String getType() {
        return type;
    }

    public void setApk_version(String apk_version) {
        this.apk_version = apk_version;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setCdn_type(String cdn_type) {
        this.cdn_type = cdn_type;
    }

    public void setKcp_status(int kcp_status) {
        this.kcp_status = kcp_status;
    }

    /**
     * Accepts an int and widens it into the long field, so a start-up time above 2147483647 ms can
     * only be stored through the constructor.
     */
    public void setLoading_time(int loading_time) {
        this.loading_time = loading_time;
    }

    public void setMedia_code(String media_code) {
        this.media_code = media_code;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public void setServer_ip(String server_ip) {
        this.server_ip = server_ip;
    }

    /**
     * Like setLoading_time, this takes an int that widens into the long slb_delay; larger delays
     * need the constructor.
     */
    public void setSlb_delay(int slb_delay) {
        this.slb_delay = slb_delay;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setTrans_id(String trans_id) {
        this.trans_id = trans_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * kcp_status is printed bare, while every other field, including the long timings, is wrapped
     * in single quotes.
     */
    @Override
    public String toString() {
        return "VodApkPlayStartCollectBean{" +
                "apk_version='" + apk_version + '\'' +
                ", app_id='" + app_id + '\'' +
                ", cdn_type='" + cdn_type + '\'' +
                ", type='" + type + '\'' +
                ", loading_time='" + loading_time + '\'' +
                ", media_code='" + media_code + '\'' +
                ", retcode='" + retcode + '\'' +
                ", server_ip='" + server_ip + '\'' +
                ", slb_delay='" + slb_delay + '\'' +
                ", sn='" + sn + '\'' +
                ", trans_id='" + trans_id + '\'' +
                ", kcp_status=" + kcp_status +
                '}';
    }
}
