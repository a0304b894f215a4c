package com.pridatro.portalmvp.util;

import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern IP_HOST = Pattern.compile("^\\d{1,3}(\\.\\d{1,3}){3}(:\\d+)?(/.*)?$");

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * A bare address given as an IP (optionally with port) is reached over http, since
     * certificates name domains; a domain name is reached over https.
     */
    public static boolean useHttp(String host) {
        return !isEmpty(host) && IP_HOST.matcher(host.trim()).matches();
    }
}
