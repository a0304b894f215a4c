/*
 * Pairs a channel code with an ArrayList of EpgResultData entries, both set and read as given.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;
import java.util.ArrayList;

public class JsonEpgResult implements Serializable {
    private String channelCode;
    private ArrayList<EpgResultData> contents;

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setContents(ArrayList<EpgResultData> contents) {
        this.contents = contents;
    }

    public String getChannelCode() {
        return this.channelCode;
    }

    public ArrayList<EpgResultData> getContents() {
        return this.contents;
    }

    /**
     * Unlike the other result classes, the text has no class name or braces; a fresh instance
     * prints channelCode=null, contents=null.
     */
    public String toString() {
        return "channelCode=" + this.channelCode + ", contents=" + this.contents;
    }
}
