/*
 * Hooks through which the host supplies layout inputs, namely a WKLayoutStyle, style file names
 * and a hyphenation path, and hears about loading start and stop, reopening and finished
 * composition.
 */
package com.baidu.bdlayout.api.ui.listener;

import android.app.Activity;

import com.baidu.bdlayout.api.ui.LayoutCommonUIAPIBase;
import com.baidu.bdlayout.layout.entity.WKLayoutStyle;

/**
 * 排版相关的
 * 
 */
public interface OnUIBookLayoutListener extends LayoutCommonUIAPIBase{
	
	public WKLayoutStyle loadBdBookStyle();
		
	public void onReopen();
	
	public String getGeneralStyleFileName();
	
	/**
	 * 阅读页的文件夹关闭
	 */
	public boolean foldReaderPage();
	
	public String getStyleFileName();

	public String getHyphenPath();
	
	/**
	 * Paired with onLoadingStop, and both receive the activity that is loading.
	 */
	public void onLoadingStart(Activity activity);
	
	public void onLoadingStop(Activity activity);
	
	/**
	 * 排版完成时候的回调
	 */
	public void onComposed(String adfUrl);
	
}
