/*
 * Grid view that measures itself to the full height of all its rows instead of the height its
 * parent offers, so a scrolling parent does the scrolling.
 */
package com.baidu.eduai.k12.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that takes the height of all its rows, for use inside a scrolling parent.
 */
public class NoHeightLimitGridView extends GridView {

    public NoHeightLimitGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size lets the grid report its whole content height. The shift keeps
        // that size inside the bits a MeasureSpec reserves for size.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
