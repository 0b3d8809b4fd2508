/*
 * A FrameLayout that implements the navigation contract's view. Each constructor inflates the
 * container layout into itself and finds the tab container. When the presenter pushes data through
 * refreshTabInfo, the container's content is replaced by a new HomeNavigationWrapperView built
 * from that data, and the wrapper's tab selections are routed back to the presenter. switchTabItem
 * lets callers select a page in code through the current wrapper.
 */
package com.baidu.eduai.frame.home.navibar.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.eduai.educloud_framework.R;
import com.baidu.eduai.frame.home.navibar.HomeNavigationContract;
import com.baidu.eduai.frame.home.navibar.model.TabInfo;

public class HomeNavigationView extends FrameLayout implements HomeNavigationContract.View{
    private HomeNavigationContract.Presenter mPresenter;
    private Context mContext;
    private View mRootView;
    private RelativeLayout mTabContainer;
    private HomeNavigationWrapperView mNavigationWrapperView;

    public HomeNavigationView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public HomeNavigationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public HomeNavigationView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Inflating with this view as the root attaches the layout to it, so mRootView, and what
        // getView returns, is this FrameLayout itself.
        mRootView = inflate(mContext, R.layout.ea_home_navigation_layout, this);
        mTabContainer = (RelativeLayout) mRootView.findViewById(R.id.tab_container);
    }

    @Override
    public void setPresenter(HomeNavigationContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void refreshTabInfo(TabInfo tabInfo) {
        // Null or empty tab data leaves the existing bar as it is instead of clearing it.
        if(tabInfo != null && tabInfo.mTabItemsInfo != null && !tabInfo.mTabItemsInfo.isEmpty()) {
            // Each refresh discards the previous wrapper and its tab views, so the selected tab is
            // rebuilt from the new TabInfo's default index.
            mTabContainer.removeAllViews();
            mNavigationWrapperView = new HomeNavigationWrapperView(mContext, tabInfo);
            // The wrapper picks its default tab in its constructor, before this listener exists;
            // setting the listener replays that tab, so the presenter is told about the default
            // tab here.
            mNavigationWrapperView.setOnTabSelectedListener(mHomeTabSelectedListener);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            mTabContainer.addView(mNavigationWrapperView, params);
        }
    }

    /**
     * mPresenter must have been set through setPresenter before any tab is selected.
     */
    private HomeNavigationWrapperView.ITabSelectedListener mHomeTabSelectedListener =
            new HomeNavigationWrapperView.ITabSelectedListener() {
                @Override
                public void onTabSelected(TabInfo.TabItemInfo tabItem) {
                    mPresenter.onTabSelected(tabItem);
                }
            };

    /**
     * Does nothing until the first non-empty refreshTabInfo has created a wrapper.
     */
    public void switchTabItem(String pageId) {
        if (mNavigationWrapperView != null) {
            mNavigationWrapperView.switchTabItem(pageId);
        }
    }
}
