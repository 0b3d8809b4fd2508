/*
 * Formats and parses dates with shared static SimpleDateFormat patterns in the default locale, and
 * works out midnight-based day boundaries. These boundaries are used to say where a date falls
 * relative to today (see the constants from -3 to 3). The format helpers that take a Date return
 * null for null, and the parse helpers return null for null, empty or non-matching text. The rest
 * builds Calendar values for today's or an offset day's midnight, plus a seconds-to-text
 * converter.
 */
package com.baidu.skeleton.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期转换类
 */
public class DateTimeHelper {

	/**
	 * 昨天
	 */
	public static final int YESTERDAY = -1;

	/**
	 * 前天
	 */
	public static final int DAY_BEFROR_YESTERDAY = -2;

	/**
	 * 更早天
	 */
	public static final int OLDER_DAY = -3;

	/**
	 * 今天
	 */
	public static final int TODAY = 0;

	/**
	 * 明天
	 */
	public static final int TOMORROW = 1;

	/**
	 * 后天
	 */
	public static final int DAY_AFTER_TOMORROW = 2;

	/**
	 * 日后
	 */
	public static final int AFTER_DAY = 3;

	/**
	 * 时间格式最全的一个
	 * */
	public static final SimpleDateFormat FORMATTER3 = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.getDefault());

	/**
	 * 只显示年月日
	 */
	public static final SimpleDateFormat FORMATTER2 = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.getDefault());

	/**
	 * 只显示时分
	 * 
	 */
    public static final SimpleDateFormat FORMATTER_HM = new SimpleDateFormat("HH:mm",
            Locale.getDefault());

	/**
	 * 显示年月日时分
	 * 
	 */
	public static final DateFormat FORMATTER = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm", Locale.getDefault());

	/**
	 * 显示年月日
	 * 
	 */
	public static final SimpleDateFormat FORMATTER4 = new SimpleDateFormat(
			"yyyy年MM月dd日", Locale.getDefault());

	/**
	 * 将字符串解析成Date
	 */
	public static Date parseYMDHM(String dateStr) {
		// Text that does not match "yyyy-MM-dd HH:mm" yields null; the ParseException is only
		// printed.
		Date date = null;
		if (dateStr != null && !"".equals(dateStr)) {
			try {
				date = FORMATTER.parse(dateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	/**
	 * 将字符串解析成Date
	 */
	public static Date parseYMDHMS(String dateStr) {
		// Same as parseYMDHM, but the text must also include seconds.
		Date date = null;
		if (dateStr != null && !"".equals(dateStr)) {
			try {
				date = FORMATTER3.parse(dateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	
	public static String timeShort(long timestamp){
        Date date = new Date(timestamp);
        return timeShort(date);
    }
	
	/**
	 * 当天只显示上午/下午和时分，否则显示年月日时分
	 */
	public static String timeShort(Date date){
	    // Same-day is decided by comparing yyyy-MM-dd strings in the default time zone. If the day
	    // matches, the result is a half-day prefix plus HH:mm; otherwise it is the full yyyy-MM-dd
	    // HH:mm.
	    if(isSameDay(date, new Date()))
	        return hmWithPrefix(date);
        
        return parseYMDHM(date);
    }
	
	public static String hmWithPrefix(Date date) {
	    String str = FORMATTER_HM.format(date);
	    // Hour 12 or later gets 下午 and earlier hours get 上午, while the time stays on the 24-hour
	    // clock: 13:05 becomes 下午13:05.
	    String pre = date.getHours() >= 12 ? "下午" : "上午";
	    return pre + str;
	}
	
	/**
	 * 时间格式化为年月日
	 */
	public static String parseYMD(Date date) {
		if (date == null) {
			return null;
		}
		return FORMATTER2.format(date);
	}

	/**
	 * There is no null case here, because any long maps to a Date.
	 */
	public static String parseYMD(long timestamp) {
		Date date = new Date(timestamp);
		return FORMATTER2.format(date);
	}

	/**
	 * 时间格式化为年月日时分
	 */
	public static String parseYMDHM(Date date) {
		if (date == null) {
			return null;
		}
		return FORMATTER.format(date);
	}

	/**
	 * 得到当前时间串
	 */
	public static String getTodayString() {
		Date date = new Date();
		return FORMATTER3.format(date);
	}

	/**
	 * 获取当天0点时间
	 */
	public static Date getTodayZero() {
		// Takes the current moment and sets every field below the day to zero, giving local
		// midnight at the start of today.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * 获取当天0点时间
	 */
	public static Calendar getCalendarTodayZero() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	/**
	 * 获取相对今天偏移sum天的0点时间，负数表示过去的日期，正数表示未来日期，比如sum为-1表示昨天。
	 */
	public static Date getAnyDayZero(int sum) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// The day offset is applied after truncating to midnight, and Calendar carries it across
		// month and year ends. A sum of 0 gives the same result as getTodayZero.
		calendar.add(Calendar.DAY_OF_MONTH, sum);

		return calendar.getTime();
	}

	/**
	 * Both counts are added to the current time, so negative values mean the past: (-1, -2) gives
	 * a moment 26 hours ago.
	 */
	public static Date getTimeBefore(int dayCount, int hourCount) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, dayCount);
		calendar.add(Calendar.HOUR_OF_DAY, hourCount);

		return calendar.getTime();
	}

	/**
	 * 获取相对今天偏移sum天的0点时间，负数表示过去的日期，正数表示未来日期，比如sum为-1表示昨天。
	 */
	public static Calendar getCalendarAnyDayZero(int sum) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.DAY_OF_MONTH, sum);

		return calendar;
	}

	/**
	 * 判断两个时间是否在同一天
	 */
	public static boolean isSameDay(Date date1, Date date2) {
		// A new formatter is made on every call, and both dates must be non-null.
		SimpleDateFormat s1 = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());

		String str1 = s1.format(date1);
		String str2 = s1.format(date2);
		return str1.equals(str2);
	}

	/**
	 * 判断日期和当前相比 0 为今天，-1为昨天，1为明天，-2为前天，2为后天，-3 为更早，3 为更晚
	 */
	public static int relativeDate(Date date) {
		// A null date returns -1, which is the same value as YESTERDAY.
		int relativeTime = -1;
		if (date == null) {
			return relativeTime;
		}

		Calendar timeCal = Calendar.getInstance();
		timeCal.setTime(date);

		Calendar todayZeroCal = getCalendarTodayZero();

		// temp is the date's offset from today's midnight in milliseconds, and each branch tests a
		// fixed 86400000 ms window. Yesterday at 23:00 gives -3600000, which is YESTERDAY; exactly
		// yesterday's midnight, -86400000, still counts as YESTERDAY.
		long temp = timeCal.getTimeInMillis() - todayZeroCal.getTimeInMillis();
		if (temp >= 0 && temp < 24 * 60 * 60 * 1000) {
			relativeTime = TODAY;
		} else if (temp >= (24 * 60 * 60 * 1000) && temp < 24 * 2 * 60 * 60
				* 1000) {
			relativeTime = TOMORROW;
		} else if (temp >= (24 * 2 * 60 * 60 * 1000) && temp < 24 * 3 * 60
				* 60 * 1000) {
			relativeTime = DAY_AFTER_TOMORROW;
		} else if (temp < 0 && temp >= -24 * 60 * 60 * 1000) {
			relativeTime = YESTERDAY;
		} else if (temp < (-24 * 60 * 60 * 1000) && temp >= -24 * 2 * 60 * 60
				* 1000) {
			relativeTime = DAY_BEFROR_YESTERDAY;
		} else if (temp < (-24 * 2 * 60 * 60 * 1000)) {
			relativeTime = OLDER_DAY;
		} else if (temp >= (24 * 3 * 60 * 60 * 1000)) {
			relativeTime = AFTER_DAY;
		}
		return relativeTime;
	}

	/**
	 * 返回当前时间的毫秒数
	 */
	public static long getNowTimeMillis() {
		Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();
		return date.getTime();
	}
	
	/**
     * 计算时间，传入时间单位为秒
     * @param t
     * @return
     */
    public static String useTime(long t) {
        String str;
        if(t < 60) {
            str = t + "秒";
        } else if(t < 3600){
            // The input is in seconds. 75 gives "1分钟15秒", and 3725 gives hour 1, temp 125, min 2,
            // sec 5, so "1小时2分钟5秒". Float division followed by the int cast truncates the minutes.
            long min = (int)(t * 1.0f / 60.0f);
            long sec = t%60;
            str = min + "分钟" + sec + "秒";
        } else {
            long hour = t/3600;
            long temp = t - hour*60*60;
            long min = (int)(temp * 1.0f / 60.0f);
            long sec = temp%60;
            
            str = hour + "小时" + min+ "分钟" + sec + "秒";
        }
        return str;
    }
}
