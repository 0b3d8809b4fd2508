/*
 * Lets a host tell upward list scrolling from downward scrolling, and check whether a touch landed
 * on its menu.
 */
package com.baidu.bdlayout.api.ui.listener;

import android.view.MotionEvent;

import com.baidu.bdlayout.api.ui.LayoutCommonUIAPIBase;

/**
 * 多图，全文切换使用的list滚动监听器，区分上滑还是下滑
 */
public interface OnListScrollOrientationChangeListener extends LayoutCommonUIAPIBase {
	public boolean isTouchOnMenu(MotionEvent event);
	public void onListScrollUp();
	public void onListScrollDown();
}
