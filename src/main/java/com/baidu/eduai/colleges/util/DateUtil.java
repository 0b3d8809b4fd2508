/*
 * Converts dates and numbers into display text. It turns yyyy-MM-dd strings into weekday numbers
 * or Chinese weekday labels, and millisecond timestamps into formatted dates. It also abbreviates
 * counts with 万/亿, formats seconds as mm:ss and writes small integers as Chinese numerals.
 * getDayweek and getDayWithWeekCN both parse through getDateByStr2, which yields null on bad
 * input, and they return a fallback in that case. The range checks compare timestamps in seconds
 * against the current clock.
 */
package com.baidu.eduai.colleges.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static final String FORMAT_DATE_UI = "yyyy-MM-dd HH:mm";

    /**
     * Returns Calendar.DAY_OF_WEEK (1 = Sunday … 7 = Saturday), or -1 for an empty string or one
     * that does not parse as yyyy-MM-dd.
     */
    public static int getDayweek(String sDate) {
        if (TextUtils.isEmpty(sDate)) {
            return -1;
        }
        Date parsed = getDateByStr2(sDate);
        if (parsed == null) {
            return -1;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(parsed.getTime()));
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    public static String getDayWithWeekCN(String sDate) {
        if (TextUtils.isEmpty(sDate)) {
            return "";
        }
        Date parsed = getDateByStr2(sDate);
        if (parsed == null) {
            return "";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(parsed.getTime()));
        int index = cal.get(Calendar.DAY_OF_WEEK);
        return formatDateCN(index);
    }

    // index 为 Calendar.DAY_OF_WEEK，1 表示周日
    private static String formatDateCN(int index) {
        String value = "";
        switch (index) {

            case Calendar.SUNDAY://周（日）
                value = "周日";
                break;
            case Calendar.MONDAY://周（一）
                value = "周一";
                break;
            case Calendar.TUESDAY://周（二）
                value = "周二";
                break;
            case Calendar.WEDNESDAY://周（三）
                value = "周三";
                break;
            case Calendar.THURSDAY://周（四）
                value = "周四";
                break;
            case Calendar.FRIDAY://周（五）
                value = "周五";
                break;
            case Calendar.SATURDAY://周（六）
                value = "周六";
                break;
            // No value from Calendar.DAY_OF_WEEK reaches this branch, and any other index yields
            // 周一.
            default:
                value = "周一";
                break;
        }
        return value;
    }

    public static String getDatetime(long time) {
        // A time of 0 means no time and gives an empty string. Other values are in milliseconds.
        if (time == 0) {
            return "";
        }
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        return sdr.format(time);
    }

    public static Date getDateByStr2(String dd) {
        // On a ParseException the stack trace is printed and null is returned, so callers must
        // check for null.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sd.parse(dd);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    // 文档中的时间默认显示的是创建时间
    public static String getDocCreateTime(long tc) {
        // tc is in milliseconds and is formatted in the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        Date date = new Date(tc);
        return simpleDateFormat.format(date);
    }


    public static String formatPlayTime(long time) {
        String timeText = null;
        // Integer division truncates before one decimal is shown. For example, 250,000,000 /
        // 10,000,000 = 25 gives "2.5亿", and 123,456 / 1,000 = 123 gives "12.3万". Values up to and
        // including 10,000 are printed unchanged.
        if (time > 100000000) {
            time = time / 10000000;
            timeText = time / 10.0 + "亿";
        } else if (time > 10000) {
            time = time / 1000;
            timeText = time / 10.0 + "万";
        } else {
            timeText = String.valueOf(time);
        }
        return timeText;
    }

    /**
     * @param compareTime 时间戳 秒
     */
    public static boolean isTimeInMonth(long compareTime) {
        return isTimeInRange(compareTime, 30);
    }

    /**
     * @param compareTime 时间戳 秒
     */
    public static boolean isTimeInHalfYearUI(long compareTime) {
        return isTimeInRange(compareTime, 180);
    }


    public static boolean isTimeInRange(long compareTime, int day) {
        long currentTime = System.currentTimeMillis() / 1000;
        // Both sides are in seconds, so 30 days is 2,592,000 s. A compareTime in the future makes
        // the difference negative, which also counts as in range.
        if (currentTime - compareTime < 60 * 60 * 24 * day) {
            return true;
        }
        return false;
    }


    public final static int DAY_SECONDS = 60 * 60 * 24;  // 一天的秒数

    /**
     * 是否在新学期期间
     */
    public static boolean isInNewTerm() {

        // These are fixed bounds in epoch seconds, and both ends are inclusive.
        long startTime = 1519228800L;
        long endTime = 1521129600L;
        long currentTime = System.currentTimeMillis() / 1000;

        return currentTime >= startTime && currentTime <= endTime;
    }

    public static String formatTimeInSeconds(long remainTime) {
        String min = "00";
        // Minutes are not capped at 59: 125 s gives "02:05" and 6,000 s gives "100:00". Below 60 s
        // the minutes stay "00".
        if(remainTime >= 60) {
            long longMin = remainTime / 60;
            min = String.valueOf(longMin);
            if(longMin < 10) {
                min = "0" + min;
            }
        }


        int remainSeconds = (int) (remainTime % 60);
        String sec = String.valueOf(remainSeconds);

        if(remainSeconds < 10) {
            sec = "0" + sec;
        }

        return min + ":" + sec;

    }

    public final static String[] numberArray = new String[]{"一", "二", "三", "四", "五", "六", "七",
            "八", "九", "十"};

    public static String toChineseNumber(String n) {
        int number = StringParseUtil.parseInt(n);
        // Zero or negative input yields "一". Two-digit values are split into tens and units: 23
        // gives "二十三", 30 gives "三十", and 15 gives "十五" through the teens branch.
        if (number <= 0) {
            return numberArray[0];
        } else if (number < 10) {
            return numberArray[number - 1];
        } else if (number == 10) {
            return "十";
        } else if (number < 20) {
            return "十" + numberArray[number % 10 - 1];
        } else {
            int heigh = number / 10;
            int low = number % 10;
            if (low == 0) {
                return numberArray[heigh - 1] + "十";
            } else {
                return numberArray[heigh - 1] + "十" + numberArray[low - 1];
            }

        }
    }
}
