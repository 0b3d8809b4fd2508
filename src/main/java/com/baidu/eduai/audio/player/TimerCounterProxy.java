/*
 * Turns player and error events into a repeating tick. mTick calls the listener and reposts itself
 * after mPeriod milliseconds on the main-thread handler, and the proxy methods start or cancel
 * that chain. For example, with a period of 1000, ON_START at 0 ms ticks at about 0, 1000 and 2000
 * ms. ON_PAUSE at 2500 ms removes the pending 3000 ms tick until ON_RESUME posts a new immediate
 * one.
 */
package com.baidu.eduai.audio.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Calls the listener every period on the main thread while the proxied player is playing: it
 * starts on start and resume and stops on pause, stop, reset, destroy, completion and errors.
 */
public class TimerCounterProxy {
    private final int mPeriod;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnCounterUpdateListener mListener;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onCounter();
            }
            mHandler.postDelayed(this, mPeriod);
        }
    };

    public TimerCounterProxy(int period) {
        mPeriod = period;
    }

    public void setOnCounterUpdateListener(OnCounterUpdateListener listener) {
        mListener = listener;
    }

    public void proxyPlayEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case OnPlayerEventListener.PLAYER_EVENT_ON_START:
            case OnPlayerEventListener.PLAYER_EVENT_ON_RESUME:
                // Removing first keeps a START followed by a RESUME from running two chains at
                // once.
                mHandler.removeCallbacks(mTick);
                mHandler.post(mTick);
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_PAUSE:
            case OnPlayerEventListener.PLAYER_EVENT_ON_STOP:
            case OnPlayerEventListener.PLAYER_EVENT_ON_RESET:
            case OnPlayerEventListener.PLAYER_EVENT_ON_DESTROY:
            case OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE:
                mHandler.removeCallbacks(mTick);
                break;
            default:
                break;
        }
    }

    public void proxyErrorEvent(int eventCode, Bundle bundle) {
        // Every error code stops the ticks, whatever its value.
        mHandler.removeCallbacks(mTick);
    }

    public interface OnCounterUpdateListener {
        void onCounter();
    }
}
