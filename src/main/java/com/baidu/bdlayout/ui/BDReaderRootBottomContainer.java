/*
 * Relative layout at the bottom of the reader root that hosts a content view supplied by the
 * caller.
 */
package com.baidu.bdlayout.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class BDReaderRootBottomContainer extends RelativeLayout {


    public BDReaderRootBottomContainer(Context context) {
        super(context);
    }

    public BDReaderRootBottomContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Appends the view without removing existing children, so each call adds another child on top.
     */
    public void setContentView(ViewGroup view) {
        addView(view);
    }
}
