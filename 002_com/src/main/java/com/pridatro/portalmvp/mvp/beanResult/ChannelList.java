/*
 * Read-only channel record holding a name, an alias and a list of ProgramGuideList entries.
 * Nothing in the class assigns these fields, so deserialisation fills them.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;
import java.util.List;

/**
 * A channel and its replay programme list.
 */
public class ChannelList implements Serializable {
    private String name;
    private String alias;
    private List<ProgramGuideList> backProgramList;

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * Returns the stored list itself, which stays null when the field was absent.
     */
    public List<ProgramGuideList> getBackProgramList() {
        return backProgramList;
    }

    @Override
    public String toString() {
        return "ChannelList{name=" + name + ", alias=" + alias + ", backProgramList=" + backProgramList + '}';
    }
}
