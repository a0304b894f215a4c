/*
 * Encrypts a string with DES in CBC mode with PKCS5 padding and returns the ciphertext as URL-safe
 * Base64; ApkReporter uses it for the serial number it sends.
 */
package com.fenrelia.lib.commonbaseclasses.util;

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

public class DesUtils {
    /**
     * Eight bytes, the DES block size, shared by every call, so equal input and key always give
     * equal output.
     */
    private static byte[] iv = {00, 00, 00, 00, 00, 00, 00, 00};//偏移量8位

    //加密
    public static String encryptDes(String encryptedRealString, String encryptKey)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        // 设置向量
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

        // Key bytes come from the platform default charset, as do the plaintext bytes below.
        SecretKeySpec key = new SecretKeySpec(encryptKey.getBytes(), "DES");
        // 创建密码器
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

        // 初始化
        cipher.init(Cipher.ENCRYPT_MODE, key, ivParameterSpec);

        // Padding rounds the length up to a multiple of 8 and always adds at least one byte, so 12
        // input bytes give 16 and 16 give 24.
        byte[] decryptedData = cipher.doFinal(encryptedRealString.getBytes());
        String encodedString = Base64.encodeToString(decryptedData, Base64.URL_SAFE);
        return encodedString;
    }
}
