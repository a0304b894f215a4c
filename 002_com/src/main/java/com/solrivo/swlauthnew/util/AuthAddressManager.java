/*
 * Reads the address pair from DomainPairs.getDiamondPair(): first is the host and second the port.
 * Each getter fetches the pair anew and returns an empty string when it is null.
 */
package com.solrivo.swlauthnew.util;

import android.util.Pair;

import com.pridatro.push.DomainPairs;

public class AuthAddressManager {
    private static String tag = "AuthAddressManager";

    public static String getHost() {
        Pair<String, String> authWebPair = DomainPairs.getDiamondPair();
        if (authWebPair != null) {
            String host = authWebPair.first;
            return host;
        }
        return "";
    }

    public static String getPort() {
        Pair<String, String> authWebPair = DomainPairs.getDiamondPair();
        if (authWebPair != null) {
            String port = authWebPair.second;
            return port;
        }
        return "";
    }
}
