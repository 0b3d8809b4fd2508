/*
 * Extends ScrollView so that, once a listener is set and the view is enabled, a lift whose Y lies
 * past the view's measured height is reported to the listener as a blank tap and consumed, while
 * every other event goes to ScrollView. Unlike BlankEventListView, it applies no drag check.
 */
package com.baidu.eduai.colleges.home.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class BlankEventScrollView extends ScrollView {
    private IBlankClickListener mBlankClickLister;

    public BlankEventScrollView(Context context) {
        super(context);
    }

    public BlankEventScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlankEventScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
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

        // 抬起位置超出视图测量高度，视为点击空白区域
        if(event.getAction() == MotionEvent.ACTION_UP &&
                event.getY() > getMeasuredHeight()) {
            // The view-relative Y of the lift is compared with the view's own measured height, both
            // in pixels.
            mBlankClickLister.onBlankClick();
        } else {
            return super.onTouchEvent(event);
        }
        // With a measured height of 800 px, a lift at y = 820 reaches the listener and is consumed
        // here, while a lift at y = 500 goes to ScrollView.
        return true;
    }

    public void setBlankClickLister(IBlankClickListener blankClickLister) {
        mBlankClickLister = blankClickLister;
    }

    public interface IBlankClickListener{
        void onBlankClick();
    }
}
