/*
 * Hex MD5 helpers for strings with a key appended, for file contents, and for converting raw bytes
 * to hex. The string variants return a single space on failure, while the file and byte variants
 * return null.
 */
package com.selrovex;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * Appended to the input by the one-argument md5.
     */
    public static final String KEY = "YOUR_MD5_KEY";
    public static final String SN_KEY="YOUR_SN_KEY";

    /**
     * 加key的md5
     * @param str
     * @param key
     * @return
     */
    public static String md5(String str, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The key is concatenated after the input, and getBytes uses the platform default
            // charset, so results for non-ASCII input depend on that charset.
            byte[] b = md.digest((str + key).getBytes());
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Bytes are signed, so negatives are shifted into 0 to 255. For example, byte -1
                // becomes 255 and renders "ff", while byte 10 becomes "a" padded to "0a".
                int i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure a single space is returned, not null or an empty string.
        return " ";

    }

    /**
     * 默认key的md5
     * @param str
     * @return
     */
    public static String md5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Same as the keyed variant with KEY as the key.
            byte[] b = md.digest((str + KEY).getBytes());
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                int i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return " ";

    }


    /**
     * 获取文件MD5值
     * @param file
     * @return
     */
    public static String getFileMD5(File file) {
        // Directories and nonexistent paths yield null before any reading.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 1024-byte chunks, feeding only the bytes actually read on each pass.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (in != null)
                    in.close();
            } catch (Exception ignored) {
            }
            return null;
        }
        // The stream is closed before hex conversion; an empty file still gives the 16-byte digest
        // of empty input.
        return bytesToHexString(digest.digest());
    }

    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input returns null, not an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF makes the value unsigned, and single-digit results get a leading
            // zero, so each byte yields exactly two hex characters.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

}
