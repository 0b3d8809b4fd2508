/*
 * Relays local broadcasts that report a successful re-sign-in to the listeners registered on this
 * object. The constructor registers the receiver with the app-wide LocalBroadcastManager, and
 * onReceive reads the sign id extra from a matching intent and hands it to each listener in the
 * order they were added. Listeners come and go through the register/unregister pair, and only
 * removeSelf unregisters the receiver itself.
 */
package com.baidu.eduai.colleges.statistics.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;

/**
 * 签到广播监听类
 */

public class ResignInBroadcastReceiver extends BroadcastReceiver {


    /**
     * 重签成功action
     */
    public static final String ACTION_RESIGN_SUCCESS = "com.baidu.eduai.action.resign_success";

    /**
     * Extra key that onReceive reads the sign id from, so senders must put the id under this same
     * key.
     */
    public static final String ACTION_INTENT_KEY_SIGN_ID = "signId";

    private Context mContext;
    private LocalBroadcastManager mLocalBroadcastManager;

    private ArrayList<IResignListener> mListeners;

    public ResignInBroadcastReceiver(Context context) {
        // Keeping the application context means the long-lived registration does not hold on to a
        // caller's activity.
        mContext = context.getApplicationContext();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);

        // Registration happens at construction, so the object starts receiving
        // ACTION_RESIGN_SUCCESS as soon as it exists.
        registerSelf();

        mListeners = new ArrayList<>();
    }

    public void registerResignInListener(IResignListener listener) {
        if (listener != null) {
            // Duplicates are not checked: a listener added twice is notified twice, and each
            // unregister call drops only its first occurrence.
            mListeners.add(listener);
        }
    }

    public void unregisterResignInListener(IResignListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    void registerSelf() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_RESIGN_SUCCESS);
        mLocalBroadcastManager.registerReceiver(this, intentFilter);
    }

    private void notifyResignInSuccess(String resignId) {
        // Listeners run in insertion order, and the list must not be changed from inside a
        // callback while this for-each loop is iterating.
        for (IResignListener listener : mListeners) {
            listener.onResignSuccess(resignId);
        }
    }

    public void removeSelf() {
        // Listeners stay in the list after this, but no further broadcasts reach them.
        mLocalBroadcastManager.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            switch (action) {
                case ACTION_RESIGN_SUCCESS:
                    // A missing extra yields null, which is passed to listeners unchanged.
                    String resignId = intent.getStringExtra(ACTION_INTENT_KEY_SIGN_ID);
                    notifyResignInSuccess(resignId);
                    break;
                default:
                    break;
            }
        }
    }



    public interface IResignListener {
        void onResignSuccess(String signId);
    }
}
