/*
 * Detects the soft keyboard from layout passes: registered as an OnGlobalLayoutListener, it
 * compares the screen height with the bottom of the window's visible frame on each pass. Only
 * changes are reported, to the optional callback.
 */
package com.baidu.skeleton.utils;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener
{

    private View mView;
    private int mKeyboardHeight = 0;
    private final Rect mVisibleViewArea = new Rect();
    private DisplayMetrics mDisplayMetrics;
    private KeyboardStateChangedCallBack mKeyboardStateCallback;

    public KeyboardListener(final View view, final DisplayMetrics displayMetrics, KeyboardStateChangedCallBack keyboardStateCallback)
    {
        if (view == null)
        {
            // View and metrics are checked up front because onGlobalLayout uses both without null
            // checks.
            throw new NullPointerException("rootView is null");
        }
        mView = view;
        if (displayMetrics == null)
        {
            throw new NullPointerException("displayMetrics is null");
        }
        mDisplayMetrics = displayMetrics;
        mKeyboardStateCallback = keyboardStateCallback;
    }

    @Override
    public void onGlobalLayout()
    {
        mView.getRootView().getWindowVisibleDisplayFrame(mVisibleViewArea);
        // Example: heightPixels 1920 and a visible bottom of 1200 give 720, reported as the
        // keyboard height.
        final int heightDifference = mDisplayMetrics.heightPixels - mVisibleViewArea.bottom;
        // A repeated height is not reported again, and zero or negative differences never count as
        // showing.
        if (mKeyboardHeight != heightDifference && heightDifference > 0)
        {
            mKeyboardHeight = heightDifference;
            if (mKeyboardStateCallback != null)
            {
                mKeyboardStateCallback.onKeyboardShowing(mKeyboardHeight);
            }
        }
        else if (mKeyboardHeight != 0 && heightDifference == 0) // keyboard hidden
        {
            // Hidden fires once, and only when the difference is exactly 0 after a nonzero height.
            mKeyboardHeight = heightDifference;
            if (mKeyboardStateCallback != null)
            {
                mKeyboardStateCallback.onKeyboardHidden(mKeyboardHeight);
            }
        }
    }

    public interface KeyboardStateChangedCallBack
    {
        public abstract void onKeyboardShowing(int keyBoardHight);

        public abstract void onKeyboardHidden(int keyBoardHight);
    }

}
