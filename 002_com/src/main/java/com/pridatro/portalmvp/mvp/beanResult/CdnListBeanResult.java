/*
 * Read-only record of one CDN entry. Its six private fields have getters only and no constructor
 * or setter assigns them, so they are filled by deserialisation. toString prints all six.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;

/**
 * One CDN entry of the SLB info: its SLB dispatch addresses, play URL, type and order.
 */
public class CdnListBeanResult implements Serializable {
    private String url;
    private String main_addr;
    private String spared_addr;
    private String cdn_type;
    private String tag;
    /**
     * Declared as an int, so an entry without a serial number reads as 0 rather than null.
     */
    private int serial_number;

    public String getUrl() {
        return url;
    }

    public String getMain_addr() {
        return main_addr;
    }

    public String getSpared_addr() {
        return spared_addr;
    }

    public String getCdn_type() {
        return cdn_type;
    }

    public String getTag() {
        return tag;
    }

    public int getSerial_number() {
        return serial_number;
    }

    @Override
    public String toString() {
        return "CdnListBeanResult{url=" + url + ", main_addr=" + main_addr + ", spared_addr=" + spared_addr + ", cdn_type=" + cdn_type + ", tag=" + tag + ", serial_number=" + serial_number + '}';
    }
}
