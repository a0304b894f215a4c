/*
 * Encrypts text with DES, keyed by the password's bytes, and returns the result as URL-safe
 * Base64.
 */
package com.solrivo.swlauthnew.util;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesUtil {

    private static byte[] iv = new byte[]{0,0,0,0,0,0,0,0};
    public static String encryptDes(String content,String password) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        // getBytes() uses the platform default charset, so the key bytes depend on it.
        SecretKeySpec key = new SecretKeySpec(password.getBytes(),"DES");
        // "DES" alone leaves mode and padding to the provider's defaults.
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, key,zeroIv);
        byte[] encryptedData = cipher.doFinal(content.getBytes());
        // URL_SAFE swaps + and / for - and _. trim drops the trailing newline the encoder adds
        // without NO_WRAP; line breaks inside output longer than 76 characters stay.
        return Base64.encodeToString(encryptedData, Base64.URL_SAFE).trim();
    }
}
