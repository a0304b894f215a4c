package com.market.utils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 hex digests of strings (no key) and of files.
 */
public class Md5Util {

    /** Upper-case hex MD5. Characters up to U+00FF count as one byte each, others as UTF-8. */
    public static String MD5(String s) {
        String hex = md5(s);
        return hex == null ? null : hex.toUpperCase();
    }

    /** Lower-case hex MD5, as MD5(s). */
    public static String md5(String s) {
        if (s == null) {
            return null;
        }
        try {
            boolean latin1 = true;
            for (int i = 0; i < s.length() && latin1; i++) {
                latin1 = s.charAt(i) <= 0xFF;
            }
            byte[] bytes = s.getBytes(latin1 ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
            return com.selrovex.Md5Util.bytesToHexString(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Lower-case hex MD5 of a file's content; null for a missing file or a read error. */
    public static String getFileMD5(File file) {
        return com.selrovex.Md5Util.getFileMD5(file);
    }
}
