/*
 * Holds one slot per UI listener interface. LCAPI.registerUIAPI fills the slots and
 * unregisterUIAPI sets them all back to null.
 */
package com.baidu.bdlayout.api.ui;

import com.baidu.bdlayout.api.ui.listener.BookLoadingListener;
import com.baidu.bdlayout.api.ui.listener.DayNightChangeListener;
import com.baidu.bdlayout.api.ui.listener.OnBDBookActivityListener;
import com.baidu.bdlayout.api.ui.listener.OnListScrollOrientationChangeListener;
import com.baidu.bdlayout.api.ui.listener.OnReaderGestureListener;
import com.baidu.bdlayout.api.ui.listener.OnUIBookLayoutListener;
import com.baidu.bdlayout.api.ui.listener.OnUIPullToRefreshViewListener;
import com.baidu.bdlayout.api.ui.listener.OnUIRefreshViewListener;
import com.baidu.bdlayout.api.ui.listener.OnUIRootViewLayoutListener;
import com.baidu.bdlayout.api.ui.listener.OnUIViewPagerListener;
import com.baidu.bdlayout.api.ui.listener.OnWindowConfigChangeListener;

/**
 * 阅读器UI 模板接口的适配器
 *
 */
public class UIApiAdapter{

	/**
	 * Any slot may be null, either before registration or after unregisterUIAPI, so readers must
	 * check before calling.
	 */
	public OnUIBookLayoutListener mUIBookLayoutListener = null;
	public OnUIRefreshViewListener mUIRefreshViewListener = null;
	public OnUIRootViewLayoutListener mUIRootViewLayoutListener = null;
	public OnUIViewPagerListener mUIViewPagerListener = null;
	public OnUIPullToRefreshViewListener mUIPullToRefreshViewListener = null;
	public OnBDBookActivityListener mBDBookActivityListener = null;
	public OnWindowConfigChangeListener mWindowConfigChangeListener = null;
	public OnListScrollOrientationChangeListener mListScrollOrientationChangeListener = null;
	public DayNightChangeListener mDayNightChangeListener = null;
	public BookLoadingListener mBookLoadingListener = null;
	/**
	 * Stores the OnReaderGestureListener passed to registerUIAPI, despite the touch name.
	 */
	public OnReaderGestureListener mReaderTouchListener = null;
}
