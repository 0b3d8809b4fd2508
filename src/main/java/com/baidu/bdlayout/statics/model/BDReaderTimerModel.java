/*
 * Holds one timing result with the screen count, and hides implausibly long durations.
 */
package com.baidu.bdlayout.statics.model;

public class BDReaderTimerModel {

    /**
     * 1000*60*30 = 1,800,000, in the same unit that setDuration receives.
     */
    public static final long MAX_DURATION = 1000 * 60 * 30; //最大时长，超过则视为无效
    private long duration;     //持续时长
    private int screenCount;         //屏数

    public long getDuration() {
        // The stored value is kept, but anything strictly above the limit reads back as 0; exactly
        // the limit is returned unchanged.
        if (duration > MAX_DURATION) {
            return 0;
        }
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getScreenCount() {
        return screenCount;
    }

    public void setScreenCount(int screenCount) {
        this.screenCount = screenCount;
    }
}
