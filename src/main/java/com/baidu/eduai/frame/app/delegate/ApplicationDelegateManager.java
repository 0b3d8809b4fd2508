/*
 * Passes Application lifecycle events on to ApplicationDelegate providers. ServiceLoader loads
 * them into an insertion-ordered set at construction, and each notify method calls the matching
 * hook on every delegate in that order with the stored Application. Delegates added later run
 * after the loaded ones, and adding a delegate that is already present is ignored.
 */
package com.baidu.eduai.frame.app.delegate;

import android.app.Application;

import java.util.LinkedHashSet;
import java.util.Set;

public class ApplicationDelegateManager extends AbstractDelegateManager<ApplicationDelegate> {
    private Application mApplication;

    // 按添加顺序排列的LinkedHashSet
    private Set<ApplicationDelegate> mDelegates = new LinkedHashSet<>();

    public ApplicationDelegateManager(Application application) {
        super();

        mApplication = application;

        // 加载代理
        loadDelegates(ApplicationDelegate.class, mDelegates);
    }

    /**
     * 将应用代理添加到管理器中
     * @param delegate 应用代理实例
     */
    public void addApplicationDelegate(ApplicationDelegate delegate) {
        mDelegates.add(delegate);
    }

    /**
     * 从管理器中删除应用代理
     * @param delegate 应用代理实例
     */
    public void removeApplicationDelegate(ApplicationDelegate delegate) {
        mDelegates.remove(delegate);
    }

    /**
     * 代理管理器的onCreate方法
     */
    public void notifyOnCreateMethod() {
        for (ApplicationDelegate delegate : mDelegates) {
            delegate.onCreate(mApplication);
        }
    }

    /**
     * 代理管理器的onLowMemory方法
     */
    public void notifyOnLowMemoryMethod() {
        for (ApplicationDelegate delegate : mDelegates) {
            delegate.onLowMemory(mApplication);
        }
    }

    /**
     * 代理管理器的onTrimMemory方法
     */
    public void notifyOnTrimMemoryMethod(int level) {
        // Every delegate receives the same level value, unchanged.
        for (ApplicationDelegate delegate : mDelegates) {
            delegate.onTrimMemory(mApplication, level);
        }
    }
}
