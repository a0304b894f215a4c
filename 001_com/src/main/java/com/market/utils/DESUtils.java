package com.market.utils;

import android.util.Base64;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) with Base64 text, for the SN and the terminal-auth messages exchanged
 * with the servers. Keys are the first 8 bytes of the key string.
 */
public class DESUtils {

    /** Key for the SN sent with requests (placeholder value). */
    public static final String key = "YOUR_DES_KEY";
    /** Key for the SN sent to the activation check (placeholder value). */
    public static final String ACTICE_SN_KEY = "YOUR_SN_KEY";

    public static String encryption(String data, String key) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String decryption(String data, String key) {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Encrypted like encryption, then URL-encoded so it can stand in a query string.
     */
    public static String encryptDESURL(String data, String key) {
        try {
            return URLEncoder.encode(encryption(data, key), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        DESKeySpec spec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(spec);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, secretKey);
        return cipher;
    }
}
