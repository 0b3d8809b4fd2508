/*
 * Scales each ViewPager page by its distance from the center, so the selected page is enlarged
 * while neighbours stay at normal size.
 */
package com.baidu.eduai.k12.home.common.view.transformer;

import android.os.Build;
import android.view.View;

/**
 * 缩放翻页效果的动画
 */
public class BottomScalePageTransformer extends BasePageTransformer {
    private static final float MIN_SCALE = 1.0f; // 最小缩放比例
    private static final float MAX_SCALE = 1.1f; // 最大缩放比例

    @Override
    public void transformPage(View page, float position) {
        // Because of this clamping, pages more than one page away get the same scale as an
        // adjacent page.
        position = position > 1 ? 1 : position;
        position = position < -1 ? -1 : position;

        float slope = (MAX_SCALE - MIN_SCALE); // 缩放比例的变化范围
        float scaleFactor;
        if (position < 0) { // 1 ~ 0
            // The scale grows linearly to MAX_SCALE at the center: position -0.5 gives 1.0 + 0.5 ×
            // 0.1 = 1.05, and ±1 gives 1.0.
            scaleFactor = MIN_SCALE + (1 + position) * slope;
        } else {
            scaleFactor = MIN_SCALE + (1 - position) * slope;
        }

        // Both pivots use the page's X scale as it was before this call updates it.
        float pivotX = page.getWidth() * page.getScaleX() / 2.0f; // 以页面中心为缩放中心
        float pivotY = page.getHeight() * page.getScaleX() / 2.0f;
        page.setPivotX(pivotX);
        page.setPivotY(pivotY);

        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);

        // Android 4.4之前缩放后需要强制请求重新布局
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            page.getParent().requestLayout();
        }
    }
}
