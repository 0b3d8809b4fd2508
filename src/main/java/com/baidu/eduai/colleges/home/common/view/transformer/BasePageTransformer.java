package com.baidu.eduai.colleges.home.common.view.transformer;

import android.support.v4.view.ViewPager;

/**
 * ViewPager 转场动画基类
 */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {
}
