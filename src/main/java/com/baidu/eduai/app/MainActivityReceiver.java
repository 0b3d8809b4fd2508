/*
 * Receives in-process broadcasts for MainActivity through LocalBroadcastManager, registered by
 * registerSelf in onCreate and removed by removeSelf in onDestroy. A switch-context broadcast
 * carries a page id extra that is passed to MainActivity.switchBusiness; the dialog-showing action
 * is registered but does nothing.
 */
package com.baidu.eduai.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.eduai.logger.Logger;

/**
 * MainActivity广播接收器.
 */
class MainActivityReceiver extends BroadcastReceiver {

    /**
     * 切换业务.
     */
    static final String ACTION_SWITCH_BUSINESS_CONTEXT = "com.baidu.eduai.action.SWITCH_CONTEXT";
    /**
     * Intent extra holding the page id passed to switchBusiness, such as "101".
     */
    static final String EXTRA_BUSINESS_PAGE_ID = "extra_business_pageId";

    /**
     * 窗口处于显示状态.
     */
    static final String ACTION_SHOWING_DIALOG = "com.baidu.eduai.action.SHOWING_DIALOG";

    private LocalBroadcastManager mLocalBroadcastManager;
    private MainActivity mMainActivity;

    public MainActivityReceiver(MainActivity activity) {
        this.mMainActivity = activity;
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(activity);
    }

    /**
     * 注册广播接收器.
     */
    void registerSelf() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SWITCH_BUSINESS_CONTEXT);
        filter.addAction(ACTION_SHOWING_DIALOG);
        // Local registration, so only broadcasts sent through the same app's LocalBroadcastManager
        // arrive here.
        mLocalBroadcastManager.registerReceiver(this, filter);
    }

    /**
     * 删除广播接收器.
     */
    void removeSelf() {
        mLocalBroadcastManager.unregisterReceiver(this);
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.t("main-receiver").i("---->>>onReceive() called with");

        String action = intent.getAction();
        // Intents without an action are ignored.
        if (null != action) {
            switch (action) {
                case ACTION_SWITCH_BUSINESS_CONTEXT:
                    // 1. 切换业务
                    String pageId = intent.getStringExtra(EXTRA_BUSINESS_PAGE_ID);
                    // A missing extra gives null, which switchBusiness ignores because of its
                    // empty check.
                    mMainActivity.switchBusiness(pageId);
                    break;
                case ACTION_SHOWING_DIALOG:
                    break;
            }
        }
    }
}
