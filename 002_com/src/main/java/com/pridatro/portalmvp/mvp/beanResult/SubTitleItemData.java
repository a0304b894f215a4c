/*
 * Groups a list of SubTitleFileList entries under one language string; SubTitleResult carries a
 * list of these groups as its data.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;
import java.util.List;

public class SubTitleItemData implements Serializable {
    private String language;
    private List<SubTitleFileList> file;

    public List<SubTitleFileList> getFile() {
        return file;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Keeps the passed list itself, not a copy, so later changes by the caller show up here.
     */
    public void setFile(List<SubTitleFileList> file) {
        this.file = file;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public String toString() {
        return "SubTitleItemData{" +
                "language='" + language + '\'' +
                ", file=" + file +
                '}';
    }
}
