/*
 * Reports a click as fast when it comes within 200 ms of the previous call, and every call resets
 * the reference time.
 */
package com.baidu.eduai.colleges.util;

/**
 * 判断是否是快速点击
 */
public final class ClickUtil {

    private static long sLastClickTime;

    public static boolean isFastClick() {
        long curTime = System.currentTimeMillis();
        boolean isFast = (curTime - sLastClickTime) < 200;

        sLastClickTime = curTime;
        return isFast;
    }

}
