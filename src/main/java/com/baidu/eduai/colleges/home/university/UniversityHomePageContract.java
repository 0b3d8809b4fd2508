/*
 * Declares the paired Presenter and View interfaces for the university home page. The view
 * forwards user actions to the presenter: pull-to-refresh, load-more, taps on weekly, daily and
 * per-kind resource items, interest submission, and the sync catalog and favorites entries. The
 * presenter pushes results back through the view's refresh, loading, error and status callbacks.
 * Showing the interest panel takes both sides: the presenter answers isShowInterestView, and the
 * view reports through isCloseInterestView whether the user closed it.
 */
package com.baidu.eduai.colleges.home.university;

import com.baidu.eduai.colleges.home.model.HomePageResourceListItemInfo;
import com.baidu.eduai.colleges.home.model.SyncFavorInfo;
import com.baidu.eduai.colleges.home.model.UniversityHomePageInfo;
import com.baidu.eduai.colleges.home.model.UniversitySkillResourceInfo;
import com.baidu.eduai.colleges.home.model.UniversitySyncCatalogInfo;
import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;

/**
 * @file UniversityHomePageContract.java
 * @desc 首页Page页面模式接口定义
 */

public class UniversityHomePageContract {

    /**
     * Presenter操作首页Page页面数据和View更新接口
     */
    public interface Presenter extends IPresenter {

        /**
         * 下拉刷新
         *
         */
        void onRefresh();

        /**
         * 加载更多
         *
         * @param totalItemCount
         *
         */
        void onLoadMore(int totalItemCount);

        /**
         * 周课程点击事件处理
         */
        void onWeekMoreItemClick();

        /**
         * Tap on a single weekly course card. Unlike the argument-less "more" entry above, it
         * receives that card's skill resource info.
         */
        void onWeekCardItemClick(UniversitySkillResourceInfo university);

        /**
         * 每日微课点击事件处理
         *
         * @param url
         *
         */
        void onDayMoreItemClick(String url);

        /**
         * Tap on one daily micro-lesson card. It receives the list item, whereas
         * onDayMoreItemClick receives only a URL.
         */
        void onDayCardItemClick(HomePageResourceListItemInfo itemInfo);

        /**
         * Tap on a document item. This method and the three below all receive the same item type,
         * so the presenter learns the resource kind from which method is called, not from the
         * argument.
         */
        void onDocItemClick(HomePageResourceListItemInfo itemInfo);

        /**
         * Tap on a baike item; same item type as the other per-kind handlers.
         */
        void onBaikeItemClick(HomePageResourceListItemInfo itemInfo);

        /**
         * Tap on a book item.
         */
        void onBookItemClick(HomePageResourceListItemInfo itemInfo);

        /**
         * Tap on a video item.
         */
        void onVideoItemClick(HomePageResourceListItemInfo itemInfo);

        /**
         * 兴趣提交数据
         */
        void onInterestSubmitClick();

        /**
         * 同步目录点击
         *
         */
        void onSyncCatalogViewClick(UniversitySyncCatalogInfo syncCatalogInfo);

        /**
         * 我的收藏
         *
         */
        void onSyncFavorViewClick(SyncFavorInfo syncFavorInfo);

        /**
         * 判断是否展示兴趣提交View
         *
         */
        boolean isShowInterestView();
    }

    /**
     * 首页Page视图更新接口
     */
    public interface View extends IView<Presenter> {

        /**
         * 刷新list数据列表
         */
        void onRefreshHomePageView(UniversityHomePageInfo refreshInfo, boolean pullRefresh);

        /**
         * 页面加载错误
         *
         */
        void onHomePageLoadedError();

        /**
         * 列表加载视图
         */
        void onPageListLoading();

        /**
         * 列表加载成功
         */
        void onPageListLoaded();

        /**
         * 列表加载失败
         */
        void onPageListLoadedFailed();

        /**
         * 刷新兴趣view的状态
         *
         * @param showStatus
         *
         */
        void onRefreshInterestViewStatus(boolean showStatus);

        /**
         * 获取关闭兴趣view的状态
         */
        boolean isCloseInterestView();

        /**
         * 刷新同步目录view
         *
         */
        void onRefreshSyncCatalogView(UniversitySyncCatalogInfo refreshInfo);

        /**
         * 刷新我的收藏View
         *
         */
        void onRefreshSyncFavorView(SyncFavorInfo refreshInfo);

        /**
         * 刷新下拉加载状态
         */
        void onRefreshLoadingStatus(boolean show);

        /**
         * 刷新收藏数据
         */
        void onRefreshDocFavoriteStatus(String resId, boolean isFavorite);
    }
}
