/*
 * Extends ListView so that, once a listener is set, a tap that lifts where pointToPosition finds
 * no row is reported to that listener instead of the list. One touch sequence shares the down
 * point and a drag flag: ACTION_DOWN records them, moves update the flag, and the lift reads it.
 * While the view is enabled, every event except a non-drag lift over empty space still reaches
 * ListView.
 */
package com.baidu.eduai.colleges.home.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class BlankEventListView extends ListView {
    private IBlankClickListener mBlankClickLister;
    private float mDownX;
    private float mDownY;
    /**
     * The first move beyond the touch slop sets this to true, and only the next ACTION_DOWN clears
     * it, so a gesture that scrolls away and comes back is still a drag.
     */
    private boolean mDragged;

    public BlankEventListView(Context context) {
        super(context);
    }

    public BlankEventListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlankEventListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 未设置空白点击监听时按默认方式处理
        if (mBlankClickLister == null) {
            return super.onTouchEvent(event);
        }

        if (!isEnabled()) {
            return isClickable() || isLongClickable();
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
            mDragged = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !mDragged) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            // With a slop of 24 px, a down at (100, 300) and a move to (100, 330) shifts 30 px, so
            // the gesture becomes a drag.
            mDragged = Math.abs(event.getX() - mDownX) > slop || Math.abs(event.getY() - mDownY) > slop;
        }

        // 抬起时未落在任何条目上，视为点击空白区域
        if(event.getAction() == MotionEvent.ACTION_UP && !mDragged &&
                pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION) {
            // Unless the touch was a drag, this ACTION_UP never reaches the list, so the list's
            // own click handling skips it.
            mBlankClickLister.onBlankClick();
        } else {
            return super.onTouchEvent(event);
        }
        return true;
    }

    public void setBlankClickLister(IBlankClickListener blankClickLister) {
        mBlankClickLister = blankClickLister;
    }

    public interface IBlankClickListener{
        void onBlankClick();
    }
}
