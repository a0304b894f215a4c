/*
 * Describes one media item by name, media code, type, protocol and source URL. All five are set
 * through one constructor and exposed by getters and setters. toString labels its output
 * MediaInfoResult and lists the five instance fields.
 */
package com.pridatro.portalmvp.mvp.bean;

public class PcdnPullMediaBean {
    /**
     * These four shared string values belong to the class rather than to instances. Nothing in
     * this class compares them with type or protocol, so callers decide which field they fill.
     */
    public static String MEDIA_INFO_STREAM = "stream";
    public static String MEDIA_INFO_ENTITY = "entity";
    public static String MEDIA_INFO_HLS = "hls";
    public static String MEDIA_INFO_HTTP = "http";
    private String name;
    private String mediaCode;
    private String type;
    private String protocol;
    private String sourceUrl;

    /**
     * Values are stored unchanged; sourceUrl is not parsed or checked here.
     */
    public PcdnPullMediaBean(String name, String mediaCode, String type, String protocol, String sourceUrl) {
        this.name = name;
        this.mediaCode = mediaCode;
        this.type = type;
        this.protocol = protocol;
        this.sourceUrl = sourceUrl;
    }

    public String getMediaCode() {
        return mediaCode;
    }

    public String getName() {
        return name;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getType() {
        return type;
    }

    public void setMediaCode(String mediaCode) {
        this.mediaCode = mediaCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "MediaInfoResult{" +
                "name='" + name + '\'' +
                ", mediaCode='" + mediaCode + '\'' +
                ", type='" + type + '\'' +
                ", protocol='" + protocol + '\'' +
                ", sourceUrl='" + sourceUrl + '\'' +
                '}';
    }
}
