/*
 * Pairs a presenter that requests overview statistics with a view that receives either the loaded
 * StatisticOverViewInfo or a bare failure signal with no detail, each typed to the other through
 * IView<Presenter>.
 */
package com.baidu.eduai.colleges.statistics;

import com.baidu.eduai.colleges.home.model.StatisticOverViewInfo;
import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;

public class StatisticsOverViewPageContract {

    public interface Presenter extends IPresenter {

        /**
         * 获取状态信息
         */
        void requestStatisticsInfo();

    }

    public interface View extends IView<Presenter> {

        void onGetStatisticInfoFailure();

        void onGetStatisticInfoSuccess(StatisticOverViewInfo statisticModelInfo);
    }
}
