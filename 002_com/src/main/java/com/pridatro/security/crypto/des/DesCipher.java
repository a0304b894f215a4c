package com.pridatro.security.crypto.des;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES of the portal protocol: DES/CBC/PKCS5Padding with a zero IV, the key's first 8 UTF-8 bytes
 * (zero-padded), the cipher text in Base64. The process key is set once at start-up from the
 * app's portal key.
 */
public class DesCipher {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final byte[] IV = new byte[8];

    /**
     * Process key; a placeholder until setKey is given the app's portal key.
     */
    public static String defaultKey = "CHANGEME";

    /**
     * An empty key leaves the current one in place.
     */
    public static void setKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            defaultKey = key;
        }
    }

    public static String encrypt(String plainText, String key) throws Exception {
        Cipher cipher = newCipher(Cipher.ENCRYPT_MODE, key);
        byte[] encrypted = cipher.doFinal(plainText.getBytes(UTF8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decrypt(String cipherText, String key) throws Exception {
        Cipher cipher = newCipher(Cipher.DECRYPT_MODE, key);
        byte[] decrypted = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
        return new String(decrypted, UTF8);
    }

    private static Cipher newCipher(int mode, String key) throws Exception {
        byte[] keyBytes = new byte[8];
        byte[] source = key.getBytes(UTF8);
        System.arraycopy(source, 0, keyBytes, 0, Math.min(source.length, keyBytes.length));
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "DES"), new IvParameterSpec(IV));
        return cipher;
    }
}
