/*
 * Carries the live-data payload: a list of ChannelList entries, a separate int total size and a
 * data version string, stored as given. The getter returns the same list instance that was set.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;
import java.util.List;

public class GetLiveDataResultData implements Serializable {
    private List<ChannelList> channelList;
    /**
     * Nothing ties this value to channelList.size(); it is only what was set, and an unset value
     * stays 0 even when the list holds entries.
     */
    private int channelListTotalSize;
    private String dataVersion;

    public List<ChannelList> getChannelList() {
        return this.channelList;
    }

    public int getChannelListTotalSize() {
        return this.channelListTotalSize;
    }

    public String getDataVersion() {
        return this.dataVersion;
    }

    public void setChannelList(List<ChannelList> channelList) {
        this.channelList = channelList;
    }

    public void setChannelListTotalSize(int channelListTotalSize) {
        this.channelListTotalSize = channelListTotalSize;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    /**
     * A null list prints as null; otherwise each ChannelList element appears through its own
     * toString.
     */
    public String toString() {
        return "GetLiveDataResultData{dataVersion='" + this.dataVersion + '\'' + ", channelListTotalSize=" + this.channelListTotalSize + ", channelList=" + this.channelList + '}';
    }
}
