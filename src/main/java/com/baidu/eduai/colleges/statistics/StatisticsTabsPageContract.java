/*
 * Defines the presenter and view pair for a statistics page with a sign-in tab and a test tab. The
 * presenter is given the course through setCourseInfo, requests statistics, and handles tab clicks
 * and remedy clicks on a knowledge point. The view receives per-tab success and failure results,
 * the initial tab setup, tab selection changes, progress values and hint text, and the outcome of
 * a remedy request.
 */
package com.baidu.eduai.colleges.statistics;

import com.baidu.eduai.colleges.statistics.model.StatisticIntentInfo;
import com.baidu.eduai.colleges.statistics.model.StatisticModelInfo;
import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;

public class StatisticsTabsPageContract {

    public interface Presenter extends IPresenter {

        /**
         * 获取考试或者签到状态信息
         */
        void requestStatisticsInfo();

        void onTestTabClick();

        void onSignInTabClick();

        void setCourseInfo(StatisticIntentInfo courseInfo);

        void onRemedyClick(String kpid, String knowledge, String remedySource);
    }

    public interface View extends IView<Presenter> {

        void onGetSignInStatisticInfoSuccess(StatisticModelInfo statisticModelInfo);

        void onGetTestStatisticInfoSuccess(StatisticModelInfo statisticModelInfo);

        /**
         * Failure callbacks still carry a StatisticModelInfo and a scroll flag, so the view gets
         * data and a scrolling choice even when loading fails.
         */
        void onGetSignInStatisticInfoFailure(boolean isScrollEnable, StatisticModelInfo statisticModelInfo);

        void onGetTestStatisticInfoFailure(boolean isScrollEnable, StatisticModelInfo statisticModelInfo);

        /**
         * The three flags give which tabs are shown and whether the test tab starts out selected.
         */
        void onSetInitTab(boolean isSignInTab, boolean isTestTab, boolean isTestSelect);

        void onTestTabSelected(boolean isSelect);

        void onSignInTabSelected(boolean isSelect);

        /**
         * The progress arrives in three parts: a numeric total, a custom total time string and a
         * total score hint.
         */
        void onUpdateProgressValue(int totalProgress);

        void onUpdateProgressCustomValue(String totalTime);

        void onUpdateProgressHint(String totalScore);

        void onRemedySuccess(String result);

        void onRemedyFailure();
    }

}
