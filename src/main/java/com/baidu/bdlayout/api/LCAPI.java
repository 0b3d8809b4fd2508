/*
 * Serves as the single process-wide entry point to the layout library, reached through $(). It
 * keeps two adapters that hold the listeners the host app registers, and two controllers that
 * drive the layout core and the reader UI. Each register call creates its adapter on first use,
 * then stores the given object in one slot chosen by the interface it implements. The adapters
 * stay null until their first registration, while the controllers are created on the first call to
 * core() or ui(). All four objects hang off the one instance, so every caller shares the same
 * listeners and controllers.
 */
package com.baidu.bdlayout.api;

import com.baidu.bdlayout.api.core.CoreApiAdapter;
import com.baidu.bdlayout.api.core.CoreController;
import com.baidu.bdlayout.api.core.LayoutCommonCoreAPIBase;
import com.baidu.bdlayout.api.core.listener.OnCoreEventListener;
import com.baidu.bdlayout.api.core.listener.OnCoreInputListener;
import com.baidu.bdlayout.api.ui.LayoutCommonUIAPIBase;
import com.baidu.bdlayout.api.ui.UIApiAdapter;
import com.baidu.bdlayout.api.ui.UIController;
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
 * bdlayout 接口总入口类
 *
 */
public class LCAPI {

	/**
	 * The shared instance, null until the first call to $().
	 */
	private static LCAPI mInstance = null;
	private CoreApiAdapter mCoreApiAdapter = null;
	private CoreController mCoreController = null;
	private UIApiAdapter mUIApiAdapter = null;
	private UIController mUIController = null;

	private LCAPI(){
		
	}
	
	/**
	 * Checks for null again inside the lock, so two threads racing on the first call still create
	 * only one instance.
	 */
	public static LCAPI $(){
		if(mInstance == null){
			synchronized (LCAPI.class) {
				if(mInstance == null){
					mInstance = new LCAPI();
				}
			}
		}
		return mInstance;
	}
	
	/********************
	 * 以下部分是对core接口进行读取以及管理
	 *******************/
	public void registerCoreAPI(LayoutCommonCoreAPIBase coreApi){
		// The adapter is created on first registration, so _core() returns null until
		// registerCoreAPI has run once.
		if(null == mCoreApiAdapter){
			synchronized (CoreApiAdapter.class) {
				if(null == mCoreApiAdapter){
					mCoreApiAdapter = new CoreApiAdapter();
				}
			}
		}
		final LayoutCommonCoreAPIBase listener = coreApi;
		// Branch order decides the slot: an object implementing both interfaces is stored only as
		// the input listener. Registering another object of the same kind replaces the earlier
		// one, and null or any other type stores nothing.
		if(listener instanceof OnCoreInputListener){
			mCoreApiAdapter.mCoreInputListener = (OnCoreInputListener) listener;
		}else if(listener instanceof OnCoreEventListener){
			mCoreApiAdapter.mCoreEventListener = (OnCoreEventListener) listener;
		}
	}
	
	/**
	 * Null before the first registerCoreAPI call. No method here clears the core listeners.
	 */
	public CoreApiAdapter _core(){
		return mCoreApiAdapter;
	}
	
	/**
	 * 返回排版内核核心类，用于操作内核（包括初始化销毁等操作）
	 */
	public CoreController core(){
		// Created on first use and then reused, so the layout manager it holds is shared by every
		// caller.
		if(null == mCoreController){
			synchronized (CoreController.class) {
				if(null == mCoreController){
					mCoreController = new CoreController();
				}
			}
		}
		return mCoreController;
	}
	
