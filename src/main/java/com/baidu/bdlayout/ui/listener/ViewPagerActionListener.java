/*
 * Actions that the reader engine invokes on the page-flipping view: scroll control, page
 * navigation by index, offset or screen location, adapter and data-change notices, background,
 * child access, reset, resource clearing and folding state. BDBookHelper.getViewPagerAction
 * returns the view cast to this type.
 */
package com.baidu.bdlayout.ui.listener;

import android.view.View;

/**
 * @hide
 * 引擎通知相关类需要实现的接口
 */
public interface ViewPagerActionListener {

	/**
	 * 设置是否可滑动
	 * @param flag
	 */
	public void setViewScrollEnabled(boolean flag);

	/**
	 * 获得当前页面的第一个可见部分
	 * @return
	 */
	public View getFirstVisibleItem();

	/**
	 * 设置适配器
	 * @param adapter
	 */
	public void toSetAdapter(@SuppressWarnings("rawtypes") Object adapter);

	/**
	 * 阅读页是否折叠
	 * @return
	 */
	public boolean isReaderPageFolded();

	public void setNeedIntercept(boolean needIntercept);
	/**
	 * 跳到指定页
	 * @param offset
	 */
	public void gotoPage(int offset);
	public void gotoNextPage();
	public void gotoPrePage();
	public void toScrollOffset(int offset);
	
	/**
	 * 根据位置获取页索引
	 * @return
	 */
	public int getIndexByLocation(float rawdx , float rawx);
	
	public void initSetting();
	
	public void refreshPreScreenIndex();
	public void toSetBackgroundResource(int resId);
	public void toSetBackgroundColor(int color);
	
	/**
	 * 滑动是否已经结束
	 * @return
	 */
	public boolean isScrollFinish();
	
	/**
	 * 通知数据刷新
	 */
	public void toNotifyDataSetChanged();
	/**
	 * 通知指定项数据刷新
	 */
	public void toNotifyItemChanged(int index);
	
	/**
	 * Together with getChildViewByIndex, lets callers walk the view's children by position.
	 */
	public int getAllChildCount();
	public View getChildViewByIndex(int position);
	public boolean isLastPageShow();
	/**
	 * 重新开始
	 */
	public void toReset();
	/**
	 * 清空图像资源
	 */
	public void clearResource();
	/**
	 * 展开阅读页
	 */
	public void expandReaderPage();
}
