/*
 * Chooses a recency label for an upload time given in milliseconds.
 */
package com.baidu.eduai.k12.util;

import android.text.format.DateUtils;

/**
 * 资源标签工具
 */
public final class ResTagUtil {
    public static final long DAY_180 = DateUtils.DAY_IN_MILLIS * 180;
    public static final long DAY_30 = DateUtils.DAY_IN_MILLIS * 30;

    /**
     * Example: 10 days ago gives 近一月上传, 100 days ago gives 近半年上传, and over 180 days gives the
     * empty string. hasTimeTag is true in the first two cases.
     */
    public static String getBastTagName(long time) {
        long now = System.currentTimeMillis();
        long diff = now - time;
        if (diff <= DAY_30) return "近一月上传";
        if (diff <= DAY_180) return "近半年上传";
        return "";
    }

    public static boolean hasTimeTag(long time) {
        long now = System.currentTimeMillis();
        long diff = now - time;
        if (diff <= DAY_180) return true;
        return false;
    }


}
