/*
 * Supplies the background colors and texts for the pull-to-refresh header and footer, and receives
 * pull-down and pull-up refresh requests for a BDBookActivity.
 */
package com.baidu.bdlayout.api.ui.listener;

import com.baidu.bdlayout.api.ui.LayoutCommonUIAPIBase;
import com.baidu.bdlayout.ui.BDBookActivity;

/**
 * 下拉/上拉刷新视图的回调
 */
public interface OnUIPullToRefreshViewListener extends LayoutCommonUIAPIBase{
	public int onGetHeaderBgColor();
	public int onGetFooterBgColor();
	
	public String onGetHeaderText();
	public String onGetFooterText();
	
	public void onPullDownToRefresh(BDBookActivity bookActivity);
	
	public void onPullUpToRefresh(BDBookActivity bookActivity);
}
