package com.baidu.bdlayout.api.ui.listener;

import com.baidu.bdlayout.api.ui.LayoutCommonUIAPIBase;

/**
 * 
 * @Description 加载布局时候相关的回调接口
 */
public interface BookLoadingListener extends LayoutCommonUIAPIBase{
	
	/**
	 * 是否需要加载图
	 * @return true：需要加载图，false：不需要加载图
	 */
	public boolean isLoadingShow();
	
	/**
	 * 设置加载图是否可见
	 * @param isVisble true：可见，false：不可见
	 */
	public void setLoadingViewShow(boolean isVisble);					
}
