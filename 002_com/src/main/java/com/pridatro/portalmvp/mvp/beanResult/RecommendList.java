/*
 * Serializable group of content items under a recommend code and a schedule name. The list is held
 * by reference, so the getter returns the same list the setter received.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;
import java.util.List;

public class RecommendList implements Serializable {
    private String recommendCode;
    private String scheduleName;
    /**
     * ContentList is used without an import, so it must be in this same package. Serializing this
     * class also needs every element to be serializable. toString prints each element through its
     * own toString.
     */
    private List<ContentList> contentList;

    public List<ContentList> getContentList() {
        return contentList;
    }

    public String getRecommendCode() {
        return recommendCode;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    public void setContentList(List<ContentList> contentList) {
        this.contentList = contentList;
    }

    public void setRecommendCode(String recommendCode) {
        this.recommendCode = recommendCode;
    }

    public void setScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }

    @Override
    public String toString() {
        return "RecommendList{" +
                "recommendCode='" + recommendCode + '\'' +
                ", scheduleName='" + scheduleName + '\'' +
                ", contentList=" + contentList +
                '}';
    }
}
