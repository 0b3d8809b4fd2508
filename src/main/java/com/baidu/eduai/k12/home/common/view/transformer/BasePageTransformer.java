package com.baidu.eduai.k12.home.common.view.transformer;

import android.support.v4.view.ViewPager;

/**
 * 滚动过渡动画基类
 */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {
}
