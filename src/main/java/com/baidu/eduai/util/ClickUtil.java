/*
 * Reports a click as fast when it comes under 200 ms after the previous call; every call resets
 * the time.
 */
package com.baidu.eduai.util;

/**
 * 按钮防快速重复点击
 */

public final class ClickUtil {

    private static long sLastClickTime;

    public static boolean isFastClick() {
        long curTime = System.currentTimeMillis();
        boolean isFast = curTime - sLastClickTime < 200;
        sLastClickTime = curTime;
        return isFast;
    }
}
