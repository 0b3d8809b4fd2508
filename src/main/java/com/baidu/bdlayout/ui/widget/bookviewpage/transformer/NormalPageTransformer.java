package com.baidu.bdlayout.ui.widget.bookviewpage.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Leaves pages with the default slide transition.
 */
public class NormalPageTransformer implements ViewPager.PageTransformer {
    /**
     * Empty, so ViewPager's default horizontal slide applies unchanged to every page.
     */
    @Override public void transformPage(View view, float position) {
    }
}
