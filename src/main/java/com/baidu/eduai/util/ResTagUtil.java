/*
 * Labels an upload time, given in epoch milliseconds, by its age against the current clock:
 * getBastTagName returns a one-month or half-year label, and hasTimeTag says whether the time
 * falls within 180 days.
 */
package com.baidu.eduai.util;

/** rightTag时钟的类
 */
public final class ResTagUtil {

    /**
     * 本页面有半年内的上传资源才显示一个月内和半年内的标签,否则什么都不显示
     */
    public static final long DAY_30  = 30L*24*60*60*1000;
    public static final long DAY_180 = 180L*24*60*60*1000;

    public static String getBastTagName(long time) {
        long now = System.currentTimeMillis();
        long interval = now - time;
        String tagString = "";
        // Both limits are inclusive, and a time older than 180 days leaves the empty string.
        if (interval <= DAY_30) {
            tagString = "近一月上传";
        } else if (interval <= DAY_180) {
            tagString = "近半年上传";
        }

        return tagString;
    }

    public static boolean hasTimeTag(long time){
        boolean hasTimeTag = true;
        long now = System.currentTimeMillis();
        long interval = now - time;
        if (interval > DAY_180){
            hasTimeTag = false;
        }
        return hasTimeTag;

    }





}
