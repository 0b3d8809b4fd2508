/*
 * Application subclass that starts the framework services in a fixed order, then creates the
 * ApplicationDelegateManager and forwards onCreate, low-memory and trim-memory events to it.
 */
package com.baidu.eduai.frame.app;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.baidu.eduai.Skeleton;
import com.baidu.eduai.frame.app.delegate.ApplicationDelegateManager;
import com.baidu.eduai.frame.app.store.BizConfigStore;
import com.baidu.eduai.frame.login.LoginWrapper;
import com.baidu.eduai.reader.wk.WenkuManager;
import com.baidu.skeleton.app.BaseApplication;

/**
 * 应用入口: 初始化框架, 再把生命周期分发给各业务的 ApplicationDelegate
 */
public class EduAiApplication extends BaseApplication {

    private static final String PUSH_API_KEY = "YOUR_API_KEY";

    private static EduAiApplication sApplication;

    private ApplicationDelegateManager mDelegateManager;

    public EduAiApplication() {
        // Set in the constructor, so getApplication returns this instance even before onCreate
        // runs.
        sApplication = this;
    }

    public static EduAiApplication getApplication() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Skeleton.shared().initialize(this);
        // Registered here, so foreground and background tracking only sees activities started
        // after this point.
        ActivityLifecycleManager.getInstance().register(this);
        BizConfigStore.getInstance().initLoaded(this);
        LoginWrapper.getInstance().init(this);
        WenkuManager.getInstance().init(this);
        // 绑定推送, 结果由 EduAiPushMessageReceiver.onBind 收到
        PushManager.startWork(this, PushConstants.LOGIN_TYPE_API_KEY, PUSH_API_KEY);

        // Created after every framework service is initialised, so delegates find them ready in
        // their onCreate; the memory callbacks rely on this field being set.
        mDelegateManager = new ApplicationDelegateManager(this);
        mDelegateManager.notifyOnCreateMethod();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mDelegateManager.notifyOnLowMemoryMethod();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        mDelegateManager.notifyOnTrimMemoryMethod(level);
    }
}
