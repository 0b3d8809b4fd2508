/*
 * Overrides the one ScrollView hook that computes how far to scroll to reveal a child rectangle,
 * and always answers zero.
 */
package com.baidu.eduai.classroom.task.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that does not scroll by itself to bring a focused or resized child into view;
 * only the user scrolls it.
 */
public class StopAutoScrollView extends ScrollView {

    public StopAutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }
}
