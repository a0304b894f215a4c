/*
 * Holds the report sent when the in-app on-demand player stops. It carries the transaction id, the
 * player's return code as a string, the kcp status, and the stall count and total stall time
 * gathered over the playback. The six-argument constructor sets every field; afterwards the
 * accessors read and replace all but type, which only the constructor writes. Nothing is
 * validated, so nulls and negative counts are kept as passed.
 */
package com.pridatro.portalmvp.mvp.bean;

/**
 * 点播内部播发器播发结束(二次启动或播发完成)
 */
public class VodApkPlayEndCollectBean {

    /**
     * {
     * "trans_id":"ASHD211SHF2134",
     * "retcode":"100",
     * "kcp_status": 4,
     * "carton_count":2535674,
     * "carton_duration":2534
     * “type”:”play_end”
     * }
     */

    //(伪)交易ID	string
    private String trans_id;
    //播发器返回码	string
    private String retcode;
    //kcp状态	int
    private int kcp_status;
    //卡顿次数	int
    private int carton_count;
    //卡顿总时长(单位ms) long
    private long carton_duration;

    /**
     * Arguments match the JSON sample field by field with type last; the sample pairs this report
     * with type play_end.
     */
    public VodApkPlayEndCollectBean(String trans_id, String retcode, int kcp_status, int carton_count, long carton_duration, String type) {
        this.trans_id = trans_id;
        this.retcode = retcode;
        this.kcp_status = kcp_status;
        this.carton_count = carton_count;
        this.carton_duration = carton_duration;
        this.type = type;
    }

    private String type;

    public int getCarton_count() {
        return carton_count;
    }

    public long getCarton_duration() {
        return carton_duration;
    }

    public int getKcp_status() {
        return kcp_status;
    }

    public String getRetcode() {
        return retcode;
    }

    public String getTrans_id() {
        return trans_id;
    }

    public void setCarton_count(int carton_count) {
        this.carton_count = carton_count;
    }

    public void setCarton_duration(long carton_duration) {
        this.carton_duration = carton_duration;
    }

    public void setKcp_status(int kcp_status) {
        this.kcp_status = kcp_status;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public void setTrans_id(String trans_id) {
        this.trans_id = trans_id;
    }

    /**
     * Prints every field except type, with string fields in single quotes and numbers bare.
     */
    @Override
    public String toString() {
        return "VodApkPlayEndCollectBean{" +
                ", trans_id='" + trans_id + '\'' +
                ", retcode='" + retcode + '\'' +
                ", kcp_status=" + kcp_status +
                ", carton_count=" + carton_count +
                ", carton_duration=" + carton_duration +
                '}';
    }
}
