/*
 * Holds an authorization result: an exchange date, an off-service date, a list of AuthInfo
 * products and a status code. The two date getters treat the stored strings as UTC and return them
 * re-formatted in the device's default time zone. They skip the conversion when the device's raw
 * offset formats as zero. If the value is empty or cannot be parsed, the stored string is returned
 * unchanged.
 */
package com.solrivo.swlauthnew.module;

import android.text.TextUtils;

import com.solrivo.swlauthnew.util.Logger;
import com.solrivo.swlauthnew.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AuthBean {

    private String TAG = "AuthBean";
    private String exchange_date;
    private String offservice_date;
    private List<AuthInfo> product;
    private int status;

    /**
     * exchange_date is read with the date-time pattern and offservice_date with the date-only
     * pattern, in both parsing and formatting.
     */
    private String dateFormat1 = "yyyy-MM-dd HH:mm:ss";
    private String dateFormat2 = "yyyy-MM-dd";

    public String getExchange_date() {
        if (!TextUtils.isEmpty(exchange_date)) {
            // Conversion happens only for a non-zero offset; for example a UTC value of 10:00:00
            // is returned as 18:00:00 on a GMT+08:00 device.
            if (!TimeUtil.getLocalGmtOffset().equalsIgnoreCase("GMT+00:00") && !TimeUtil.getLocalGmtOffset().equalsIgnoreCase("UTC+00:00")) {
                Date d = TimeUtil.parseUtcDate(exchange_date, dateFormat1);
                if (d != null) {
                    // A SimpleDateFormat with no zone set uses the default time zone, which is
                    // what turns the UTC Date into local time.
                    SimpleDateFormat localDateFormat = new SimpleDateFormat(dateFormat1);
                    String localDate = localDateFormat.format(d);
                    Logger.debug(TAG, "时区转换后exchange_date=" + localDate);
                    return localDate;
                }

            } else {
                Logger.debug(TAG, "Exchange_date不用时区转换");
            }
        }
        return exchange_date;
    }

    public String getOffservice_date() {
        if (!TextUtils.isEmpty(offservice_date)) {
            if (!TimeUtil.getLocalGmtOffset().equalsIgnoreCase("GMT+00:00") && !TimeUtil.getLocalGmtOffset().equalsIgnoreCase("UTC+00:00")) {
                // A date-only value parses as UTC midnight, so in a zone west of UTC, such as
                // GMT-05:00, it becomes 19:00 on the previous day and the returned date is one day
                // earlier.
                Date d = TimeUtil.parseUtcDate(offservice_date, dateFormat2);
                if (d != null) {
                    SimpleDateFormat localDateFormat = new SimpleDateFormat(dateFormat2);
                    String localDate = localDateFormat.format(d);
                    Logger.debug(TAG, "时区转换后offservice_date=" + localDate);
                    return localDate;
                }
            } else {
                Logger.debug(TAG, "Offservice_date不用时区转换");
            }
        }
        return offservice_date;
    }

    public List<AuthInfo> getProduct() {
        return product;
    }

    public int getStatus() {
        return status;
    }

    public void setExchange_date(String exchange_date) {
        this.exchange_date = exchange_date;
    }

    public void setOffservice_date(String offservice_date) {
        this.offservice_date = offservice_date;
    }

    public void setProduct(List<AuthInfo> product) {
        this.product = product;
    }

    public void setStatus(int status) {
        this.status = status;
    }


}
