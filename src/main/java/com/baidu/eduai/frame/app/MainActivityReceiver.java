/*
 * Listens on the app-local broadcast bus and turns a switch-business intent into a call to
 * MainActivity.switchBusiness with the page id extra. Broadcasts arrive only between registerSelf
 * and removeSelf, which MainActivity calls in onCreate and onDestroy.
 */
package com.baidu.eduai.frame.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.eduai.logger.Logger;

class MainActivityReceiver extends BroadcastReceiver {
    private MainActivity mMainActivity;
    private LocalBroadcastManager mLocalBroadcastManager;
    static final String ACTION_SHOWING_DIALOG = "com.baidu.eduai.action.SHOWING_DIALOG";
    static final String ACTION_SWITCH_BUSINESS_CONTEXT = "com.baidu.eduai.action.SWITCH_CONTEXT";
    static final String EXTRA_BUSINESS_PAGE_ID = "extra_business_pageId";

    public MainActivityReceiver(MainActivity activity) {
        mMainActivity = activity;
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(activity);
    }

    void registerSelf() {
        IntentFilter filter = new IntentFilter();
        //跳转业务线
        filter.addAction(ACTION_SWITCH_BUSINESS_CONTEXT);
        //全局不允许弹窗的发送
        filter.addAction(ACTION_SHOWING_DIALOG);
        mLocalBroadcastManager.registerReceiver(this, filter);
    }

    void removeSelf() {
        mLocalBroadcastManager.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.t("main-receiver").i("---->>>onReceive() called with");
        String action = intent.getAction();
        // An intent without an action is dropped before the switch, since switching on a null
        // string would throw.
        if (action == null)
            return;
        switch (action) {
            case ACTION_SWITCH_BUSINESS_CONTEXT:
                // If the extra is missing this is null, which switchBusiness ignores.
                String targetPageId = intent.getStringExtra(EXTRA_BUSINESS_PAGE_ID);
                mMainActivity.switchBusiness(targetPageId);
                break;
        }
    }
}
