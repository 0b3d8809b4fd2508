/*
 * Hooks for building the reader's root view across orientation changes: initialisation, a bottom
 * container the host can fill, and per-mode background colors. The host also registers an
 * OperationInterceptListener that switches page swiping on or off.
 */
package com.baidu.bdlayout.api.ui.listener;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.bdlayout.api.ui.LayoutCommonUIAPIBase;

/**
 * 负责相关库横竖屏切换层的回调
 * 
 */
public interface OnUIRootViewLayoutListener extends LayoutCommonUIAPIBase {
	/**
	 * Takes no arguments, unlike onInitRootBottomContainer, which is handed the context and the
	 * container to fill.
	 */
	public void onInitView();
	
	/**
	 * rootview的底部可以添加view
	 */
	public void onInitRootBottomContainer(Context context, ViewGroup container);
	
	/**
	 * 
	 * 返回rootview的相关背景
	 * 
	 * @param context
	 * @return  [dayColor,nightColor,eyeProtectionColor]
	 */
	public int[] onGetBackgroundResource(Context context);
	
	/**
	 * 注册UI监听,最主要注册栏目列表和书籍的viewpage
	 * 
	 * @param operationInterceptListener
	 */
	public void regiestUiListener(OperationInterceptListener operationInterceptListener);
}
