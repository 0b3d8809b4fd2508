/*
 * Passes an Activity's lifecycle events on to pluggable delegates. At construction, every
 * ActivityDelegate provider found by ServiceLoader goes into an insertion-ordered set. Each notify
 * method then calls the matching callback on every delegate, in set order, with the one stored
 * Activity. The owning Activity has to call the notify methods from its own lifecycle callbacks,
 * and delegates may be added or removed between calls.
 */
package com.baidu.eduai.frame.app.delegate;

import android.app.Activity;

import java.util.LinkedHashSet;
import java.util.Set;

public class ActivityDelegateManager extends AbstractDelegateManager<ActivityDelegate> {
    private Activity mActivity;

    // 按添加顺序排列的LinkedHashSet
    private Set<ActivityDelegate> mDelegates = new LinkedHashSet<>();

    public ActivityDelegateManager(Activity activity) {
        super();

        // Stored before loading, and every notify method passes this same Activity.
        mActivity = activity;

        // 加载代理
        loadDelegates(ActivityDelegate.class, mDelegates);
    }

    /**
     * 将启动类页面代理添加到管理器中
     * @param delegate 页面代理实例
     */
    public void addActivityDelegate(ActivityDelegate delegate) {
        // Because this is a set, adding a delegate that is already present (by equals) changes
        // nothing and keeps its first position. A new delegate goes after all the delegates loaded
        // by ServiceLoader.
        mDelegates.add(delegate);
    }

    /**
     * 从管理器中删除启动类页面代理
     * @param delegate 页面代理实例
     */
    public void removeActivityDelegate(ActivityDelegate delegate) {
        mDelegates.remove(delegate);
    }

    /**
     * 代理管理器的onCreate方法
     */
    public void notifyOnCreateMethod() {
        // This iterates the live set, so a callback that adds or removes delegates during the loop
        // makes the LinkedHashSet iterator throw ConcurrentModificationException.
        for (ActivityDelegate delegate : mDelegates) {
            delegate.onCreate(mActivity);
        }
    }

    /**
     * 代理管理器的onStart方法
     */
    public void notifyOnStartMethod() {
        for (ActivityDelegate delegate : mDelegates) {
            delegate.onStart(mActivity);
        }
    }

    /**
     * 代理管理器的onResume方法
     */
    public void notifyOnResumeMethod() {
        for (ActivityDelegate delegate : mDelegates) {
            delegate.onResume(mActivity);
        }
    }

    /**
     * 代理管理器的onPause方法
     */
    public void notifyOnPauseMethod() {
        for (ActivityDelegate delegate : mDelegates) {
            delegate.onPause(mActivity);
        }
    }

    /**
     * 代理管理器的onStop方法
     */
    public void notifyOnStopMethod() {
        for (ActivityDelegate delegate : mDelegates) {
            delegate.onStop(mActivity);
        }
    }

    /**
     * 代理管理器的onDestroy方法
     */
    public void notifyOnDestroyMethod() {
        for (ActivityDelegate delegate : mDelegates) {
            delegate.onDestroy(mActivity);
        }
    }
}
