/*
 * Wraps SlidingPaneLayout so the slide-back gesture can be turned off. While mValidSlide is false,
 * touches are neither intercepted nor handled here, so child views such as the page pager keep
 * them.
 */
package com.baidu.bdlayout.ui.sliding;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The slide-back pane of SlidingBackActivity; sliding only works while setValidSlide(true).
 */
public class SlidingLayout extends SlidingPaneLayout {

    private boolean mValidSlide = true;

    public SlidingLayout(Context context) {
        super(context);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValidSlide(boolean validSlide) {
        mValidSlide = validSlide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves the gesture with the child that received it.
        return mValidSlide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false refuses the gesture, so the rest of its events are not delivered to this
        // pane.
        return mValidSlide && super.onTouchEvent(ev);
    }
}
