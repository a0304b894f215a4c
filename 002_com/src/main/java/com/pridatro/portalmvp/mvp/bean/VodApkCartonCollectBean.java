/*
 * Holds one stall report from the in-app on-demand player. It carries a transaction id, the length
 * and byte size of the current stall, the kcp status, and running totals of stall count and stall
 * time. The seven-argument constructor is the only way to fill every field, including type, which
 * has no getter or setter; the other fields can be read and replaced later through the accessors.
 * Values are stored as given with no range or null checks, so a negative duration or a null id
 * passes through unchanged.
 */
package com.pridatro.portalmvp.mvp.bean;

/**
 * 点播内部播发器卡顿上报Bean
 */
public class VodApkCartonCollectBean {

    /**
     * {
     * "trans_id":"ASHD211SHF2134",
     * "buffer_time":123,
     * "buffer_data":142,
     * "kcp_status": 4,
     * "carton_count":2535674,
     * "carton_duration":2534
     * “type”:”carton”
     * }
     */

    //伪(交易ID    serial	string
    private String trans_id;
    //卡顿时长(单位ms)	 int
    private int buffer_time;
    //卡顿数据量(单位byte)	 int
    private int buffer_data;
    //kcp状态 int
    private int kcp_status;
    //卡顿次数	int
    private int carton_count;
    //卡顿总时长(单位ms)	long
    private long carton_duration;

    /**
     * Parameters follow the JSON sample above in order, with type last; the sample gives type the
     * value carton.
     */
    public VodApkCartonCollectBean(String trans_id, int buffer_time, int buffer_data, int kcp_status, int carton_count, long carton_duration, String type) {
        this.trans_id = trans_id;
        this.buffer_time = buffer_time;
        this.buffer_data = buffer_data;
        this.kcp_status = kcp_status;
        this.carton_count = carton_count;
        this.carton_duration = carton_duration;
        this.type = type;
    }

    private String type;

    public int getBuffer_data() {
        return buffer_data;
    }

    public int getBuffer_time() {
        return buffer_time;
    }

    public int getCarton_count() {
        return carton_count;
    }

    public long getCarton_duration() {
        return carton_duration;
    }

    public int getKcpStatus() {
        return kcp_status;
    }

    public String getTrans_id() {
        return trans_id;
    }

    public void setBuffer_data(int buffer_data) {
        this.buffer_data = buffer_data;
    }

    public void setBuffer_time(int buffer_time) {
        this.buffer_time = buffer_time;
    }

    public void setCarton_count(int carton_count) {
        this.carton_count = carton_count;
    }

    public void setCarton_duration(long carton_duration) {
        this.carton_duration = carton_duration;
    }

    public void setKcpStatus(int kcp_status) {
        this.kcp_status = kcp_status;
    }

    public void setTrans_id(String trans_id) {
        this.trans_id = trans_id;
    }

    /**
     * buffer_time and buffer_data are printed inside single quotes and kcp_status is labelled
     * mKcpStatus, so log searches must use those forms; type is not printed.
     */
    @Override
    public String toString() {
        return "VodApkCartonCollectBean{" +
                "trans_id='" + trans_id + '\'' +
                ", buffer_time='" + buffer_time + '\'' +
                ", buffer_data='" + buffer_data + '\'' +
                ", mKcpStatus=" + kcp_status +
                ", carton_count=" + carton_count +
                ", carton_duration=" + carton_duration +
                '}';
    }
}
