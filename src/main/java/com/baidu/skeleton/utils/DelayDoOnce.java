/*
 * Debounces work on the Handler of the thread that builds it (the no-argument Handler constructor
 * binds to that thread's Looper): each post stores the newest Runnable in one shared wrapper and
 * schedules that wrapper INTERVAL_TIME_LONG later.
 */
package com.baidu.skeleton.utils;

import android.os.Handler;

public class DelayDoOnce {
    private long INTERVAL_TIME_LONG = 500; // 默认500ms
    private long mPreTime = 0;

    private Handler mHandler;
    private DelayRunnable delayRunnable;

    public DelayDoOnce() {
        delayRunnable = new DelayRunnable();
        mHandler = new Handler();
    }

    public DelayDoOnce(long interval) {
        this();
        this.INTERVAL_TIME_LONG = interval;
    }

    public void post(Runnable runnable) {
        long timeNow = System.currentTimeMillis();
        delayRunnable.setRunnable(runnable);
        long timeDelta = 0;
        if (mPreTime != 0) {
            timeDelta = timeNow - mPreTime;
        }
        mPreTime = timeNow;
        // With 500 ms, posts at 0, 200 and 400 ms each cancel the pending wrapper and re-post it,
        // so only the third Runnable runs, near 900 ms.
        if (timeDelta > INTERVAL_TIME_LONG) {
            // 如果时间间隔超过阀值，则延时时间固定
            mHandler.postDelayed(delayRunnable, INTERVAL_TIME_LONG);
        } else {
            // 在阀值内，则清除上次的，延时时间固定
            mHandler.removeCallbacks(delayRunnable);
            mHandler.postDelayed(delayRunnable, INTERVAL_TIME_LONG);
        }
    }

    class DelayRunnable implements Runnable {
        private Runnable runnable;

        public void setRunnable(Runnable run) {
            runnable = run;
        }

        @Override
        public void run() {
            if (runnable != null) {
                runnable.run();
            }
            mPreTime = 0;
        }
    }
}
