/*
 * Turns a creation timestamp into a recency label, using 30-day and 180-day windows measured back
 * from the current time in milliseconds.
 */
package com.baidu.eduai.colleges.util;

public final class ResTagUtil {

    /**
     * 1000*60*60*24 is 86,400,000 and fits in an int. The trailing L makes the last multiply long,
     * so 30 days gives 2,592,000,000.
     */
    public static final long DAY_30 = 1000 * 60 * 60 * 24 * 30L;
    public static final long DAY_180 = 1000 * 60 * 60 * 24 * 180L;

    /**
     * 指定时间 30天内：一月上传 180天内：半年上传
     */
    public static String getBastTagName(long createTime) {
        String tagName = "";

        long currentTime = System.currentTimeMillis();

        long timeInval = currentTime - createTime;

        // Both bounds are inclusive. A createTime in the future gives a negative gap, which also
        // gets the one-month label.
        if (timeInval <= DAY_30) {
            tagName = "近一月上传";
        } else if (timeInval <= DAY_180) {
            tagName = "近半年上传";
        }

        return tagName;
    }

    /**
     * 180天内的资源有时间tag
     */
    public static boolean hasTimeTag(long createTime) {

        long currentTime = System.currentTimeMillis();

        long timeInval = currentTime - createTime;
        if (timeInval <= DAY_180) {
            return true;
        }
        return false;

    }

}
