/*
 * Formats a millisecond duration as mm:ss.
 */
package com.baidu.eduai.classroom.task.util;

import java.util.Locale;

public class TimeUtil {

    /**
     * Milliseconds as minutes and seconds, e.g. 65000 gives "01:05".
     */
    public static String formatTime(int millis) {
        // Integer division drops the partial second, so 65999 also gives "01:05".
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
