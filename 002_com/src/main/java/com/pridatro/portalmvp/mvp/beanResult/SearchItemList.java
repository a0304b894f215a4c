/*
 * Groups matched entries, held as a list of AssetList, under one programType string;
 * SearchByNameResultData keeps a list of these groups.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;
import java.util.List;

public class SearchItemList implements Serializable {
    private String programType;
    private List<AssetList> itemList;

    public List<AssetList> getItemList() {
        return itemList;
    }

    public String getProgramType() {
        return programType;
    }

    /**
     * Stores the given reference as it is, so later changes the caller makes to that list show up
     * here.
     */
    public void setItemList(List<AssetList> itemList) {
        this.itemList = itemList;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    @Override
    public String toString() {
        return "SearchItemList{" +
                "programType='" + programType + '\'' +
                ", itemList=" + itemList +
                '}';
    }
}
