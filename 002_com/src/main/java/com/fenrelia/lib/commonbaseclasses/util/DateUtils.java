/*
 * Formats and parses dates, durations and time-zone offsets for the playback code. Plain dates go
 * through the shared yyyy-MM-dd formatter in the default zone. parseDateInZone builds a fresh
 * yyyy-MM-dd HH:mm formatter for an explicit zone on each call, and parseUtcDate wraps it.
 * getNextDay chains parseDate and formatDate, and parse failures are printed and returned as null.
 */
package com.fenrelia.lib.commonbaseclasses.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private static SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);

    public static String getCurrentTimezone() {
        return formatTimezoneOffset(true, true, TimeZone.getDefault().getOffset(System.currentTimeMillis()));
    }

    /**
     * Treats duration as seconds: 3725 gives 62 minutes and 1 hour, so "01:02:05"; hours are not
     * wrapped, so 90000 gives "25:00:00".
     */
    public static String formatDuration(long duration) {
        int intDuration = (int) duration;
        int i = intDuration / 60;
        int hour = i / 60;
        return String.format("%02d:%02d:%02d", hour,
                i % 60,
                intDuration % 60);
    }

    public static String formatDate(Date date) {
        return dateFormat.format(date);
    }

    /**
     * Left-pads with zeros up to length and never truncates: length 2 with value 5 gives "05",
     * while 123 stays "123".
     */
    private static void appendPadded(StringBuilder sb, int length, int value) {
        String str = Integer.toString(value);
        for (int i = 0; i < length - str.length(); i++) sb.append('0');
        sb.append(str);
    }

    public static String formatTimezoneOffset(boolean displayGMT, boolean includeMinutes, int offsetMillis) {
        // Integer division drops leftover seconds; -19800000 ms gives -330 minutes, sign '-', and
        // "GMT-05:30", or "GMT-0530" when includeMinutes is false.
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        StringBuilder builder = new StringBuilder(9);
        if (displayGMT) builder.append("GMT");
        builder.append(sign);

        appendPadded(builder, 2, offsetMinutes / 60);
        if (includeMinutes) builder.append(':');
        appendPadded(builder, 2, offsetMinutes % 60);
        return builder.toString();
    }

    public static Date parseDate(String dateString) {
        try {
            return dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Date parseDateInZone(String dataString, String timeZone) {
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        try {
        	formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
            return formatter.parse(dataString);
        } catch (ParseException e) {
        	e.printStackTrace();
        	Logger.logError("transfer error");
        }
        return null;
    }

    /**
     * 根据给定的日期字符串，进而获得下一天的日期字符串
     */
    public static String getNextDay(String date) {
        Date today = parseDate(date);
        // Unparseable input yields null; Calendar.add rolls month and year over, so the last day
        // of a month becomes the first of the next.
        if (today == null) return null;

        Calendar c = Calendar.getInstance();
        c.setTime(today);
        c.add(Calendar.DAY_OF_MONTH, 1);

        return formatDate(c.getTime());
    }

    public static Date parseUtcDate(String dataString) {
        if (!TextUtils.isEmpty(dataString)) {
            return parseDateInZone(dataString, "UTC+0");
        }
        return null;
    }
}
