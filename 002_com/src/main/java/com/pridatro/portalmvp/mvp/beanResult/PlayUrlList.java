/*
 * Serializable pair of a list of URL strings and a quality label.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;
import java.util.List;

public class PlayUrlList implements Serializable {
    /**
     * The getter returns this same list reference and the setter stores the caller's list without
     * copying it, so changes made on either side show through. Serializing the object also
     * requires the list instance to be serializable.
     */
    private List<String> playUrlList;
    private String quality;

    public List<String> getPlayUrlList() {
        return playUrlList;
    }

    public String getQuality() {
        return quality;
    }

    public void setPlayUrlList(List<String> playUrlList) {
        this.playUrlList = playUrlList;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    @Override
    public String toString() {
        return "PlayUrlList{" +
                "playUrlList=" + playUrlList +
                ", quality='" + quality + '\'' +
                '}';
    }
}
