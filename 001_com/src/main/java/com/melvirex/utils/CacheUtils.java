package com.melvirex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 域名缓存: domains delivered by push, keyed by UMDomainType values, plus the app version the
 * cache belongs to. UMDomainManger reads it before the built-in defaults.
 */
public class CacheUtils {
    private static final String SP_NAME = "um_domain_cache";
    private static final String KEY_DOMAIN_VERSION = "domain_version";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The cached value, or null when none (or no context).
     */
    public static String getString(Context context, String key) {
        if (context == null) {
            return null;
        }
        return sp(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static int getDomainVersion(Context context) {
        return sp(context).getInt(KEY_DOMAIN_VERSION, 0);
    }

    public static void setDomainVersion(Context context, int versionCode) {
        sp(context).edit().putInt(KEY_DOMAIN_VERSION, versionCode).apply();
    }

    /**
     * Drops every cached domain and the version.
     */
    public static void clearData(Context context) {
        sp(context).edit().clear().apply();
    }
}
