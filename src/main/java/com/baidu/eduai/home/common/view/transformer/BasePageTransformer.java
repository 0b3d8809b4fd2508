package com.baidu.eduai.home.common.view.transformer;

import android.support.v4.view.ViewPager;

/**
 * 用于分层滑动.
 */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {
}
