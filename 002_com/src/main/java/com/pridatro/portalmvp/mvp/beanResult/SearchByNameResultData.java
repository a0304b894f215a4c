/*
 * Carries a total count and a list of SearchItemList groups, and each group holds the matched
 * entries of one programType.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;
import java.util.List;

public class SearchByNameResultData implements Serializable {
    /**
     * Set apart from the list, so nothing makes it equal searchItemList.size(); it stays 0 until
     * setTotalSize is called.
     */
    private int totalSize;
    private List<SearchItemList> searchItemList;

    public List<SearchItemList> getSearchItemList() {
        return searchItemList;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setSearchItemList(List<SearchItemList> searchItemList) {
        this.searchItemList = searchItemList;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    @Override
    public String toString() {
        return "SearchByNameResultData{" +
                "totalSize=" + totalSize +
                ", searchItemList=" + searchItemList +
                "}";
    }
}
