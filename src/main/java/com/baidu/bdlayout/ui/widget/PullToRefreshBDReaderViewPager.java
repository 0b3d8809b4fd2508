/*
 * Hosts a BookViewPage inside the pull-to-refresh container and ties its pull gestures to the
 * shared reader state in BDBookHelper. The scroll direction follows the book's page transition
 * mode, and pulls are accepted only on the first or last screen. The setters restyle the header
 * and footer loading layouts.
 */
package com.baidu.bdlayout.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.bdlayout.ui.widget.bookviewpage.BookViewPage;
import com.baidu.bdlayout.ui.widget.bookviewpage.transformer.TransformerEffect;
import com.baidu.bdlayout.ui.widget.pulltorefresh.PullToRefreshBase;
import com.baidu.bdlayout.ui.widget.pulltorefresh.internal.LoadingLayout;

public class PullToRefreshBDReaderViewPager extends PullToRefreshBase<BookViewPage> {

    public PullToRefreshBDReaderViewPager(Context context) {
        super(context);
    }

    public PullToRefreshBDReaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
    	// Vertical only when a status entity exists and its transition is VERTICAL; a missing
    	// entity falls back to horizontal.
    	if (BDBookHelper.mBookStatusEntity != null && BDBookHelper.mBookStatusEntity.mPageTransState == TransformerEffect.VERTICAL)
    		return Orientation.VERTICAL;
    	else
    		return Orientation.HORIZONTAL;
    }

    @Override
    protected BookViewPage createRefreshableView(Context context, AttributeSet attrs) {
        BookViewPage viewPager = new BookViewPage(context, attrs);
        return viewPager;
    }

    @Override
    protected boolean isReadyForPullStart() {
    	// A pull from the start is allowed only on the first screen, index 0.
    	return BDBookHelper.mScreenIndex == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
    	// The last screen is mScreenCount - 1, so with a count of 0 this matches only an index of
    	// -1.
    	return BDBookHelper.mScreenIndex == BDBookHelper.mScreenCount - 1;
    }

    /**
     * 设置图书阅读顶部刷新的文字
     */
    public void setHeaderText(CharSequence text) {
        LoadingLayout headerLayout = getHeaderLayout();
        // The same text is set for the pull, refreshing and release states, so the label stays
        // fixed while the gesture progresses.
        headerLayout.setPullLabel(text);
        headerLayout.setRefreshingLabel(text);
        headerLayout.setReleaseLabel(text);
    }

    /**
     * 设置图书阅读尾部刷新的文字
     */
    public void setFooterText(CharSequence text) {
        LoadingLayout footerLayout = getFooterLayout();
        footerLayout.setPullLabel(text);
        footerLayout.setRefreshingLabel(text);
        footerLayout.setReleaseLabel(text);
    }

    /**
     * 设置图书阅读头部的背景色
     */
    public void setHeaderBgColor(int color) {
        LoadingLayout headerLayout = getHeaderLayout();
        headerLayout.setBackgroundColor(color);
    }

    /**
     * 设置图书阅读尾部的背景色
     */
    public void setFooterBgColor(int color) {
        LoadingLayout footerLayout = getFooterLayout();
        footerLayout.setBackgroundColor(color);
    }
}
