package com.pridatro.portalmvp.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间处理类
 */

public class DateUtil {

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private static SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);

    /**
     * Get the current GMT offset in "GMT[+-]hh:mm" format.
     */
    public static String getCurrentGmtOffset() {
        return formatGmtOffset(true, true, TimeZone.getDefault().getOffset(System.currentTimeMillis()));
    }

    /**
     * Format a GMT offset into a string in the format "(GMT)[+-]hh:mm" or "(GMT)[+-]hhmm", depending on options
     * specified to the method.
     */
    public static String formatGmtOffset(boolean includeGmt, boolean includeColon, int gmtOffsetMs) {
        char sign = '+';
        int hour;
        int minute;

        // GMT offset from raw offset            
        int gmtOffsetMins = gmtOffsetMs / 60000;
        if (gmtOffsetMins < 0) {
            sign = '-';
            gmtOffsetMins = -gmtOffsetMins;
        }
        hour = gmtOffsetMins / 60;
        minute = gmtOffsetMins % 60;
        StringBuilder sb = new StringBuilder(9);
        if (includeGmt) {
            sb.append("GMT");
        }
        sb.append(sign);
        appendPadded(sb, 2, hour);
        if (includeColon) {
            sb.append(':');
        }
        appendPadded(sb, 2, minute);
        return sb.toString();
    }


    /**
     * 默认是GMT8 时区，北京时区
     * 字符串转时间
     * @param dateString
     * @return
     */
    public static Date parseDateGmt8(String dateString){
        Date dt=null;
        if (!TextUtils.isEmpty(dateString)) {
            //设置默认的服务器显示的时区
            dt = parseDateInZone(dateString,"GMT+8");
        }
        return dt;
    }

    /**
     * 局部时区； 字符串转时间
     * 字符串形式： yyyy-MM-dd HH:mm
     *
     * @param dateString 时间文本字符串
     * @param timeZone 标记的时区
     * @return
     */
    public static Date parseDateInZone(String dateString,String timeZone){
        Date dt=null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        try {
            //设置默认的服务器显示的时区
            dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
            dt = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            Logger.error("DateUtil","transfer error");
        }
        return dt;
    }

    private static void appendPadded(StringBuilder sb, int minLength, int value) {
        String valueString = Integer.toString(value);
        for (int i = 0; i < minLength - valueString.length(); i++) {
            sb.append('0');
        }
        sb.append(valueString);
    }

}
