package com.jalbevan.utils

import android.util.Log

object LogUtil {
    /**
     * Off by default: every method returns without logging until enableLog(true).
     */
    private var sEnableLog = false
    /**
     * 设置是否开启日志控制
     *
     * @param enableLog
     */
    fun enableLog(enableLog: Boolean) {
        sEnableLog = enableLog
    }

    /**
     * 打印v级 log
     *
     * @param tag
     * @param msg
     */
    fun v(tag: String?, msg: String?) {
        if (!sEnableLog) return
        // A null message is dropped rather than passed to Log.
        msg?.let { Log.v(tag, it) }
    }

    /**
     * 打印d级 log
     *
     * @param tag
     * @param msg
     */
    fun d(tag: String?, msg: String?) {
        if (!sEnableLog) return
        msg?.let { Log.d(tag, it) }
    }

    /**
     * 打印i级 log
     *
     * @param tag
     * @param msg
     */
    fun i(tag: String?, msg: String?) {
        if (!sEnableLog) return
        msg?.let { Log.i(tag, it) }
    }

    /**
     * 打印w级 log
     *
     * @param tag
     * @param msg
     */
    fun w(tag: String?, msg: String?) {
        if (!sEnableLog) return
        msg?.let { Log.w(tag, it) }
    }

    /**
     * 打印w级 log
     *
     * @param tag
     * @param msg
     * @param exception
     */
    fun w(tag: String?, msg: String?, exception: Exception?) {
        if (!sEnableLog) return
        // Unlike the other methods, msg is passed even when null, so the exception is still
        // logged.
        Log.w(tag, msg, exception)
    }

    /**
     * 打印e级 log
     *
     * @param tag
     * @param msg
     */
    fun e(tag: String?, msg: String?) {
        if (!sEnableLog) return
        msg?.let { Log.e(tag, it) }
    }
}