	/********************
	 * 以下部分是对ui 模板接口的读取以及管理
	 * @param uiApi
	 *******************/
	public void registerUIAPI(LayoutCommonUIAPIBase uiApi){
		// Created on the first UI registration, so _ui() returns null before then.
		if(mUIApiAdapter == null){
			synchronized (UIApiAdapter.class) {
				if(mUIApiAdapter == null){
					mUIApiAdapter = new UIApiAdapter();
				}
			}
		}
		final LayoutCommonUIAPIBase listener = uiApi;
		// The first matching interface in this order wins. For example, an object implementing
		// both OnUIBookLayoutListener and DayNightChangeListener lands only in
		// mUIBookLayoutListener, even if it is registered again. A later object of the same kind
		// overwrites the slot.
		if(listener instanceof OnUIBookLayoutListener){
			mUIApiAdapter.mUIBookLayoutListener = (OnUIBookLayoutListener) listener;
		}else if(listener instanceof OnUIRefreshViewListener){
			mUIApiAdapter.mUIRefreshViewListener = (OnUIRefreshViewListener) listener;
		}else if(listener instanceof OnUIRootViewLayoutListener){
			mUIApiAdapter.mUIRootViewLayoutListener = (OnUIRootViewLayoutListener) listener;
		}else if(listener instanceof OnUIViewPagerListener){
			mUIApiAdapter.mUIViewPagerListener = (OnUIViewPagerListener) listener;
		}else if(listener instanceof OnUIPullToRefreshViewListener){
			mUIApiAdapter.mUIPullToRefreshViewListener = (OnUIPullToRefreshViewListener) listener;
		}else if(listener instanceof OnBDBookActivityListener){
			mUIApiAdapter.mBDBookActivityListener = (OnBDBookActivityListener) listener;
		}else if(listener instanceof OnWindowConfigChangeListener){
			mUIApiAdapter.mWindowConfigChangeListener = (OnWindowConfigChangeListener) listener;
		}else if(listener instanceof OnListScrollOrientationChangeListener){
			mUIApiAdapter.mListScrollOrientationChangeListener = (OnListScrollOrientationChangeListener) listener;
		}else if(listener instanceof DayNightChangeListener){
			mUIApiAdapter.mDayNightChangeListener = (DayNightChangeListener) listener;
		}else if (listener instanceof BookLoadingListener) {
			mUIApiAdapter.mBookLoadingListener = (BookLoadingListener) listener;
		}else if (listener instanceof OnReaderGestureListener) {
			// The gesture listener is kept in the field named mReaderTouchListener.
			mUIApiAdapter.mReaderTouchListener = (OnReaderGestureListener) listener;
		}
	}
	
	/**
	 * Null until registerUIAPI has run once; it stays non-null after unregisterUIAPI.
	 */
	public UIApiAdapter _ui(){
		return mUIApiAdapter;
	}
	
	/**
	 * Empties every UI slot but keeps the adapter object, so callers of _ui() must still
	 * null-check each listener. Core listeners are left as they are.
	 */
	public void unregisterUIAPI(){
		if(mUIApiAdapter != null){
			mUIApiAdapter.mUIBookLayoutListener = null;
			mUIApiAdapter.mUIRefreshViewListener = null;
			mUIApiAdapter.mUIRootViewLayoutListener = null;
			mUIApiAdapter.mUIViewPagerListener = null;
			mUIApiAdapter.mUIPullToRefreshViewListener = null;
			mUIApiAdapter.mBDBookActivityListener = null;
			mUIApiAdapter.mWindowConfigChangeListener = null;
			mUIApiAdapter.mListScrollOrientationChangeListener = null;
			mUIApiAdapter.mDayNightChangeListener = null;
			mUIApiAdapter.mBookLoadingListener = null;
			mUIApiAdapter.mReaderTouchListener = null;
		}
	}
	
	/**
	 * 返回阅读器UI 操作核心类，用于管理阅读器UI（包括初始化销毁等操作）
	 */
	public UIController ui(){
		// Lazily created like core(), and one instance is shared by all callers.
		if(mUIController == null){
			synchronized (UIController.class) {
				if(mUIController == null){
					mUIController = new UIController();
				}
			}
		}
		return mUIController;
	}
	
}
