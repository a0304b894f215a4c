package com.pridatro.portalmvp.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class Md5Util {

    /**
     * Lower-case hex MD5. A string of chars 0..255 (such as a hex-decoded digest) is hashed byte
     * for byte; other text as UTF-8.
     */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        boolean binary = true;
        for (int i = 0; i < text.length() && binary; i++) {
            binary = text.charAt(i) <= 0xFF;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(text.getBytes(Charset.forName(binary ? "ISO-8859-1" : "UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.error("Md5Util", e.toString());
            return "";
        }
    }
}
