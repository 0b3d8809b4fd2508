/*
 * Scales each ViewPager page by its distance from the centre. The centred page grows to 1.1 times
 * its size, pages one position or more away stay at 1.0, and pages in between scale linearly.
 */
package com.baidu.eduai.colleges.home.common.view.transformer;

import android.os.Build;
import android.view.View;

/**
 * 描述：ViewPager缩放切换
 *
 */
public class BottomScalePageTransformer extends BasePageTransformer {

    private static final float MAX_SCALE = 1.1f;
    private static final float MIN_SCALE = 1.0f;

    @Override
    public void transformPage(View view, float position) {

        //position < -1 左页  不可见
        if (position < -1) {
            position = -1;
        }
        //position > 1  右页  不可见
        else if (position > 1) {
            position = 1;
        }

        // Turns the distance from the centre into a 0 to 1 weight: position -0.5 gives 0.5, so
        // scaleValue is 1.0 + 0.5 * 0.1 = 1.05.
        float tempScale = position < 0 ? 1 + position : 1 - position;
        float slope = MAX_SCALE - MIN_SCALE;
        float scaleValue = MIN_SCALE + tempScale * slope;

        // The pivot is half the width and half the height, each multiplied by the current
        // horizontal scale, which is read before the new scale is applied.
        float vertMargin = view.getWidth() * view.getScaleX() / 2;
        float horzMargin = view.getHeight() * view.getScaleX() / 2;

        view.setPivotX(vertMargin);
        view.setPivotY(horzMargin);
        view.setScaleX(scaleValue);
        view.setScaleY(scaleValue);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            view.getParent().requestLayout();
        }
    }
}
