/*
 * Converts between yyyy-MM-dd strings, Date and Calendar values, and display text: weekday names,
 * dotted dates, play counts in 万 or 亿, and recency checks against the current time in seconds.
 * Parsing goes through getDateByStr2, and the weekday methods turn its null result into -1 or the
 * empty string.
 */
package com.baidu.eduai.k12.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期转换类
 */
public class DateUtil {
    /**
     * 86,400 seconds in a day, used by isTimeInRange, which compares epoch seconds.
     */
    public static int DAY_SECONDS = 24 * 60 * 60;

    /**
     * @param date yyyy-MM-dd
     */
    public static int getDayweek(String date) {
        if (TextUtils.isEmpty(date)) {
            return -1;
        }
        Date parsed = getDateByStr2(date);
        if (parsed == null) {
            return -1;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(parsed.getTime()));
        // Calendar numbers Sunday as 1 through Saturday as 7.
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Example: a Sunday gives DAY_OF_WEEK 1, and (1 + 5) % 7 + 1 = 7, shown as 周日. A Monday gives
     * (2 + 5) % 7 + 1 = 1, shown as 周一.
     */
    public static String getDayWithWeekCN(String dayStr) {
        if (TextUtils.isEmpty(dayStr)) {
            return "";
        }
        Date parsed = getDateByStr2(dayStr);
        if (parsed == null) {
            return "";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(parsed.getTime()));
        // Calendar 以周日为 1，转换为周一为 1、周日为 7
        return formatDateCN((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
    }

    /**
     * Expects 1 to 7, and any other value falls back to 周一.
     */
    private static String formatDateCN(int days) {
        String result = "";
        switch (days) {
            case 1:
                result = "周一";
                break;
            case 2:
                result = "周二";
                break;
            case 3:
                result = "周三";
                break;
            case 4:
                result = "周四";
                break;
            case 5:
                result = "周五";
                break;
            case 6:
                result = "周六";
                break;
            case 7:
                result = "周日";
                break;
            default:
                result = "周一";
        }

        return result;
    }

    /**
     * Uses a new formatter on each call, with the device's default time zone and locale, and
     * returns null when parsing fails.
     */
    public static Date getDateByStr2(String dateStr) {
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sd.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String getDocCreateTime(long date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        Date d = new Date(date);
        return simpleDateFormat.format(d);
    }

    /**
     * Digits past one decimal place are dropped, not rounded: 123,456,789 / 10,000,000 = 12, shown
     * as 1.2亿, and 56,789 / 1000 = 56, shown as 5.6万. Counts of 10,000 or less are printed
     * unchanged.
     */
    public static String formatPlayTime(long playTime) {
        String result = "";
        if (playTime > 100000000) {
            long temp = playTime / 10000000;
            double tempResult = temp / 10d;
            result = tempResult + "亿";
        } else if (playTime > 10000) {
            long temp = playTime / 1000;
            double tempResult = temp / 10d;
            result = tempResult + "万";
        } else {
            result = String.valueOf(playTime);
        }
        return result;
    }

    /**
     * 时间判断、输入的时间是否在一个月内
     */
    public static boolean isTimeInMonth(long createTime) {
        return isTimeInRange(createTime, 30);
    }

    /**
     * 时间判断、输入的时间UI上是否应该显示为半年内
     */
    public static boolean isTimeInHalfYearUI(long createTime) {
        return isTimeInRange(createTime, 180);
    }

    /**
     * createTime is in seconds and the comparison is strict, so a future createTime also counts as
     * in range. Example: 29 days ago with a range of 30 gives 2,505,600 < 2,592,000, so the result
     * is true.
     */
    public static boolean isTimeInRange(final long createTime, final int rangeInDay) {
        long currentTime = System.currentTimeMillis() / 1000;
        return currentTime - createTime < DAY_SECONDS * rangeInDay;
    }
    
    /**是否在新学期期间*/
    public static boolean isInNewTerm() {
        long startTime = 1519228800;//2018/2/22 0:0:0  时间戳为 1519228800
        long endTime = 1521129600;//2018/3/16 0:0:0 时间戳为 1521129600
        long currentTime = System.currentTimeMillis() / 1000;
        // Both bounds are inclusive and compared in epoch seconds.
        return currentTime >= startTime && currentTime <= endTime;
    }

}
