/*
 * Passes in-app submit-task broadcasts on to registered listeners. The receiver registers itself
 * with LocalBroadcastManager for ACTION_SUBMIT_TASK when it is built. On each such broadcast it
 * reads the int "type" extra and hands it to every listener in the order they were added.
 * removeSelf unregisters it.
 */
package com.baidu.eduai.classroom.task.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;

/**
 * 提交作业广播
 */

public class SubmitTaskBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_SUBMIT_TASK = "com.baidu.eduai.action.submit_task";
    public static final String ACTION_INTENT_KEY_TYPE = "type";
    public static final int TYPE_SUBMIT = 0x01;
    public static final int TYPE_FINISH = 0x02;
    private Context mContext;
    private LocalBroadcastManager mLocalBroadcastManager;
    private ArrayList<ISubmitTaskListener> mListeners;

    public SubmitTaskBroadcastReceiver(Context context) {
        // Holds the application context, so the long-lived registration keeps no reference to an
        // Activity.
        mContext = context.getApplicationContext();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        registerSelf();
        mListeners = new ArrayList<>();
    }

    public void registerSubmitTaskListener(ISubmitTaskListener listener) {
        if (listener != null) {
            // Duplicates are not checked; a listener added twice is notified twice.
            mListeners.add(listener);
        }
    }

    public void unregisterSubmitTaskListener(ISubmitTaskListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    void registerSelf() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_SUBMIT_TASK);
        mLocalBroadcastManager.registerReceiver(this, intentFilter);
    }

    private void notifySubmitTask(int type) {
        for (ISubmitTaskListener listener : mListeners) {
            listener.onSubmitTask(type);
        }
    }

    public void removeSelf() {
        mLocalBroadcastManager.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            switch (action) {
                case ACTION_SUBMIT_TASK:
                    // A broadcast without the extra counts as TYPE_SUBMIT.
                    int type = intent.getIntExtra(ACTION_INTENT_KEY_TYPE, TYPE_SUBMIT);
                    notifySubmitTask(type);
                    break;
            }
        }
    }

    public interface ISubmitTaskListener {
        void onSubmitTask(int type);
    }
}
