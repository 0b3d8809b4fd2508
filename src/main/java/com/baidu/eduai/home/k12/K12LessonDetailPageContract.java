/*
 * Declares the view and presenter interfaces for the lecture detail page. The presenter loads and
 * pages a list of lecture documents, opens their detail pages and toggles favorites. The view
 * shows loading, success, failure and guide states, appends load-more results and redraws the
 * favorite status of single documents.
 */
package com.baidu.eduai.home.k12;

import com.baidu.eduai.app.component.IPresenter;
import com.baidu.eduai.app.component.IView;
import com.baidu.eduai.home.k12.presenter.K12LessonDetailPresenter;
import com.baidu.eduai.home.model.K12LectureDetailInfo;
import com.baidu.eduai.home.model.K12LessonDetailRequestParam;

public class K12LessonDetailPageContract {

    /**
     * Typed against the concrete K12LessonDetailPresenter class rather than the Presenter
     * interface below, so an implementation of this view expects that class.
     */
    public interface View extends IView<K12LessonDetailPresenter> {

        /**
         * 讲次详情页加载中.
         */
        void onLessonListLoading();

        /**
         * 讲次详情页加载成功.
         *
         * @param detailInfo
         */
        void onLessonListLoaded(K12LectureDetailInfo detailInfo);

        /**
         * 讲次详情页加载失败后直接finish当前页.
         */
        void onShowErrorView();

        /**
         * 展示视图指南.
         */
        void onShowGuideView();

        /**
         * 上拉加载更多失败.
         */
        void onLoadMoreFailure();

        /**
         * 上拉加载更多成功.
         *
         * @param detailInfo
         */
        void onLoadMoreSuccess(K12LectureDetailInfo detailInfo);

        /**
         * 更新收藏状态.
         *
         * @param document
         */
        void onRefreshFavoriteStatus(K12LectureDetailInfo.Document document);

        /**
         * 收藏
         */
        void onFavor(K12LectureDetailInfo.Document document);

        /**
         * 取消收藏
         */
        void onUnFavor(K12LectureDetailInfo.Document document);

    }

    /**
     * There are two refresh overloads: the one taking a K12LessonDetailRequestParam supplies new
     * query conditions, while the no-argument one passes none.
     */
    public interface Presenter extends IPresenter {

        /**
         * 刷新首页列表.
         */
        void onRefresh();

        /**
         * 刷新首页列表.
         */
        void onRefresh(K12LessonDetailRequestParam param);

        /**
         * 加载更多.
         */
        void onLoadMore(int position);

        /**
         * 打开详情页.
         */
        void openResourceDetailPage(K12LectureDetailInfo.Document document);

        /**
         * 收藏/取消收藏操作的回调.
         */
        void onFavorStatusChanged(K12LectureDetailInfo.Document document);
    }
}
