package com.baidu.bdlayout.api.ui.listener;

import com.baidu.bdlayout.api.ui.LayoutCommonUIAPIBase;

/**
 * 日夜间切换回调
 * 
 */
public interface DayNightChangeListener extends LayoutCommonUIAPIBase {
	/**
	 * 当日夜间切换发生的回调
	 * @param isNightMode true:夜间模式 false:日间模式
	 */
	public void onDayNightChanged(boolean isNightMode);
}
