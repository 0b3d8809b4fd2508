/*
 * Reports taps on the empty area of a list, below the last row or in padding, to an optional
 * listener. Without a listener every touch goes straight to ListView. With one, ACTION_DOWN
 * records the start point and clears the drag flag, and ACTION_MOVE sets the flag once movement
 * passes the touch slop. ACTION_UP then turns a non-drag release outside every row into a blank
 * click.
 */
package com.baidu.eduai.k12.home.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

public class BlankEventListView extends ListView {

    /**
     * Null means the view acts exactly like a plain ListView.
     */
    private IBlankClickListener mBlankClickLister;

    private float mDownX;
    private float mDownY;
    /**
     * Stays true from the first move past the slop until the next ACTION_DOWN resets it.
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
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;

        if (mBlankClickLister == null) {
            result = super.onTouchEvent(ev);
        } else {
            if (!isEnabled()) {
                // A disabled list consumes the touch only when clickable or long-clickable, and
                // neither ListView handling nor the listener runs.
                result = isClickable() || isLongClickable();
            } else {
                int action = ev.getAction();

                // getAction() is not masked, so pointer actions that carry an index bit fall
                // through to the default branch.
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = ev.getX();
                        mDownY = ev.getY();
                        mDragged = false;
                        result = super.onTouchEvent(ev);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (!mDragged) {
                            // With a slop of 24 px, a 30 px horizontal move marks a drag and a 20
                            // px move in each axis does not.
                            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                            mDragged = Math.abs(ev.getX() - mDownX) > slop
                                    || Math.abs(ev.getY() - mDownY) > slop;
                        }
                        result = super.onTouchEvent(ev);
                        break;

                    case MotionEvent.ACTION_UP:
                        // A release below the last row or in padding gives INVALID_POSITION. Unless
                        // the touch was a drag, that release is consumed and never reaches super,
                        // so it fires no item click.
                        int itemPos = pointToPosition((int) ev.getX(), (int) ev.getY());
                        if (itemPos == AdapterView.INVALID_POSITION && !mDragged) {
                            result = true;
                            mBlankClickLister.onBlankClick();
                        } else {
                            result = super.onTouchEvent(ev);
                        }
                        break;

                    default:
                        // Cancel and any other action go to ListView unchanged.
                        result = super.onTouchEvent(ev);
                        break;
                }
            }
        }

        return result;
    }

    public void setBlankClickLister(IBlankClickListener lister) {
        mBlankClickLister = lister;
    }

    public interface IBlankClickListener {
        void onBlankClick();
    }

}
