/*
 * Declares the View and Presenter pair for the textbook setting page, which shows
 * K12SettingLessonInfo and reports its load state.
 */
package com.baidu.eduai.k12.home.k12;

import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;
import com.baidu.eduai.k12.home.model.K12SelectedLessonInfo;
import com.baidu.eduai.k12.home.model.K12SettingLessonInfo;

/**
 * 教材设置页面的MVP
 */
public class K12LessonSettingPageContract {

    public interface View extends IView<Presenter> {
        void onRefreshPage(K12SettingLessonInfo k12SettingLessonInfo);

        void onPageLoading();

        void onPageLoaded();

        void onPageLoadedError();
    }

    public interface Presenter extends IPresenter {
        /**
         * Passes in the lesson selected on the home page; item clicks carry the same
         * K12SettingLessonInfo type that the view displays.
         */
        void setHomeSelectedLessonInfo(K12SelectedLessonInfo lessonInfo);

        void onItemClick(K12SettingLessonInfo k12SettingLessonInfo);
    }
}
