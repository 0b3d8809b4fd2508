/*
 * Treats a call as a fast click when it comes less than 200 ms after the previous call. Every call
 * updates the one static timestamp shared by all callers.
 */
package com.baidu.eduai.frame.util;

public final class ClickUtil {
    private static long sLastClickTime;

    /**
     * @return - true 是快速点击
     */
    public static boolean isFastClick() {

        long curTime = System.currentTimeMillis();
        // On the first call sLastClickTime is still 0, so the difference is huge and the result is
        // false.
        boolean isFastClick = (curTime - sLastClickTime) < 200;
        sLastClickTime = curTime;

        return isFastClick;
    }
}
