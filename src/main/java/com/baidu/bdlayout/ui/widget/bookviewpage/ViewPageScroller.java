/*
 * Forces every page scroll of a ViewPager to take the same time. initViewPagerScroll replaces the
 * pager's private scroller by reflection, and both startScroll overloads then use the configured
 * duration.
 */
package com.baidu.bdlayout.ui.widget.bookviewpage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A Scroller with a fixed page-turn duration, installed into a ViewPager in place of its own.
 */
public class ViewPageScroller extends Scroller {

    private int mScrollDuration = BookViewPage.TOUCH_SCROLLER_DURATION;

    public ViewPageScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDuration(int duration) {
        mScrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // The overload without a duration gets the fixed duration too.
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration the pager computes is ignored; a fling and a tap-turn both take
        // mScrollDuration.
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    /**
     * Makes the pager scroll with this scroller.
     */
    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            // The private field is looked up by name; when that fails, the stack trace is printed
            // and the pager keeps its own scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
