/*
 * Reports touches on the reader page. Only a single tap can be consumed, by returning true. Long
 * press, down, move, up and raw touch events are only reported.
 */
package com.baidu.bdlayout.api.ui.listener;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.bdlayout.api.ui.LayoutCommonUIAPIBase;

/**
 * reader页面手势接口
 */
public interface OnReaderGestureListener extends LayoutCommonUIAPIBase {
	/**
	 * reader页面手势回调
	 * @param event
	 * @param view
	 * @return true, 手势已被消化；else，手势将继续向下传递
	 */
	public boolean onSingleTapUp(MotionEvent event, View view);
	
	/**
	 * Receives only the press coordinates as floats, not the MotionEvent.
	 */
	public void onLongPress(float f_x, float f_y);
	
	public void onActionUp(MotionEvent event);
	
	public void onActionMove(MotionEvent event);
	
	public void onActionDown(MotionEvent event);
	
	/**
	 * reflow响应的同时，会接收到其中的onTouchEvent消息
	 */
	public void onTouchEvent(MotionEvent event);
	
}
