/*
 * Reports a finger lifted below the bottom edge of this scroll view to an optional listener.
 * Without a listener, or while the release stays inside the view's height, touches go to
 * ScrollView. A disabled view just reports whether it is clickable.
 */
package com.baidu.eduai.k12.home.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class BlankEventScrollView extends ScrollView {

    /**
     * Null makes the view behave as a plain ScrollView.
     */
    private IBlankClickListener mBlankClickLister;

    public BlankEventScrollView(Context context) {
        super(context);
    }

    public BlankEventScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlankEventScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;

        if (mBlankClickLister == null) {
            result = super.onTouchEvent(ev);
        } else {
            if (!isEnabled()) {
                result = isClickable() || isLongClickable();
            } else {
                int action = ev.getAction();
                switch (action) {
                    // There is no drag check, so a scroll gesture that ends below the view also
                    // counts as a blank click. The matching ACTION_DOWN and moves still reached
                    // ScrollView.
                    case MotionEvent.ACTION_UP:
                        // Local Y is compared with this view's measured height. With a height
                        // of 800 px, a release at local Y 900 counts as blank and is not passed to
                        // super.
                        float y = ev.getY();
                        if (y > getMeasuredHeight()) {
                            result = true;
                            mBlankClickLister.onBlankClick();
                        } else {
                            result = super.onTouchEvent(ev);
                        }
                        break;

                    default:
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
