/*
 * Callbacks around the reader's paging views. The host creates page root views for a position and
 * an IBookAdapter, fills them, and destroys them. It is also told about scale state, scrolling,
 * page selection, reaching the last page or bottom, cache clearing, and recycler item attach and
 * detach.
 */
package com.baidu.bdlayout.api.ui.listener;

import android.content.Context;
import android.view.View;

import com.baidu.bdlayout.api.ui.LayoutCommonUIAPIBase;
import com.baidu.bdlayout.ui.base.BDReaderRootViewBase;
import com.baidu.bdlayout.ui.widget.bookviewpage.IBookAdapter;

/**
 * 阅读页viewpage相关的回调
 */
public interface OnUIViewPagerListener  extends LayoutCommonUIAPIBase{
	
	/**
	 * Marks entry into the scale state, and onEndScaleState marks leaving it.
	 */
	public void onBeginScaleState();
	
	public void onEndScaleState();
	
	/**
	 * 空白页
	 * @param context
	 * @return
	 */
	public BDReaderRootViewBase onGetEmptyViewPageView(Context context);
	
	/**
	 * Creation is kept apart from onBindViewPageData, which fills a view returned here with data
	 * for the same position and adapter. The boolean direction is handed through unchanged.
	 */
	public BDReaderRootViewBase onGetViewPageView(int position, Context context, 
					IBookAdapter bookAdapter, boolean direction);
	
	
	
	/**
	 * 向viewpage的页面绑定数据
	 * @param currentView
	 * @param position
	 * @param context
	 * @param bookAdapter
	 */
	public void onBindViewPageData(BDReaderRootViewBase currentView, int position, Context context, 
			IBookAdapter bookAdapter);

	/**
	 * viewpage摧毁之后的处理
	 * @param currentView
	 */
	public void onDestroyViewPageView(View currentView);
	
	/**
	 * recyclerview中单个itemview摧毁时候调用
	 */
	public void onDestroyRecyclerItemView(View itemView);
	
	/**
	 * viewpage滚动到底部
	 */
	public void onPageScrollToBottom();
	
	/**
	 * viewpage滚动停止时候的回调
	 * @param scrollState
	 */
	public void onPageScrollStateChanged(int scrollState);
	
	/**
	 * viewpage滚动时的回调
	 * @param position
	 * @param positionOffset
	 * @param positionOffsetPixels
	 */
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
	
	/**
	 *  viewpage滚动选择的page的回调
	 * @param position
	 */
	public void onPageSelected(int position);
	
	/**
	 * 清空相关的图片文件以及自定义api的清理
	 */
	public void onClearBookPageCache();
	
	/**
	 * 最后一页的时候回调
	 */
	public void onLastPageShow();
	
	/**
	 * Forms an attach and detach pair for recycler item views, alongside
	 * onDestroyRecyclerItemView.
	 */
	public void onItemViewAttachedToWindow(View itemView);
	
	public void onItemViewDetachedFromWindow(View itemView);
	
	/**
	 * Receives an array of views and a flag for whether scrolling reached the bottom, once the
	 * list stops moving.
	 */
	public void onListIdle(Context context, View[] views, boolean scrollToBottom);

};
