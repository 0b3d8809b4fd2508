/*
 * Converts between dates and display text: yyyy-MM-dd strings to weekdays, millisecond times to
 * dotted dates, counts to short Chinese units. It also checks times in seconds against a day
 * window or a fixed period.
 */
package com.baidu.eduai.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * Measured in seconds, not milliseconds: isTimeInRange compares it with second-based times.
     */
    public static int DAY_SECONDS = 24 * 60 * 60;

    /**
     * Returns Calendar.DAY_OF_WEEK (Sunday = 1 .. Saturday = 7) for a yyyy-MM-dd string, or -1
     * when the string is empty or cannot be parsed.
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
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    public static String getDayWithWeekCN(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        Date parsed = getDateByStr2(date);
        if (parsed == null) {
            return "";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(parsed.getTime()));
        // Calendar starts the week on Sunday (1); formatDateCN expects Monday as 1
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // Example: a Sunday gives 1, mapped to 7 for 周日; a Wednesday gives 4, mapped to 3 for 周三.
        return formatDateCN(dayOfWeek == Calendar.SUNDAY ? 7 : dayOfWeek - 1);
    }

    private static String formatDateCN(int day) {
        String value = "";
        switch (day) {
            case 1:
            // Any value outside 1 to 7 falls through to the Monday label.
            default:
                value = "周一";
                break;
            case 2:
                value = "周二";
                break;
            case 3:
                value = "周三";
                break;
            case 4:
                value = "周四";
                break;
            case 5:
                value = "周五";
                break;
            case 6:
                value = "周六";
                break;
            case 7:
                value = "周日";
                break;
        }
        return value;
    }

    /**
     * Returns null on unparsable text. The formatter is lenient by default, so out-of-range fields
     * roll over, and text after the date is ignored.
     */
    public static Date getDateByStr2(String dateStr){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date=formatter.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String getDocCreateTime(long timeLong) {
        // Formats in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        Date date = new Date(timeLong);
        return simpleDateFormat.format(date);
    }

    public static String formatPlayTime(long playTime){
        String playCount;
        // Integer division truncates before the decimal: 250,000,000 gives 25 and then 2.5亿, and
        // 123,456 gives 123 and then 12.3万. Exactly 100,000,000 takes the 万 branch and prints
        // 10000.0万.
        if(playTime > 100000000){
            double count = (playTime/10000000) / 10.0;
            playCount = count  + "亿";
        }else if(playTime > 10000){
            double count = (playTime/1000) / 10.0;
            playCount = count  + "万";
        }else {
            playCount = String.valueOf(playTime);
        }
        return playCount;
    }

    public static boolean isTimeInMonth(long startTime) {
        return isTimeInRange(startTime, 30);
    }

    public static boolean isTimeInHalfYearUI(long startTime) {
        return isTimeInRange(startTime, 180);
    }

    public static boolean isTimeInRange(long startTime, int days) {
        long currentTime = System.currentTimeMillis() / 1000;
        // startTime is in seconds; a start in the future gives a negative gap and so counts as
        // inside the range.
        return currentTime - startTime < DAY_SECONDS * days;
    }

    public static boolean isInNewTerm() {
        long start = 1519228800L;
        long end = 1521129600L;
        long currentTime = System.currentTimeMillis() / 1000;
        // Both bounds are inclusive and are in epoch seconds.
        if(currentTime < start || currentTime > end) {
            return false;
        }
        return true;
    }
}
