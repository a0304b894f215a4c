/*
 * Pulls one named query parameter out of a URL string by cutting the part after '?' and before
 * '#', then splitting it on '&' and '='.
 */
package com.pridatro.portalmvp.util;

import java.net.URLDecoder;

public class UrlParamUtils {

    /**
     * The decoded value of the query parameter name in url, "" when it is absent.
     */
    public static String getParam(String url, String name) {
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(name)) {
            return "";
        }
        int q = url.indexOf('?');
        // With no '?' the whole string is taken as the query, so "a=1&b=2" alone also works.
        String query = q >= 0 ? url.substring(q + 1) : url;
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            if (name.equals(key)) {
                try {
                    // A key without '=' gives ""; the first match wins, so for "?a=1&a=2" the name
                    // a gives "1".
                    return eq >= 0 ? URLDecoder.decode(pair.substring(eq + 1), "UTF-8") : "";
                } catch (Exception e) {
                    // An invalid escape such as "%zz" makes decoding fail, and the raw text after
                    // '=' is returned instead.
                    return pair.substring(eq + 1);
                }
            }
        }
        return "";
    }
}
