/*
 * Runs two independent one-second countdowns, one for a test and one for sign-in, on this
 * handler's thread. Each tick is a message carrying the remaining seconds in arg1. handleMessage
 * decrements that value, reports it to the listener and re-posts while it is still zero or more,
 * so start(3) yields callbacks 2, 1, 0, -1. The listener is held weakly, so the chain simply stops
 * once the listener has been collected.
 */
package com.baidu.eduai.colleges.home.timetable.layout;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 当前整页消息处理器
 */
public class LessonDetailHandler extends Handler {

    private static final int WHAT_TEST_COUNTDOWN = 16;
    private static final int WHAT_SIGNIN_COUNTDOWN = 17;

    /**
     * Weak so a pending tick does not keep the listener (and whatever owns it) alive.
     */
    private WeakReference<OnCountdownListener> mDetailWeekRef;

    public LessonDetailHandler(OnCountdownListener lessonDetailWeek) {
        mDetailWeekRef = new WeakReference<>(lessonDetailWeek);
    }

    /**
     * Milliseconds past the last whole second at the previous test tick; it is subtracted from the
     * next delay and starts at 0.
     */
    private long mTestCountDownIntervalOffset;

    private long mSignInCountDownIntervalOffset;

    /**
     * 当前整页消息
     */
    @Override
    public void handleMessage(Message msg) {
        OnCountdownListener week = mDetailWeekRef.get();

        // The listener is gone, so the tick is dropped and no further message is posted, which
        // ends the countdown.
        if (week == null) {
            return;
        }

        if (msg.what == WHAT_TEST_COUNTDOWN) {
            int seconds = msg.arg1;
            seconds = --seconds;

            // 回调当前倒计时
            week.onTestCountdown(seconds);

            // 如果计时没有到底，就发下一个计时
            if (seconds >= 0) {
                // Aligns the next tick to the wall-clock second boundary: at 12.345 s the offset
                // is 345, so the next delay is 655 ms rather than a full 1000.
                mTestCountDownIntervalOffset = System.currentTimeMillis() % 1000;
                startTestCountdown(seconds);
            }
        } else if (msg.what == WHAT_SIGNIN_COUNTDOWN) {
            int seconds = msg.arg1;
            seconds = --seconds;

            // 回调当前倒计时
            week.onSignCountdown(seconds);

            // 如果计时没有到底，就发下一个计时
            if (seconds >= 0) {
                mSignInCountDownIntervalOffset = System.currentTimeMillis() % 1000;
                startSignInCountdown(seconds);
            }
        }
    }

    /**
     * 开始考试倒计时
     */
    public void startTestCountdown(long timer) {
        // Drops any pending test tick first so that a restart replaces the running countdown
        // instead of running a second, overlapping chain.
        removeMessages(WHAT_TEST_COUNTDOWN);
        Message message = obtainMessage();
        message.what = WHAT_TEST_COUNTDOWN;
        // The long is narrowed to int because arg1 holds an int.
        message.arg1 = (int) timer;
        // The first delay uses whatever offset the previous tick left, or 1000 ms if none has run
        // yet.
        sendMessageDelayed(message, 1000 - mTestCountDownIntervalOffset);
    }

    /**
     * 开始签到倒计时
     */
    public void startSignInCountdown(long timer) {
        removeMessages(WHAT_SIGNIN_COUNTDOWN);
        Message message = obtainMessage();
        message.what = WHAT_SIGNIN_COUNTDOWN;
        message.arg1 = (int) timer;
        sendMessageDelayed(message, 1000 - mSignInCountDownIntervalOffset);
    }

    /**
     * 移除考试倒计时和签到倒计时消息队列
     *
     */
    public void removeAllMessage() {
        // Cancels both chains; values already delivered to the listener are not undone.
        removeMessages(WHAT_TEST_COUNTDOWN);
        removeMessages(WHAT_SIGNIN_COUNTDOWN);
    }

    /**
     * 当前整页回调
     */
    public interface OnCountdownListener {
        /**
         * 当前考试倒计时回调
         *
         * @param timer
         */
        void onTestCountdown(int timer);

        /**
         * 当前签到倒计时回调
         *
         * @param timer
         */
        void onSignCountdown(int timer);
    }
}
