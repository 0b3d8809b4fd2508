/*
 * A ProgressBar with the two usual view constructors, so it can be built in code or inflated from
 * XML.
 */
package com.baidu.eduai.classroom.home.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Indeterminate spinner shown while an item loads.
 */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
