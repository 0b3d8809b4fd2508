/*
 * Callbacks asking the host to refresh parts of the reader UI: the HTML body layer, menu footer
 * progress, doc info, reminder and footer views. It also covers scrolling while enlarged and
 * drawing a resource by id with a parameter table.
 */
package com.baidu.bdlayout.api.ui.listener;

import android.app.Activity;
import android.view.MotionEvent;

import com.baidu.bdlayout.api.ui.LayoutCommonUIAPIBase;

import java.util.Hashtable;

/**
 * 刷新相关视图的回调
 * 
 */
public interface OnUIRefreshViewListener extends LayoutCommonUIAPIBase {
	/**
	 * 关闭html层或者刷新html层的body
	 */
	public boolean reFreshBody(boolean freshFlag, Activity activity);
	
	public void refreshMenuFooterProgress();
	
	/**
	 * 放大状态下的滚动
	 * @param e
	 * @param offsetX
	 * @param offsetY
	 */
	public void onEnlaregScroll(MotionEvent e, float offsetX, float offsetY);
	
	/*更新doc信息*/
	public void refreshDocInfo();
	
	/** 绘制资源*/
	public void drawResource(String id, Hashtable<Object, Object> para);
			
	/**
	 * Takes no argument, so the implementation decides the visibility from its own state.
	 */
	public void setReaderReminderVisibility();
	
	/**
	 * The flag carries whether the layout changed along with the refresh.
	 */
	public void refreshReaderFooterView(boolean isChangeLayout);

}
