/*
 * Base view that holds progress in two forms kept in step: a level from 0 to 10000 and a percent
 * from 0 to 1. It also keeps the width and height cached from layout, and each setter redraws
 * through invalidate.
 */
package com.baidu.wenku.bdreader.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class BaseAnimationView extends View {
    public static final int MIN_LEVEL = 0;
    public static final int MAX_LEVEL = 10000;
    protected int mWidth;
    protected int mHeight;
    protected float mPercent;
    protected int mLevel;

    public BaseAnimationView(Context context) {
        super(context);
        init();
    }

    public BaseAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    protected void init() {
        mWidth = 0;
        mHeight = 0;
        mLevel = MIN_LEVEL;
    }


    /**
     * Out-of-range levels are dropped without a redraw. For example, level 2500 gives a percent of
     * 0.25.
     */
    public void setLevel(int level) {
        if (level < MIN_LEVEL || level > MAX_LEVEL) {
            return;
        }
        this.mLevel = level;
        mPercent = (1.0f * level) / MAX_LEVEL;
        invalidate();
    }


    /**
     * Out-of-range values are dropped. Percent 0.5 gives level 5000, and the int cast truncates
     * any fraction.
     */
    public void setPercent(float percent) {
        if (percent < 0.0f || percent > 1.0f) {
            return;
        }
        mPercent = percent;
        mLevel = (int) (MAX_LEVEL * percent);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is cached only when the layout bounds changed.
        if (changed) {
            mWidth = right - left;
            mHeight = bottom - top;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mWidth > 0 && mHeight <= 0) {
            return;
        }
    }
}
