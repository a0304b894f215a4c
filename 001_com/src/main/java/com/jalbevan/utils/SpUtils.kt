/*
 * Stores and reads single values in Android SharedPreferences, choosing the typed setter or getter
 * from the runtime type of the value or default. The shorter overloads always use the preferences
 * file "advert", and the others use a file named by the caller. Utils reads last display times
 * this way, with the ad type as the file name.
 */
package com.jalbevan.utils

import android.content.Context

object SpUtils {

    /**
     * 保存数据
     */
    fun <T> putData(context: Context, key: String, value: T) {
        val editor = context.getSharedPreferences("advert", Context.MODE_PRIVATE).edit()
        // Only Int, String, Float, Boolean and Long are accepted. Any other type, null included,
        // throws IllegalArgumentException before anything is written.
        when (value) {
            is Int -> editor.putInt(key, value)
            is String -> editor.putString(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
            else -> throw IllegalArgumentException("不支持该类型的数据")
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getData right after already sees the new value.
        editor.apply()
    }

    /**
     * 获取保存的数据
     */
    fun <T> getData(context: Context, key: String, defValue: T): T {
        val sharedPreferences = context.getSharedPreferences("advert", Context.MODE_PRIVATE)
        // The default's runtime type picks the getter, so a default of 0L reads with getLong. If
        // the key holds a value of another type, Android throws ClassCastException; a null default
        // throws IllegalArgumentException.
        val result = when (defValue) {
            is Int -> sharedPreferences.getInt(key, defValue)
            is String -> sharedPreferences.getString(key, defValue)
            is Float -> sharedPreferences.getFloat(key, defValue)
            is Boolean -> sharedPreferences.getBoolean(key, defValue)
            is Long -> sharedPreferences.getLong(key, defValue)
            else -> throw IllegalArgumentException("不支持该类型的数据")
        }
        // The cast is unchecked and holds because each branch returns the same type as defValue.
        return result as T
    }


    /**
     * 保存数据
     */
    fun <T> putData(context: Context, fileName: String, key: String, value: T) {
        // Same type dispatch as above, but the write goes into the preferences file named by
        // fileName.
        val editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is String -> editor.putString(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
            else -> throw IllegalArgumentException("不支持该类型的数据")
        }
        editor.apply()
    }

    /**
     * 获取保存的数据
     */
    fun <T> getData(context: Context, fileName: String, key: String, defValue: T): T {
        val sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        val result = when (defValue) {
            is Int -> sharedPreferences.getInt(key, defValue)
            is String -> sharedPreferences.getString(key, defValue)
            is Float -> sharedPreferences.getFloat(key, defValue)
            is Boolean -> sharedPreferences.getBoolean(key, defValue)
            is Long -> sharedPreferences.getLong(key, defValue)
            else -> throw IllegalArgumentException("不支持该类型的数据")
        }
        return result as T
    }
}
