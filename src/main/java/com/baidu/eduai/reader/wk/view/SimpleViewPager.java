/*
 * Subclasses ViewPager without changing its behaviour; the two constructors allow creation from
 * code and inflation from a layout with attributes.
 */
package com.baidu.eduai.reader.wk.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the reader's full-screen pages.
 */
public class SimpleViewPager extends ViewPager {

    public SimpleViewPager(Context context) {
        super(context);
    }

    public SimpleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
