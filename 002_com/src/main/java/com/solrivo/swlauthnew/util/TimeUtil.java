/*
 * Static time helpers. getLocalGmtOffset builds its offset string through formatGmtOffset and
 * appendPadded. getServerTime reads the Date header of an HTTP response and formats it in GMT+08.
 * parseUtcDate passes through parseDate with a fixed UTC zone. isOverTwoHours compares two time
 * strings. Parse and network failures are caught and turned into null, an empty string or true,
 * depending on the method.
 */
package com.solrivo.swlauthnew.util;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time helper
 */

public class TimeUtil {
    /**
     * get local GMT offset, e.g. "GMT+08:00"
     */
    public static String getLocalGmtOffset() {
        boolean isShortName = true;
        boolean isShowColon = true;
        // getRawOffset excludes daylight saving, so only the zone's standard offset is reported.
        int offsetTime = TimeZone.getDefault().getRawOffset();
        // Passing true and true yields the "GMT+08:00" shape, with the prefix and colon.
        String raw = formatGmtOffset(isShortName, isShowColon, offsetTime);
        return raw;
    }

    /**
     * get server time from the Date header of the given URL, formatted in GMT+08;
     * empty string on failure
     */
    public static String getServerTime(String targetUrl) {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(targetUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.connect();
            // getDate returns the Date header in milliseconds, or 0 when the header is absent,
            // which formats as the epoch instead of failing.
            long timesTamp = urlConnection.getDate();
            String formatStr = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(formatStr, Locale.CHINA);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            String date = sdf.format(new Date(timesTamp));
            return date;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        } finally {
            // Runs on both the success and the exception path, so the connection is released
            // either way.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    public static String formatGmtOffset(boolean longName, boolean withMinute, int offsetMillis) {
        // Integer division drops seconds. For example, -19800000 ms gives -330 minutes, then sign
        // '-', 5 hours and 30 minutes, so "GMT-05:30".
        int offsetMinutes = offsetMillis / 60000;
        char sign;
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        } else {
            sign = '+';
        }

        int hours = offsetMinutes / 60;
        int minutes = offsetMinutes % 60;

        StringBuilder builder = new StringBuilder(9);

        // Without longName the "GMT" prefix is dropped; without withMinute only the colon is
        // dropped and the minutes are still appended, giving "+0800".
        if (longName) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendPadded(builder, 2, hours);
        if (withMinute) {
            builder.append(':');
        }
        appendPadded(builder, 2, minutes);

        return builder.toString();
    }


    public static Date parseDate(String time, String tz, String dateFormat) {
        SimpleDateFormat serverDateFomat = new SimpleDateFormat(dateFormat, Locale.US);
        try {
            // Only ParseException is caught; it is logged and null is returned, so callers must
            // check for null.
            serverDateFomat.setTimeZone(TimeZone.getTimeZone(tz));
            return serverDateFomat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            Logger.error("DateUtil", "transfer error");
            return null;
        }
    }


    private static String logTag = "TimeUtil";

    /**
     * Judge whether date2 is more than two hours after date1
     *
     * @param date1     start time
     * @param date2     end time
     * @return true if the interval is over two hours, or if either time is empty or cannot be parsed
     */
    public static boolean isOverTwoHours(String date1, String date2) {
        boolean result = false;
        try {
            // The pattern "yyyy-M-d" accepts one- or two-digit months and days. Empty input
            // returns true, as does any exception.
            if (!TextUtils.isEmpty(date1) && !TextUtils.isEmpty(date2)) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
                Date d1 = format.parse(date1);
                Date d2 = format.parse(date2);

                // difference in milliseconds
                long diff = d2.getTime() - d1.getTime();
                Logger.debug(logTag, "end.getTime():" + d2.getTime() + "==>start.getTime" + d1.getTime());
                double daysDouble = 1.0 * diff / (1000 * 60 * 60);
                Logger.debug(logTag, "result=" + daysDouble);
                // The check is strict: exactly 2 hours returns false, and end 12:30:00 minus start
                // 10:00:00 gives 2.5 and returns true. A negative difference returns false.
                if (daysDouble > 2) {
                    result = true;
                }
                return result;
            } else {
                Logger.debug(logTag, "date1或者date2为空");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * parse a time given in UTC ("UTC+0") with the given format; null for empty input
     */
    public static Date parseUtcDate(String time, String dateFormat) {
        // The empty check keeps a null or empty string from reaching SimpleDateFormat.parse.
        if (!TextUtils.isEmpty(time)) {
            return parseDate(time, "UTC+0", dateFormat);
        } else {
            return null;
        }
    }

    /**
     * Adds leading zeros up to desiredLength but never truncates; 5 becomes "05" and 123 stays
     * "123".
     */
    private static void appendPadded(StringBuilder builder, int desiredLength, int n) {
        String digits = Integer.toString(n);
        int i = desiredLength - digits.length();
        while (i-- > 0) {
            builder.append('0');
        }
        builder.append(digits);
    }
}
