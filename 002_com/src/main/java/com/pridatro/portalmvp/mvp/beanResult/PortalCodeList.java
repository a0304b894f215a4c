/*
 * Serializable pair of a code string and a type string with plain accessors. toString prints both
 * inside quotes, showing 'null' for an unset one.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;

public class PortalCodeList implements Serializable {
    private String portalCode;
    private String type;

    public String getPortalCode() {
        return portalCode;
    }

    public String getType() {
        return type;
    }

    public void setPortalCode(String portalCode) {
        this.portalCode = portalCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "PortalCodeList{" +
                "portalCode='" + portalCode + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
