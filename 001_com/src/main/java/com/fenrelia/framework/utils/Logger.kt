package com.fenrelia.framework.utils

import android.util.Log

/**
 * 日志输出工具类. Off unless isDebug is set, like the other loggers of the app.
 */
object Logger {
    @JvmStatic
    var isDebug = false

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        if (isDebug) Log.d(tag, msg ?: "null")
    }

    @JvmStatic
    fun i(tag: String?, msg: String?) {
        if (isDebug) Log.i(tag, msg ?: "null")
    }
}
