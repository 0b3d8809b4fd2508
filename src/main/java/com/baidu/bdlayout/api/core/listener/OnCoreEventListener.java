package com.baidu.bdlayout.api.core.listener;

import com.baidu.bdlayout.api.core.LayoutCommonCoreAPIBase;
import com.baidu.bdlayout.layout.entity.WKBookmark;

/**
 * 内核事件监听接口
 */
public interface OnCoreEventListener extends LayoutCommonCoreAPIBase {

	/**
	 * 初始化接口
	 */
	void onInit();
	
	/**
	 * 打开书籍
	 */
	void onOpen();

	/**
	 * 保存书签的时候，会调用该方法得到 {@link WKBookmark}
	 * @param wkBookmark 需要保存的类，里面包含了各种数据
	 */
	void onRequestToBookmark(WKBookmark wkBookmark);
}
