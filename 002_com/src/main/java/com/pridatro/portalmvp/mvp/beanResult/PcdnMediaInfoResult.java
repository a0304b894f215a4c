/*
 * Describes one media entry in 15 fields: 11 strings, an int status and three long counters, each
 * reached through a plain getter and setter. No field is parsed, checked or derived from another,
 * and the object keeps nothing beyond what the setters store. toString covers only the first 11
 * fields in declaration order.
 */
package com.pridatro.portalmvp.mvp.beanResult;

public class PcdnMediaInfoResult {
    private String name;
    private String mediaCode;
    private String type;
    private String protocol;
    private String sourceUrl;
    private String playUrl;
    /**
     * status is an int that defaults to 0 when never set, so an unfilled entry reads as status 0.
     */
    private int status;
    /**
     * bufferTime and bufferData are set independently. Nothing keeps the number and the text
     * consistent with each other.
     */
    private long bufferTime;
    private String bufferData;
    /**
     * The byte counters are longs, so they hold totals well past the 2147483647 limit of an int.
     * Both read 0 until set.
     */
    private long recvBytes;
    private long sendBytes;
    /**
     * The four moment fields are stored as unparsed strings and are left out of toString, so log
     * output built from it never shows them. Read them through their getters instead.
     */
    private String headMoment;
    private String tailMoment;
    private String recvMoment;
    private String sendMoment;

    public String getBufferData() {
        return bufferData;
    }

    public long getBufferTime() {
        return bufferTime;
    }

    public String getHeadMoment() {
        return headMoment;
    }

    public String getMediaCode() {
        return mediaCode;
    }

    public String getName() {
        return name;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getProtocol() {
        return protocol;
    }

    public long getRecvBytes() {
        return recvBytes;
    }

    public String getRecvMoment() {
        return recvMoment;
    }

    public long getSendBytes() {
        return sendBytes;
    }

    public String getSendMoment() {
        return sendMoment;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getTailMoment() {
        return tailMoment;
    }

    public String getType() {
        return type;
    }

    public void setBufferData(String bufferData) {
        this.bufferData = bufferData;
    }

    public void setBufferTime(long bufferTime) {
        this.bufferTime = bufferTime;
    }

    public void setHeadMoment(String headMoment) {
        this.headMoment = headMoment;
    }

    public void setMediaCode(String mediaCode) {
        this.mediaCode = mediaCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setRecvBytes(long recvBytes) {
        this.recvBytes = recvBytes;
    }

    public void setRecvMoment(String recvMoment) {
        this.recvMoment = recvMoment;
    }

    public void setSendBytes(long sendBytes) {
        this.sendBytes = sendBytes;
    }

    public void setSendMoment(String sendMoment) {
        this.sendMoment = sendMoment;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTailMoment(String tailMoment) {
        this.tailMoment = tailMoment;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * bufferData is printed without quotes, unlike the other strings. A null shows as
     * bufferData=null, and an empty value shows as bufferData= with nothing after it.
     */
    @Override
    public String toString() {
        return "PcdnMediaInfoResult{" +
                "name='" + name + '\'' +
                ", mediaCode='" + mediaCode + '\'' +
                ", type='" + type + '\'' +
                ", protocol='" + protocol + '\'' +
                ", sourceUrl='" + sourceUrl + '\'' +
                ", playUrl='" + playUrl + '\'' +
                ", status=" + status +
                ", bufferTime=" + bufferTime +
                ", bufferData=" + bufferData +
                ", recvBytes=" + recvBytes +
                ", sendBytes=" + sendBytes +
                '}';
    }
}
