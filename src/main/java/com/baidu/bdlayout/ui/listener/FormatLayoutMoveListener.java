/*
 * Extends the page view actions with callbacks for left-right drag moves and for pinch, double-tap
 * and default scaling, including the begin, progress and end steps of ScaleGestureDetector.
 */
package com.baidu.bdlayout.ui.listener;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public interface FormatLayoutMoveListener extends ViewPagerActionListener{

	
	public void moveLeftRight(int orien ,  int moveoffset, MotionEvent e);
	
	public void listViewOnScale(ScaleGestureDetector detector);

	/**
	 * 双击缩放
	 * @param scale
	 * @param offset
	 */
	public void setDoubleTapScale(float scale , float offset);
	
	public void listViewOnScaleBegin(ScaleGestureDetector detector);

	public void setDefaultScale(float scale);
	
	public void listViewOnScaleEnd(ScaleGestureDetector detector);
}
