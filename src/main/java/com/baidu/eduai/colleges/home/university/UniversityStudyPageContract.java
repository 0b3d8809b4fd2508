package com.baidu.eduai.colleges.home.university;

import com.baidu.eduai.colleges.home.model.UniversityStudyCatalogInfo;
import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;

import java.util.List;

/**
 * UniversityStudyPageContract.java
 * 高校同步学习页面模式接口定义
 */
public class UniversityStudyPageContract {

    /**
     * Presenter操作高校同步学习数据和View更新接口
     */
    public interface Presenter extends IPresenter {

        /**
         * 加载同步学习数据
         *
         */
        void onLoadStudyDocInfo();

        /**
         * Item点击处理
         *
         * @param itemInfo
         *
         */
        void onItemClick(UniversityStudyCatalogInfo itemInfo);

    }

    /**
     * 高校同步学习视图更新接口
     */
    public interface View extends IView<Presenter> {

        /**
         * 刷新列表数据视图
         *
         * @param refreshList
         *
         */
        void onRefreshStudyPageView(List<UniversityStudyCatalogInfo> refreshList);

        /**
         * 页面加载视图
         */
        void onStudyPageLoading();

        /**
         * 页面加载成功视图
         */
        void onStudyPageLoaded();

        /**
         * 页面加载错误视图
         */
        void onStudyPageLoadedFailed();

    }
}
