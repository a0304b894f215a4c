/*
 * Wraps DesCipher string encryption and decryption with logging and soft failure. Null or empty
 * input comes back unchanged, and a DesCipher failure is logged and turns into an empty string.
 * When the enabled switch is off, encrypt, decrypt and encryptWithKey pass text through unchanged.
 * The Quietly variants ignore that switch and skip the progress logs.
 */
package com.pridatro.portalmvp.util;

import android.text.TextUtils;

import com.pridatro.security.crypto.des.DesCipher;

/**DES加解密*/
public class DesUtil {
    /**
     * Private and assigned only at its declaration within this class.
     */
    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }


    /**
     * 解密
     * @param cipherText 需要解密的字符串
     * @return
     */
    public static String decrypt(String cipherText){
        if(TextUtils.isEmpty(cipherText)){
            return cipherText;
        }
        Logger.info("DesUtil", "解密状态：" + enabled);
        if (!enabled) {
            return cipherText;
        }
        Logger.info("DesUtil", "开始解密");

        String res="";
        try{
        // On exception res stays "", so callers cannot tell a failed decryption from an empty
        // plaintext.
        res = DesCipher.decrypt(cipherText, DesCipher.defaultKey);
        } catch (Exception e) {
            Logger.error("DesUtil", e.toString());
        }
        Logger.info("DesUtil", "解密完成");

        return res;
    }

    /**
     * 解密,异常不抛出
     * @param cipherText
     * @return
     */

    public static String decryptQuietly(String cipherText) {
        // Unlike decrypt, ignores the enabled switch, so non-empty text is always sent to
        // DesCipher.
        if(TextUtils.isEmpty(cipherText)){
            return cipherText;
        }
        String res="";
        try{
        res = DesCipher.decrypt(cipherText, DesCipher.defaultKey);
        }catch (Exception e){
            Logger.error("DesUtil", e.toString());
        }
        return res;
    }

    public static String encryptQuietly(String plainText) {
        if(TextUtils.isEmpty(plainText)){
            return plainText;
        }
        String res="";
        try{
            res = DesCipher.encrypt(plainText, DesCipher.defaultKey);
        }catch (Exception e){
            Logger.error("DesUtil", e.toString());
        }
        return res;
    }


    /**
     * 加密
     * @param plainText 需要加密的字符串
     * @return
     */
    public static String encrypt(String plainText){
        if(TextUtils.isEmpty(plainText)){
            return plainText;
        }
        Logger.info("DesUtil", "加密状态：" + enabled);
        if (!enabled) {
            return plainText;
        }
        Logger.info("DesUtil", "开始加密");
        String res="";
        try{
            res = DesCipher.encrypt(plainText, DesCipher.defaultKey);
        } catch (Exception e) {
            Logger.error("DesUtil", e.toString());
        }
        Logger.info("DesUtil", "加密完成");

        return res;
    }

    /**
     * Same flow as encrypt, but uses the caller's key in place of DesCipher.defaultKey.
     */
    public static String encryptWithKey(String plainText,String key){
        if(TextUtils.isEmpty(plainText)){
            return plainText;
        }
        Logger.info("DesUtil", "加密状态：" + enabled);
        if (!enabled) {
            return plainText;
        }
        Logger.info("DesUtil", "开始加密");
        String res="";
        try{
            res = DesCipher.encrypt(plainText, key);
        } catch (Exception e) {
            Logger.error("DesUtil", e.toString());
        }
        Logger.info("DesUtil", "加密完成");

        return res;
    }
}
