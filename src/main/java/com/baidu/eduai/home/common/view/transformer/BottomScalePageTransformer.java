/*
 * Scales ViewPager pages by their distance from the center. A page at position 0 grows to 1.1
 * times its size, and the scale shrinks linearly back to 1.0 at positions -1 and 1.
 */
package com.baidu.eduai.home.common.view.transformer;

import android.os.Build;
import android.view.View;

/**
 * 底部中间分层滑动
 */
public class BottomScalePageTransformer extends BasePageTransformer {

    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 1.1f;

    @Override
    public void transformPage(View page, float position) {

        // Positions outside [-1, 1] are clamped, so pages farther away keep scale 1.0.
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }

        float slope = MAX_SCALE - MIN_SCALE;
        // For example, position -0.5 gives 1.0 + 0.5 * 0.1 = 1.05, and position 0.25 gives 1.0 +
        // 0.75 * 0.1 = 1.075.
        float scale = MIN_SCALE + (position < 0 ? 1 + position : 1 - position) * slope;
        float pivotX, pivotY;
        pivotX = page.getWidth() * page.getScaleX() / 2;
        pivotY = page.getHeight() * page.getScaleX() / 2;
        page.setPivotX(pivotX);
        page.setPivotY(pivotY);
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Below API 19, the parent is asked to lay out again after the scale changes.
        if (Build.VERSION.SDK_INT < 19) {
            page.getParent().requestLayout();
        }
    }
}
