/*
 * Formats a second count as a minutes:seconds countdown string, and epoch milliseconds as a
 * minute-precision date-time string.
 */
package com.baidu.eduai.classroom.task.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatUtils {

    public static String formatCountdown(long countDown) {
        String strDate;
        if (countDown <= 0) {
            strDate = "00:00";
        } else {
            // Minutes are not zero-padded: 125 gives "2:05", 5 gives "00:05", and zero or negative
            // input gives "00:00".
            long date = countDown / 60;
            long second = countDown % 60;
            String strSecond = second + "";
            if (second < 10) {
                strSecond = "0" + second;
            }
            if (date > 0) {
                strDate = date + ":" + strSecond;
            } else {
                strDate = "00:" + strSecond;
            }
        }
        return strDate;
    }

    public static String getDatetime(Long time) {
        // A null or zero time yields an empty string rather than the epoch date.
        if (time == null || time == 0) {
            return "";
        }
        Date date = new Date(time);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        return df.format(date.getTime());
    }
}
