/*
 * Holds a main and a spare slb value for one content_provider. SlbDesResultData keeps a list of
 * these, and its equals pairs entries by content_provider and then compares their slb values, with
 * null treated as empty.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;

public class SpecialList implements Serializable{
    private String main_slb;
    private String spared_slb;
    /**
     * SlbDesResultData.equals calls equals directly on this value, so it has to be non-null when
     * two such lists are compared.
     */
    private String content_provider;

    public String getContent_provider() {
        return content_provider;
    }

    public String getMain_slb() {
        return main_slb;
    }

    public String getSpared_slb() {
        return spared_slb;
    }

    public void setContent_provider(String content_provider) {
        this.content_provider = content_provider;
    }

    public void setMain_slb(String main_slb) {
        this.main_slb = main_slb;
    }

    public void setSpared_slb(String spared_slb) {
        this.spared_slb = spared_slb;
    }

    @Override
    public String toString() {
        return "SpecialList{" +
                "main_slb='" + main_slb + '\'' +
                ", spared_slb='" + spared_slb + '\'' +
                ", content_provider='" + content_provider + '\'' +
                '}';
    }
}
