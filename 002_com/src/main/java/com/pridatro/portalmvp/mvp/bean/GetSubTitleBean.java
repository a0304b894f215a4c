/*
 * Pairs a program id with a list of language strings; both are set by the constructor and can be
 * replaced by setters.
 */
package com.pridatro.portalmvp.mvp.bean;

import java.util.ArrayList;

public class GetSubTitleBean {
    private String programId;
    /**
     * The list is stored by reference and never copied, so later changes the caller makes to it
     * show up in getLanguages and toString.
     */
    private ArrayList<String> languages;

    public GetSubTitleBean(String programId, ArrayList<String> languages) {
        this.programId = programId;
        this.languages = languages;
    }

    public ArrayList<String> getLanguages() {
        return languages;
    }

    public String getProgramId() {
        return programId;
    }

    public void setLanguages(ArrayList<String> languages) {
        this.languages = languages;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    @Override
    public String toString() {
        return "GetSubTitleBean{" +
                "programId='" + programId + '\'' +
                ", languages=" + languages +
                '}';
    }
}
