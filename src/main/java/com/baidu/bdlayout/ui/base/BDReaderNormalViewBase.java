package com.baidu.bdlayout.ui.base;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Base for reader page views. Its mScreenIndex belongs to each view and is separate from the
 * static BDBookHelper.mScreenIndex.
 */
public abstract class BDReaderNormalViewBase extends BDReaderRootViewBase {

	public BDReaderNormalViewBase(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public BDReaderNormalViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BDReaderNormalViewBase(Context context) {
		super(context);
	}
	
	/**
	 * 页索引
	 */
	public int mScreenIndex = 0;

	/**
	 * 获取当前页的页号
	 * 
	 * @return 页号
	 */
	public abstract int getPageIndex();

	/**
	 * 设置触摸是否透明
	 * 
	 * @param isTransparnet
	 *            是否透明
	 */
	public abstract void setTransparentTouch(boolean isTransparnet);

	/**
	 * 页面布局是否完成
	 * 
	 * @param notify
	 *            布局完成是否刷新界面 true 刷新 false 不刷新
	 * @return true 完成 false 未完成
	 */
	public abstract boolean isPageReadey(boolean notify);
}
