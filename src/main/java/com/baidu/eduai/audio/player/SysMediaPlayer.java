/*
 * Wraps one MediaPlayer in a state machine held in mState. Every control method checks that state
 * before touching the player, so a call made in the wrong state is ignored. setDataSource creates
 * the player once (or resets it), sets the source and starts asynchronous preparation; the
 * prepared, completion, error and buffering callbacks then move mState and forward events. A start
 * that arrives while the source is still preparing is remembered in mStartWhenPrepared and
 * replayed from onPrepared. Call setAppContext before setDataSource, because setDataSource hands
 * that context to MediaPlayer.
 */
package com.baidu.eduai.audio.player;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * A player over the system MediaPlayer. setDataSource prepares asynchronously; start before
 * the source is prepared starts it once prepared. State changes go to the event listener with the
 * OnPlayerEventListener codes, failures to the error listener.
 */
public class SysMediaPlayer {
    /**
     * STATE_END follows destroy and STATE_ERROR follows any failure. start, pause, resume and stop
     * never leave either state, so only a new setDataSource recovers from them.
     */
    public static final int STATE_END = -2;
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_STARTED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_PLAYBACK_COMPLETE = 6;

    private Context mAppContext;
    private MediaPlayer mMediaPlayer;
    private int mState = STATE_IDLE;
    private boolean mStartWhenPrepared;
    private int mBufferPercentage;
    private OnPlayerEventListener mOnPlayerEventListener;
    private OnErrorEventListener mOnErrorEventListener;
    private OnBufferingListener mOnBufferingListener;

    public void setAppContext(Context context) {
        // Only the application context is kept, so the player holds no reference to an activity
        // passed in.
        mAppContext = context.getApplicationContext();
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        mOnPlayerEventListener = listener;
    }

    public void setOnErrorEventListener(OnErrorEventListener listener) {
        mOnErrorEventListener = listener;
    }

    public void setOnBufferingListener(OnBufferingListener listener) {
        mOnBufferingListener = listener;
    }

    public int getState() {
        return mState;
    }

    public void setDataSource(DataSource dataSource) {
        // Listeners are attached only when the player is created. For later sources, reset returns
        // the existing player to idle, so one MediaPlayer serves every source until destroy.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
        } else {
            mMediaPlayer.reset();
        }
        // A start queued for the previous source is dropped, and the buffer percentage restarts at
        // 0.
        mStartWhenPrepared = false;
        mBufferPercentage = 0;
        try {
            mMediaPlayer.setDataSource(mAppContext, dataSource.getUri());
            // INITIALIZED is set before prepareAsync, so any start made before onPrepared is
            // queued, including one made from the DATA_SOURCE_SET event. An exception from
            // setDataSource or prepareAsync ends in ERROR with ERROR_EVENT_DATA_SOURCE.
            mState = STATE_INITIALIZED;
            playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            mState = STATE_ERROR;
            errorEvent(OnErrorEventListener.ERROR_EVENT_DATA_SOURCE);
        }
    }

    public void start() {
        // PREPARED, PAUSED and PLAYBACK_COMPLETE start directly. From INITIALIZED the start waits
        // for onPrepared, and from IDLE, STOPPED, ERROR or END it is ignored. Trace: setDataSource
        // then start leaves mStartWhenPrepared true; onPrepared sets PREPARED, clears the flag and
        // calls start again, which now takes this branch and fires ON_START.
        if (mState == STATE_PREPARED || mState == STATE_PAUSED || mState == STATE_PLAYBACK_COMPLETE) {
            mMediaPlayer.start();
            mState = STATE_STARTED;
            playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_START);
        } else if (mState == STATE_INITIALIZED) {
            mStartWhenPrepared = true;
        }
    }

    public void pause() {
        if (mState == STATE_STARTED) {
            mMediaPlayer.pause();
            mState = STATE_PAUSED;
            playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PAUSE);
        }
    }

    public void resume() {
        if (mState == STATE_PAUSED) {
            mMediaPlayer.start();
            mState = STATE_STARTED;
            playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_RESUME);
        }
    }

    public void stop() {
        // After stop the state is STOPPED, which start does not accept, so playing again needs a
        // new setDataSource.
        if (mState == STATE_PREPARED || mState == STATE_STARTED || mState == STATE_PAUSED
                || mState == STATE_PLAYBACK_COMPLETE) {
            mMediaPlayer.stop();
            mState = STATE_STOPPED;
            playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_STOP);
        }
    }

    public void destroy() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // The DESTROY event fires even when no player was ever created.
        mState = STATE_END;
        playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_DESTROY);
    }

    public boolean isPlaying() {
        // The state is checked first, so after destroy the null player is never touched.
        // getCurrentPosition and getDuration guard the same way and return 0.
        return mState == STATE_STARTED && mMediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return isPlayable() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return isPlayable() ? mMediaPlayer.getDuration() : 0;
    }

    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    private boolean isPlayable() {
        return mState == STATE_PREPARED || mState == STATE_STARTED || mState == STATE_PAUSED
                || mState == STATE_PLAYBACK_COMPLETE;
    }

    private void playerEvent(int code) {
        if (mOnPlayerEventListener != null) {
            mOnPlayerEventListener.onPlayerEvent(code, null);
        }
    }

    private void errorEvent(int code) {
        if (mOnErrorEventListener != null) {
            mOnErrorEventListener.onErrorEvent(code, null);
        }
    }

    private final MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mState = STATE_PREPARED;
            playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PREPARED);
            // The flag is cleared before start so the queued start runs only once.
            if (mStartWhenPrepared) {
                mStartWhenPrepared = false;
                start();
            }
        }
    };

    private final MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mState = STATE_PLAYBACK_COMPLETE;
            playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE);
        }
    };

    private final MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            mState = STATE_ERROR;
            errorEvent(OnErrorEventListener.ERROR_EVENT_COMMON);
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            return true;
        }
    };

    private final MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            mBufferPercentage = percent;
            if (mOnBufferingListener != null) {
                mOnBufferingListener.onBufferingUpdate(percent, null);
            }
        }
    };
}
