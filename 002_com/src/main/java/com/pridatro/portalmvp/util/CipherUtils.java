package com.pridatro.portalmvp.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import com.pridatro.portalmvp.mvp.beanResult.SlbDesResult;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Protocol encryption of the DCS, SLB and data-collect requests: DES (ECB) over the UTF-8 bytes
 * zero-padded to the block size, Base64 text. The plain length goes beside the text as "len",
 * and decrypt cuts the padding off with it. The keys are app settings (meta-data SLB_KEY,
 * USER_KEY, DCS_KEY); the defaults are placeholders.
 */
public class CipherUtils {
    private static final String TAG = "CipherUtils";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String KEY = "YOUR_SLB_KEY";
    public static String USER_KEY = "YOUR_USER_KEY";
    public static String dcsKey = "YOUR_DCS_KEY";

    /**
     * Takes the keys from the app's meta-data where it has them.
     */
    public static void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                KEY = info.metaData.getString("SLB_KEY", KEY);
                USER_KEY = info.metaData.getString("USER_KEY", USER_KEY);
                dcsKey = info.metaData.getString("DCS_KEY", dcsKey);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    /**
     * Returns "" when the text is empty or encryption fails.
     */
    public static String encrypt(String plainText, String key) {
        if (TextUtils.isEmpty(plainText)) {
            return "";
        }
        try {
            byte[] plain = plainText.getBytes(UTF_8);
            byte[] padded = Arrays.copyOf(plain, (plain.length + 7) / 8 * 8);
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(padded);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
            return "";
        }
    }

    public static String encryptWithKey(String plainText, String key) {
        return encrypt(plainText, key);
    }

    /**
     * Decrypts the answer's data and keeps its first len bytes; "" when it cannot.
     */
    public static String decrypt(SlbDesResult result, String key) {
        if (result == null || TextUtils.isEmpty(result.getData())) {
            return "";
        }
        try {
            byte[] plain = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(result.getData(), Base64.DEFAULT));
            int len = result.getLen() > 0 && result.getLen() <= plain.length ? result.getLen() : plain.length;
            return new String(plain, 0, len, UTF_8).trim();
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
            return "";
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] keyBytes = Arrays.copyOf(String.valueOf(key).getBytes(UTF_8), 8);
        Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)));
        return cipher;
    }
}
