/*
 * Reads a check-update XML answer with a pull parser into a single UpdateBean. Each child element
 * of the first App is matched by name to a setter. Numeric fields that don't parse become 0. The
 * stream is closed in every case. Parser errors come out as IOException. An answer whose first App
 * has no packageName throws NoUpdateException.
 */
package com.market.utils;

import android.text.TextUtils;
import android.util.Xml;

import com.market.bean.NoUpdateException;
import com.market.bean.UpdateBean;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;

/**
 * 解析检查更新的 XML. The server answers, as to the player's UpdateChecker, with elements named after UpdateBean's fields, e.g.
 * <pre>
 * &lt;ApkInfo&gt;&lt;Apps&gt;&lt;App&gt;
 *   &lt;packageName&gt;..&lt;/packageName&gt;&lt;versionName&gt;..&lt;/versionName&gt;&lt;versionCode&gt;..&lt;/versionCode&gt;
 *   &lt;url&gt;..&lt;/url&gt;&lt;spareUrl&gt;..&lt;/spareUrl&gt;&lt;md5&gt;..&lt;/md5&gt;&lt;defaultDownloadUrl&gt;..&lt;/defaultDownloadUrl&gt;
 *   &lt;forceUpdate&gt;0&lt;/forceUpdate&gt;&lt;note&gt;one;two&lt;/note&gt;
 * &lt;/App&gt;&lt;/Apps&gt;&lt;/ApkInfo&gt;
 * </pre>
 * Only the first app is read. An answer without an app (no newer version) throws NoUpdateException.
 */
public class ParseTool {

    /**
     * Walks the parse events until the first App closes. depthOfApp stays -1 until an App start
     * tag is seen, so elements outside App are ignored.
     */
    public static UpdateBean parseUpdateInfo(InputStream in) throws IOException {
        UpdateBean bean = new UpdateBean();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int depthOfApp = -1;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("App".equals(name)) {
                        // A second App start tag inside the first one stops parsing, so only one
                        // app is ever filled in.
                        if (depthOfApp != -1) {
                            break; // only the first app
                        }
                        depthOfApp = parser.getDepth();
                    } else if (depthOfApp != -1) {
                        // nextText consumes the element through its end tag. If the element holds
                        // child elements, nextText throws, and that surfaces as IOException "bad
                        // update xml".
                        setField(bean, name, parser.nextText().trim());
                    }
                } else if (event == XmlPullParser.END_TAG && depthOfApp != -1 && "App".equals(parser.getName())) {
                    // Closing the first App ends the read, so any later apps or siblings are never
                    // looked at.
                    break;
                }
            }
        } catch (IOException e) {
            // Stream IOExceptions pass through unchanged. Only parser and other errors are
            // wrapped.
            throw e;
        } catch (Exception e) {
            throw new IOException("bad update xml", e);
        } finally {
            // The stream is closed here, so callers must not reuse it after this method.
            in.close();
        }
        // An answer with no App, or an App without packageName, ends here. For example,
        // <ApkInfo><Apps/></ApkInfo> gives NoUpdateException.
        if (TextUtils.isEmpty(bean.getPackageName())) {
            throw new NoUpdateException("no update info");
        }
        return bean;
    }

    private static void setField(UpdateBean bean, String name, String value) {
        // Unknown element names fall through to default and are dropped. A repeated name
        // overwrites the earlier value.
        switch (name) {
            case "packageName":
                bean.setPackageName(value);
                break;
            case "versionName":
                bean.setVersionName(value);
                break;
            case "versionCode":
                // versionCode and forceUpdate go through toInt, so "12a" or an empty element
                // stores 0.
                bean.setVersionCode(toInt(value));
                break;
            case "url":
                bean.setUrl(value);
                break;
            case "spareUrl":
                bean.setSpareUrl(value);
                break;
            case "md5":
                bean.setMd5(value);
                break;
            case "defaultDownloadUrl":
                bean.setDefaultDownloadUrl(value);
                break;
            case "forceUpdate":
                bean.setForceUpdate(toInt(value));
                break;
            case "note":
                bean.setNote(value);
                break;
            default:
                break;
        }
    }

    private static int toInt(String value) {
        try {
            // The value was already trimmed, so " 7 " becomes 7. Input such as "0x10" or "" gives
            // 0.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
