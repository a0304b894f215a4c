/*
 * Holds the eight fields of a replay play request. The constructor sets them all, and the class
 * has no getters or setters, so the values are fixed once the object is built.
 */
package com.pridatro.portalmvp.mvp.bean;

/**
 * Request of startPlayBTV (replay play URL); sent as DES-encrypted JSON.
 */
public class StartPlayBTVBean {
    private String userId;
    private String userToken;
    private String stbId;
    private int playType;
    private int categoryId;
    private String channelCode;
    private String contentId;
    private String nextContentId;

    public StartPlayBTVBean(String userId, String userToken, String stbId, int playType, int categoryId,
                            String channelCode, String contentId, String nextContentId) {
        this.userId = userId;
        this.userToken = userToken;
        this.stbId = stbId;
        this.playType = playType;
        this.categoryId = categoryId;
        this.channelCode = channelCode;
        this.contentId = contentId;
        this.nextContentId = nextContentId;
    }

    @Override
    public String toString() {
        // Prints every field except userToken, so the token does not appear in this text.
        return "StartPlayBTVBean{userId='" + userId + '\'' + ", stbId='" + stbId + '\'' + ", playType=" + playType
                + ", categoryId=" + categoryId + ", channelCode='" + channelCode + '\'' + ", contentId='" + contentId + '\''
                + ", nextContentId='" + nextContentId + '\'' + '}';
    }
}
