/*
 * Times a span in wall-clock milliseconds between start and an end call. getEnd records the end
 * time and duration only on its first call, and later calls return that first duration. end,
 * end(String) and getInterval overwrite and read end freely, and without start, start stays 0.
 */
package com.baidu.bdlayout.base.util;

public class TimerUtil {

    private final static boolean DEBUG = false;

    private long start;
    private long end;
    private String timerName;
    private boolean hasEnd = false;
    
    private long firstEndDuration = 0;

    public String getTimerName() {
        return timerName;
    }

    public TimerUtil(String timerName) {
        this.timerName = timerName;
    }

    public void start() {
        start = System.currentTimeMillis();
    }

    public void end() {
        end = System.currentTimeMillis();
    }
    
    public long getInterval() {
        return end - start;
    }
    
    public void end(String content) {
        end = System.currentTimeMillis();
    }

    public long getEnd() {
        if ( !hasEnd ) {
            hasEnd = !hasEnd;
            end = System.currentTimeMillis();
            firstEndDuration = end - start;
        }
        return firstEndDuration;
    }
}
