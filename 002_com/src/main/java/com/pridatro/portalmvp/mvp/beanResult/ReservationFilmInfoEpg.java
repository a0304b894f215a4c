/*
 * Maps an XML element named filminfoepg through Simple XML annotations: a required name attribute,
 * an optional date child and any number of inline epg children. getZhName and getEnName split name
 * at commas. When there are exactly two parts they return the first or the second part; otherwise
 * they fall back to the whole name.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict = false lets the reader skip XML elements and attributes that are not mapped here instead
 * of failing.
 */
@Root(name = "filminfoepg", strict = false)
public class ReservationFilmInfoEpg implements Serializable {

    @Attribute(name = "name")
    private String name;

    @Element(name = "date", required = false)
    private String date;

    /**
     * inline = true means the epg elements sit directly under the root with no wrapping list
     * element. required = false leaves the field null when none are present.
     */
    @ElementList(entry = "epg", inline = true, required = false)
    private List<XmlEpgsInfoEpgData> xmlEpgsInfoEpgDatas;

    public ReservationFilmInfoEpg(String name, String date, List<XmlEpgsInfoEpgData> xmlEpgsInfoEpgDatas) {
        this.name = name;
        this.date = date;
        this.xmlEpgsInfoEpgDatas = xmlEpgsInfoEpgDatas;
    }

    /**
     * The empty constructor lets the XML reader create the object first and then fill its
     * annotated fields.
     */
    public ReservationFilmInfoEpg() {

    }

    public String getDate() {
        return date;
    }

    /**
     * For example, 'A,B' returns B. 'A,B,C' has three parts, so the whole text is returned. 'A,'
     * splits to just A because split drops trailing empty strings, so the whole 'A,' comes back.
     * An empty or null name gives null.
     */
    public String getEnName() {
        if (!TextUtils.isEmpty(name)) {
            if (name.contains(",")) {
                String[] names = name.split(",");
                if (names != null && names.length == 2) {
                    return names[1];
                }
                return name;
            }
            return name;
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public List<XmlEpgsInfoEpgData> getXmlEpgsInfoEpgDatas() {
        return xmlEpgsInfoEpgDatas;
    }

    /**
     * Same rules as getEnName, but takes the first part. ',B' splits into an empty string and B,
     * so this returns an empty string rather than null.
     */
    public String getZhName() {
        if (!TextUtils.isEmpty(name)) {
            if (name.contains(",")) {
                String[] names = name.split(",");
                if (names != null && names.length == 2) {
                    return names[0];
                }
                return name;
            }
            return name;
        }
        return null;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setXmlEpgsInfoEpgDatas(List<XmlEpgsInfoEpgData> xmlEpgsInfoEpgDatas) {
        this.xmlEpgsInfoEpgDatas = xmlEpgsInfoEpgDatas;
    }

    @Override
    public String toString() {
        return "ReservationFilmInfoEpg{" +
                "name='" + name + '\'' +
                ", date='" + date + '\'' +
                ", xmlEpgsInfoEpgDatas=" + xmlEpgsInfoEpgDatas +
                '}';
    }
}
