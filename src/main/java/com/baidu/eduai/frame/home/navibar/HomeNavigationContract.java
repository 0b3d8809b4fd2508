/*
 * Contract between the home bottom tab bar view and its presenter. The view gets a whole TabInfo
 * to redraw. The presenter takes tab taps and lets outside code register one tab-selection
 * listener and one business-type-change listener.
 */
package com.baidu.eduai.frame.home.navibar;

import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;
import com.baidu.eduai.frame.home.navibar.model.TabInfo;
import com.baidu.eduai.frame.home.navibar.presenter.HomeNavigationPresenter;

/**
 * 首页底tab部栏的契约
 */
public interface HomeNavigationContract {

    interface View extends IView<Presenter> {
        void refreshTabInfo(TabInfo tabInfo);
    }

    interface Presenter extends IPresenter {

        void onTabSelected(TabInfo.TabItemInfo tabItem);

        /**
         * Only one listener is held, so a later call replaces the earlier one.
         */
        void setOnTabSelectedListener(HomeNavigationPresenter.IOnTabSelectedListener listener);

        void setOnBizTypeChangeListener(HomeNavigationPresenter.IOnBizTypeChangeListener listener);
    }
}
