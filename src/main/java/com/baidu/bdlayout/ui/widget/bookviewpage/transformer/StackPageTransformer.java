package com.baidu.bdlayout.ui.widget.bookviewpage.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Present a fragment in a stacked position.
 */
public class StackPageTransformer implements ViewPager.PageTransformer {
    /**
     * Net horizontal offset, in pixels, between stacked pages.
     */
    public static final int SHADOW_WIDTH = 28;

    @Override public void transformPage(View view, float position) {
        float pageWidth = view.getWidth();

        // Reset first, because a recycled view may still carry a translation from an earlier (0,1]
        // position.
        if (position <= 0) {
            view.setTranslationX(0);
        }

        if (position <= -1) { // [-Infinity,-1]
            // This page is way off-screen to the left.
            view.setTranslationX(0 - SHADOW_WIDTH);

        } else if (position <= 1) { // (-1,1]

            // Net offset is 28 * position: with width 1080 and position 0.5, the slide gives +540
            // and the translation -526, leaving +14.
            if (position > 0) { // (0,1]

                // Counteract the default slide transition
                view.setTranslationX((pageWidth - SHADOW_WIDTH) * -position);
            }
        }
    }
}
