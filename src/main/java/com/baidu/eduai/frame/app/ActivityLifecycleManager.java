/*
 * Tracks whether the app is in the foreground or background by counting started activities through
 * the Application lifecycle callbacks, after register has been called with the Application. When
 * the count drops to zero outside a configuration change, the app is marked as in the background
 * and listeners get STATE_FOREGROUND_TO_BACKGROUND. The next start from zero clears the mark and
 * sends STATE_BACKGROUND_TO_FOREGROUND.
 */
package com.baidu.eduai.frame.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听所有 Activity 的生命周期, 得出应用前后台状态的切换
 */
public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {
    /**
     * 应用从前台切到后台
     */
    public static final int STATE_FOREGROUND_TO_BACKGROUND = 0;
    /**
     * 应用从后台回到前台
     */
    public static final int STATE_BACKGROUND_TO_FOREGROUND = 1;

    /**
     * Volatile, so the double-checked getInstance sees a fully built instance without locking on
     * every call.
     */
    private static volatile ActivityLifecycleManager sInstance = null;

    private final List<AppStateListener> mListeners = new ArrayList<>();
    /**
     * Number of activities between onStart and onStop; zero means none is visible.
     */
    private int mStartedCount;
    /**
     * Set only on going to the background, so the very first start at launch sends no foreground
     * event.
     */
    private boolean mForeground2Background;

    public static ActivityLifecycleManager getInstance() {
        if (sInstance == null) {
            synchronized (ActivityLifecycleManager.class) {
                if (sInstance == null) {
                    sInstance = new ActivityLifecycleManager();
                }
            }
        }
        return sInstance;
    }

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void addAppStateListener(AppStateListener listener) {
        synchronized (mListeners) {
            if (listener != null && !mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void removeAppStateListener(AppStateListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    /**
     * 最后一个可见的 Activity 已停止, 应用处于后台
     */
    public boolean isForeground2Background() {
        return mForeground2Background;
    }

    private void notifyStateChanged(int state) {
        List<AppStateListener> temp;
        synchronized (mListeners) {
            // Notifies from a copy taken under the lock, so a listener may add or remove listeners
            // during its callback.
            temp = new ArrayList<>(mListeners);
        }
        for (AppStateListener listener : temp) {
            listener.onStateChanged(state);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: after backgrounding, the count is 0 and the flag is true. The next start reads
        // 0, increments to 1 and sends one foreground event; a second start reads 1 and sends
        // nothing.
        if (mStartedCount++ == 0 && mForeground2Background) {
            mForeground2Background = false;
            notifyStateChanged(STATE_BACKGROUND_TO_FOREGROUND);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop caused by a configuration change can bring the count to zero without marking the
        // background. Because the flag stays false, the restart then sends no foreground event
        // either.
        if (--mStartedCount == 0 && !activity.isChangingConfigurations()) {
            mForeground2Background = true;
            notifyStateChanged(STATE_FOREGROUND_TO_BACKGROUND);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface AppStateListener {
        void onStateChanged(int state);
    }
}
