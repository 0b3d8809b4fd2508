package com.baidu.bdlayout.api.ui.listener;

/**
 * 操作listView或者viewpage时候的监听，控制页面是否可以滑动
 */
public interface OperationInterceptListener {
	/**
	 * viewpage的滑动拦截
	 * @param isIntercept
	 */
	public void needInterceptViewpage(boolean isIntercept);
}
