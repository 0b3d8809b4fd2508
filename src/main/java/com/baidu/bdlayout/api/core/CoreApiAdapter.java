/*
 * Holds the core listeners that LCAPI.registerCoreAPI stores and reports whether the required one
 * is present.
 */
package com.baidu.bdlayout.api.core;

import com.baidu.bdlayout.api.core.listener.OnCoreEventListener;
import com.baidu.bdlayout.api.core.listener.OnCoreInputListener;

/**
 * 排版内核开放接口的适配器
 *
 */
public class CoreApiAdapter {

	/** 排版内核输入事件监听器 */
	public OnCoreInputListener mCoreInputListener = null;
	public OnCoreEventListener mCoreEventListener = null;
	
	/**
	 * 判断所有需要的数据是否已经准备完毕。
	 * 目前是判断了：<li>{@link CoreApiAdapter#mCoreInputListener} 不能为空
	 * @return 如果数据全部准备完毕，返回 true，否则返回 false
	 */
	public boolean checkDataIsReady(){
		boolean isReady = true;
		// Only the input listener is required; a null event listener still counts as ready.
		if(mCoreInputListener == null){
			isReady = false;
		}
		return isReady;
	}
	
}
