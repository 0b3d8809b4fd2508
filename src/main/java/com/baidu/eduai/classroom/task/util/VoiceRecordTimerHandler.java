/*
 * Runs one-second tick counters for recording and playback on a Handler and reports each tick to a
 * weakly held listener. startRecordCount or startPlayTimeUpdate posts a delayed message carrying
 * the current count. handleMessage increments it, notifies the listener and reposts, so the chain
 * runs until a bound or a pause method stops it. Recording ticks also add to mRecordDuration,
 * which then caps playback ticks.
 */
package com.baidu.eduai.classroom.task.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class VoiceRecordTimerHandler extends Handler {
    /**
     * Held weakly so pending messages do not keep the listener alive; once it is cleared, ticks
     * are dropped and the chain ends.
     */
    private WeakReference<OnTimerUpdateListener> mDetailWeekRef;
    private static final int WHAT_RECORD_TIME_COUNTER = 16;
    private static final int WHAT_PLAY_TIME_COUNTER = 17;
    private int mRecordDuration;
    private boolean mCountAutomatic = true;
    private long mTimerIntervalOffset;
    private static final int TIMER_BOUND = 60;

    public VoiceRecordTimerHandler(OnTimerUpdateListener countdownListener) {
        mDetailWeekRef = new WeakReference<>(countdownListener);
    }

    @Override
    public void handleMessage(Message msg) {
        OnTimerUpdateListener countdownListener = mDetailWeekRef.get();
        if (null != countdownListener) {
            if (msg.what == WHAT_RECORD_TIME_COUNTER) {
                int recordTimer = msg.arg1;
                recordTimer = recordTimer + 1;
                // 录音时长
                mRecordDuration = mRecordDuration + 1;
                // Rescheduling stops once the count would pass 60: arg1 59 reports 60 and reposts,
                // arg1 60 stops, though mRecordDuration still grows on that last tick.
                if (mCountAutomatic && recordTimer <= TIMER_BOUND) {
                    countdownListener.onRecordTimerUpdate(recordTimer);
                    mTimerIntervalOffset = System.currentTimeMillis() % 1000;
                    startRecordCount(recordTimer);
                }
            } else if (msg.what == WHAT_PLAY_TIME_COUNTER) {
                int playTimer = msg.arg1;
                playTimer = playTimer + 1;
                // Playback ticks stop once they would exceed the accumulated recording duration.
                if (playTimer <= mRecordDuration) {
                    countdownListener.onPlayTimerUpdate(playTimer);
                    mTimerIntervalOffset = System.currentTimeMillis() % 1000;
                    startPlayTimeUpdate(playTimer);
                }
            }
        }
    }

    public void startRecordCount(long startTimer) {
        // Removing pending ticks first keeps a single chain of this kind running.
        removeMessages(WHAT_RECORD_TIME_COUNTER);
        Message message = obtainMessage();
        message.what = WHAT_RECORD_TIME_COUNTER;
        message.arg1 = (int) startTimer;
        this.sendMessageDelayed(message, 1000);
    }

    public void startPlayTimeUpdate(long startTimer) {
        removeMessages(WHAT_PLAY_TIME_COUNTER);
        Message message = obtainMessage();
        message.what = WHAT_PLAY_TIME_COUNTER;
        message.arg1 = (int) startTimer;
        this.sendMessageDelayed(message, 1000);
    }

    public void pauseRecordCount() {
        mTimerIntervalOffset = 0;
        removeMessages(WHAT_RECORD_TIME_COUNTER);
    }

    public void pausePlayCount() {
        mTimerIntervalOffset = 0;
        removeMessages(WHAT_PLAY_TIME_COUNTER);
    }


    public interface OnTimerUpdateListener {

        void onRecordTimerUpdate(int timer);

        void onPlayTimerUpdate(int timer);
    }
}
