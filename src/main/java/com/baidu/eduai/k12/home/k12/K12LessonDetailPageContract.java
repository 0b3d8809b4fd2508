/*
 * Declares the View and Presenter pair for the lesson detail list, covering refresh, paging and
 * favourite toggling.
 */
package com.baidu.eduai.k12.home.k12;

import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;
import com.baidu.eduai.k12.home.k12.presenter.K12LessonDetailPresenter;
import com.baidu.eduai.k12.home.model.K12LectureDetailInfo;
import com.baidu.eduai.k12.home.model.K12LessonDetailRequestParam;

public class K12LessonDetailPageContract {

    /**
     * Bound to the concrete K12LessonDetailPresenter rather than to the Presenter interface
     * declared below.
     */
    public interface View extends IView<K12LessonDetailPresenter> {

        void onLessonListLoading();

        void onLessonListLoaded(K12LectureDetailInfo data);

        void onShowErrorView();

        void onFavor(K12LectureDetailInfo.Document doc);

        void onUnFavor(K12LectureDetailInfo.Document doc);

        void onRefreshFavoriteStatus(K12LectureDetailInfo.Document doc);

        void onShowGuideView();

        void onLoadMoreSuccess(K12LectureDetailInfo data);

        void onLoadMoreFailure();
    }

    public interface Presenter extends IPresenter {

        void onRefresh();

        /**
         * The overload that takes a K12LessonDetailRequestParam lets a caller change the query
         * when refreshing.
         */
        void onRefresh(K12LessonDetailRequestParam param);

        /**
         * Results come back through onLoadMoreSuccess or onLoadMoreFailure, separate from the
         * first-load callbacks.
         */
        void onLoadMore(int pageNum);

        void onFavorStatusChanged(K12LectureDetailInfo.Document doc);

        void openResourceDetailPage(K12LectureDetailInfo.Document doc);

    }

}
