package com.fenrelia.framework.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {
    /**
     * 当前时间按 pattern 格式化, in the default time zone.
     */
    fun getCurDate(pattern: String): String {
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date())
    }
}
