/*
 * Adapts KeyboardListener to a local listener interface. monitorKeyBoard hooks a global layout
 * listener on the root view's tree and passes it the activity's display metrics. Show events are
 * forwarded with the height, and hide events without it.
 */
package com.baidu.eduai.classroom.task.util;

import android.app.Activity;
import android.view.View;

import com.baidu.skeleton.utils.KeyboardListener;

/**
 * Tells a listener when the soft keyboard over the activity's window shows, with its height,
 * and when it hides.
 */
public class KeyBoardMonitor {
    private final Activity mActivity;
    private final View mRootView;

    public KeyBoardMonitor(Activity activity, View rootView) {
        mActivity = activity;
        mRootView = rootView;
    }

    /**
     * Each call adds another layout listener and none is removed here, so a second call reports
     * every change twice.
     */
    public void monitorKeyBoard(final KeyBoardStateListener listener) {
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardListener(mRootView,
                mActivity.getResources().getDisplayMetrics(), new KeyboardListener.KeyboardStateChangedCallBack() {
            @Override
            public void onKeyboardShowing(int keyBoardHight) {
                listener.onKeyboardShown(keyBoardHight);
            }

            @Override
            public void onKeyboardHidden(int keyBoardHight) {
                // The height passed on hide is dropped.
                listener.onKeyboardHidden();
            }
        }));
    }

    public interface KeyBoardStateListener {
        void onKeyboardShown(int keyBoardHeight);

        void onKeyboardHidden();
    }
}
