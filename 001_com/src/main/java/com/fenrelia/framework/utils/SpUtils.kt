/*
 * Stores and reads typed values in a private SharedPreferences file; appSp is created on first use
 * and bound to the "MarketData" file. The runtime type of the value or default picks the typed
 * accessor.
 */
package com.fenrelia.framework.utils

import android.content.Context
import android.content.SharedPreferences

import com.fenrelia.framework.BaseApp

class SpUtils private constructor(spName: String) {
    val sp: SharedPreferences = BaseApp.context.getSharedPreferences(spName, Context.MODE_PRIVATE)

    /**
     * Only Int, String, Float, Boolean and Long are written; null matches no branch and throws.
     * apply() saves asynchronously.
     */
    fun <T> putData(key: String, value: T?) {
        val editor = sp.edit()

        when (value) {
            is Int -> editor.putInt(key, value)
            is String -> editor.putString(key, value as String?)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
            else -> throw IllegalArgumentException("不支持该类型的数据")
        }

        editor.apply()
    }

    /**
     * The accessor is chosen from defValue's type, so getData("isPass", false) reads a Boolean and
     * returns false when the key is absent.
     */
    fun <T> getData(key: String, defValue: T): T {
        val t: Any? = when (defValue) {
            is Int -> sp.getInt(key, (defValue as Int))
            is String -> sp.getString(key, defValue as String?)
            is Float -> sp.getFloat(key, (defValue as Float))
            is Boolean -> sp.getBoolean(key, (defValue as Boolean))
            is Long -> sp.getLong(key, (defValue as Long))
            else -> throw IllegalArgumentException("不支持该类型的数据")
        }
        return t as T
    }

    companion object {
        const val MARKET_PREFERENCE = "MarketData"

        const val KEY_PASS: String = "isPass"

        val appSp: SpUtils by lazy { SpUtils(MARKET_PREFERENCE) }
    }
}
