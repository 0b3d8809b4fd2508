/*
 * Declares the view and presenter interfaces for the four-lesson setup page used in new-user
 * guidance. The presenter is seeded with the home page's current selection and takes item clicks.
 * The view shows loading, loaded, error and refreshed states.
 */
package com.baidu.eduai.home.k12;

import com.baidu.eduai.app.component.IPresenter;
import com.baidu.eduai.app.component.IView;
import com.baidu.eduai.home.model.K12SelectedLessonInfo;
import com.baidu.eduai.home.model.K12SettingLessonInfo;

/**
 * 功能：新手引导，四段课设置页
 */
public class K12LessonSettingPageContract {

    public interface View extends IView<Presenter> {

        /**
         * 页面加载中回调
         */
        void onPageLoading();

        /**
         * 页面加载完成回调
         */
        void onPageLoaded();

        /**
         * 页面加载出错回调
         */
        void onPageLoadedError();

        /**
         * 重置页面数据.
         *
         * @param settingLessonInfo 四段课设置信息
         */
        void onRefreshPage(K12SettingLessonInfo settingLessonInfo);
    }

    /**
     * Takes the home page's selection as a K12SelectedLessonInfo, while item clicks and view
     * refreshes work with K12SettingLessonInfo.
     */
    public interface Presenter extends IPresenter {

        /**
         * 初始化首页选择的四段课信息.
         */
        void setHomeSelectedLessonInfo(K12SelectedLessonInfo selectedLessonInfo);

        /**
         * 点击四段课设置项，添加到对应的选择列表中.
         *
         * @param settingLessonInfo
         */
        void onItemClick(K12SettingLessonInfo settingLessonInfo);
    }
}
