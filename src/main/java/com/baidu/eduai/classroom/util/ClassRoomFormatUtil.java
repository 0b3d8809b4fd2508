/*
 * Turns strings that count whole seconds since the epoch into display text, either a yyyy-MM-dd
 * date or a 24-hour HH:mm time. Both methods take the same path. Empty input, or text that
 * Long.parseLong rejects, returns a zero placeholder. Otherwise the seconds are multiplied by 1000
 * to get milliseconds and formatted in the device's default time zone.
 */
package com.baidu.eduai.classroom.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * CLASSROOM APP 个性化的 format 方法.
 */
public class ClassRoomFormatUtil {

    /**
     * 传入长整型(秒)的时间格式的字符串,转换成日期格式(yyyy-MM-dd)
     */
    public static String formatDateToYyyy$Mm$Dd(String date) {

        String result = "0000-00-00";
        if (TextUtils.isEmpty(date)) {
            result = "0000-00-00";
        } else {
            try {
                // This parse only checks the input, and its result is discarded. Text such as
                // "1.5" or "abc" throws here, and the method returns "0000-00-00".
                Long.parseLong(date);
            } catch (Exception e) {
                e.printStackTrace();
                return result;
            }

            // Seconds become milliseconds. For example, "86400" becomes 86400000 ms, which is
            // 1970-01-02 in a UTC zone. The date is read in the default time zone, so the day can
            // shift near midnight.
            Date d = new Date(Long.parseLong(date) * 1000);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            result = sdf.format(d);
        }

        return result;
    }

    /**
     * 传入长整型(秒)的时间格式的字符串,转换成24小时制(HH:mm)
     */
    public static String formatDateToHH$mm(String times) {
        String result = "00:00";
        if (TextUtils.isEmpty(times)) {
            result = "00:00";
        } else {
            try {
                Long.parseLong(times);
            } catch (Exception e) {
                e.printStackTrace();
                return result;
            }

            // "3600" gives 3600000 ms, which formats as 01:00 in a UTC zone but 09:00 in a UTC+8
            // zone. The "HH" pattern uses 00 to 23, so there is no AM or PM.
            Date d = new Date(Long.parseLong(times) * 1000);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            result = sdf.format(d);
        }
        return result;
    }


}
