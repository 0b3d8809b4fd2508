/*
 * Hosts the home navigation bar by inflating a fixed container. On each refresh with a non-empty
 * tab list, it replaces the container's content with a freshly built HomeNavigationWrapperView.
 * Tab selections from the wrapper are passed to the presenter, and outside code can switch tabs by
 * page id through switchTabItem.
 */
package com.baidu.eduai.home.navibar.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.eduai.app.R;
import com.baidu.eduai.home.navibar.HomeNavigationContract;
import com.baidu.eduai.home.navibar.model.TabInfo;

public class HomeNavigationView extends FrameLayout implements HomeNavigationContract.View {

    private HomeNavigationContract.Presenter mPresenter;

    private Context mContext;
    private View mRootView;

    private HomeNavigationWrapperView mNavigationWrapperView;

    private RelativeLayout mTabContainer;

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
        // Null or empty data is ignored, so the tabs already shown remain. The wrapper reads the
        // first item and the default index during construction, so it must not be given an empty
        // list.
        if(tabInfo != null && tabInfo.mTabItemsInfo!=null && !tabInfo.mTabItemsInfo.isEmpty()) {
            mTabContainer.removeAllViews();

            mNavigationWrapperView = new HomeNavigationWrapperView(mContext, tabInfo);
            // The wrapper has already picked its default tab in its constructor, so setting the
            // listener here at once reports that tab to the presenter on every refresh.
            mNavigationWrapperView.setOnTabSelectedListener(mHomeTabSelectedListener);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mTabContainer.addView(mNavigationWrapperView, params);
        }
    }

    public void switchTabItem(String pageId) {
        // Does nothing before the first successful refresh.
        if (mNavigationWrapperView != null) {
            mNavigationWrapperView.switchTabItem(pageId);
        }
    }

    private HomeNavigationWrapperView.ITabSelectedListener mHomeTabSelectedListener = new HomeNavigationWrapperView.ITabSelectedListener() {
        @Override
        public void onTabSelected(TabInfo.TabItemInfo tabItem) {
            // Requires setPresenter to have run; the presenter's constructor does this before it
            // loads any tabs.
            mPresenter.onTabSelected(tabItem);
        }
    };

}
