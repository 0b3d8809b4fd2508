/*
 * Pairs the home navigation bar's view and presenter. The view only receives whole TabInfo
 * refreshes. The presenter takes tab selections from the view and lets outside code subscribe to
 * tab selections and business-type changes.
 */
package com.baidu.eduai.home.navibar;

import com.baidu.eduai.app.component.IPresenter;
import com.baidu.eduai.app.component.IView;
import com.baidu.eduai.home.navibar.model.TabInfo;
import com.baidu.eduai.home.navibar.presenter.HomeNavigationPresenter;

public interface HomeNavigationContract {

    interface View extends IView<Presenter> {
        void refreshTabInfo(TabInfo tabInfo);
    }

    interface Presenter extends IPresenter {
        void onTabSelected(TabInfo.TabItemInfo tabItem);

        void setOnTabSelectedListener(HomeNavigationPresenter.IOnTabSelectedListener listener);

        void setOnBizTypeChangeListener(HomeNavigationPresenter.IOnBizTypeChangeListener listener);

    }

}
