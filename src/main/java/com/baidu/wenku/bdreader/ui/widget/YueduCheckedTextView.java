/*
 * CheckedTextView subclass whose three constructors pass their arguments straight to the platform
 * CheckedTextView and add no behaviour of their own.
 */
package com.baidu.wenku.bdreader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

public class YueduCheckedTextView extends CheckedTextView {

    public YueduCheckedTextView(Context context) {
        super(context);
    }

    public YueduCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YueduCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init() {
    }
}
