/*
 * Helpers that encrypt and decrypt strings through ThreeDESECB and read the app's version code.
 * Both cipher methods return their input unchanged when it is empty or when the cipher throws, so
 * no error reaches the caller and a failed call looks like text handed back unchanged.
 */
package com.melvirex.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.security.threeDESECB.ThreeDESECB;

public class StringUtils {


    public static final String DOMAIN_SECURITY = "YOUR_DOMAIN_SECURITY_KEY";

    /**
     * 解密
     *
     * @param string 原字符串
     * @param code   解密的key值
     * @return 解密的结果，失败时返回原字符串
     */
    public static String decrypt(String string, String code) {
        // Null or empty input is returned as is, so null in gives null out.
        if (TextUtils.isEmpty(string)) {
            return string;
        }
        try {
            return ThreeDESECB.decryptThreeDESECB(string, code);
        } catch (Exception e) {
            return string;
        }
    }

    /**
     * 加密操作
     *
     * @param str  要加密的字符串
     * @param code 加密的key值
     * @return 加密的结果，失败时返回原字符串
     */
    public static String encrypt(String str, String code) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        String string = str;
        try {
            string = ThreeDESECB.encryptThreeDESECB(str, code);
        } catch (Exception e) {
        }
        return string;
    }

    /**
     * 获取当前 App 的版本号
     *
     * @return 当前 App 的版本号
     */
    public static int getAppVersionCode(Context context) {
        // Stays 0 when the package info is null or the lookup throws; UMPushAgent compares this
        // value with its cached version, so 0 takes part in that comparison like any other
        // version.
        int versionCode = 0;
        PackageManager pm = context.getApplicationContext().getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

}
