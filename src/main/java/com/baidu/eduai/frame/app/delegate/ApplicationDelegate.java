/*
 * Base class whose Application lifecycle hooks are all empty, so a subclass overrides only the
 * hooks it needs.
 */
package com.baidu.eduai.frame.app.delegate;

import android.app.Application;

/**
 * Subclasses registered for ServiceLoader need a public no-argument constructor, because the
 * loader creates them by reflection.
 */
public abstract class ApplicationDelegate {
    /**
     * 应用 attachBaseContext 阶段回调
     */
    public void attachBaseContext(Application application) {
    }

    /**
     * 应用启动时回调
     */
    public void onCreate(Application application) {
    }

    /**
     * 应用系统低内存时回调
     */
    public void onLowMemory(Application application) {
    }

    /**
     * 应用系统调整缓存时回调
     */
    public void onTrimMemory(Application application, int level) {
    }
}
