package com.pridatro.portalmvp.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences ("sp_config"). getString gives "" for a missing key.
 */
public class SpUtils {
    private static final String FILE_NAME = "sp_config";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    /**
     * Stores the value as an int, the type its caller gives (read back with getInt).
     */
    public static void put(Context context, String key, Object value) {
        prefs(context).edit().putInt(key, (Integer) value).apply();
    }
}
