/*
 * Declares the View and Presenter pair for the K12 home page. The presenter receives refresh,
 * paging, click and visibility events, and it pushes results back through the View callbacks.
 */
package com.baidu.eduai.k12.home.k12;

import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;
import com.baidu.eduai.k12.home.k12.adapter.K12HomePageLessonAdapter;
import com.baidu.eduai.k12.home.model.HomePageResourceListItemInfo;
import com.baidu.eduai.k12.home.model.K12LectureInfo;
import com.baidu.eduai.k12.home.model.K12SyncLessonInfo;
import com.baidu.eduai.k12.home.model.K12TargetLessonInfo;
import com.baidu.eduai.k12.home.model.SyncFavorInfo;

import java.util.List;

public class K12HomePageContract {

    /**
     * The callbacks cover list loading states, the lesson header, the paged resource list, the
     * favourite status of single documents, the sync lesson and favourite cards, the user-info
     * panel, and the new-term dialog and guide.
     */
    public interface View extends IView<Presenter> {
        boolean isCloseUserInfoView();
        void onPageListLoading();
        void onPageListLoaded();
        void onPageListLoadedFailed();
        void onHomePageLoadedError();
        void onRefreshHomeLessonView(K12TargetLessonInfo info, K12LectureInfo lectureInfo);
        void onRefreshLoadingStatus(boolean loadMore);
        /**
         * hasMore is delivered with the list, so the view can decide whether to offer further
         * paging.
         */
        void onRefreshPageListView(List<HomePageResourceListItemInfo> list, boolean hasMore);
        /**
         * The document is identified only by id, so the view has to find the matching list item
         * itself.
         */
        void onRefreshDocFavoriteStatus(String id, boolean isFavor);
        void onRefreshSyncFavorView(SyncFavorInfo syncFavorInfo);
        void onRefreshSyncLessonView(K12SyncLessonInfo syncLessonInfo);
        void onRefreshUserInfoStatus(boolean isHide);
        void onShowSetLessonGuide();
        void onDismissNewTermDialog();
        void onShowNewTermDialog(String grade, String content);
        void onRefreshWelcomeView(String welcome);
    }

    public interface Presenter extends IPresenter {
        void onRefresh();
        /**
         * The page number comes from the caller, so the view tracks which page to request next.
         */
        void onLoadMore(int page);
        /**
         * Doc, video and Baike items each have their own click method, all taking the same list
         * item type.
         */
        void onDocItemClick(HomePageResourceListItemInfo info);
        void onVideoItemClick(HomePageResourceListItemInfo info);
        void onBaikeItemClick(HomePageResourceListItemInfo info);
        void onNewTermGuideClick();
        void onFragmentVisible(boolean visible);
        void onLessonItemClick(K12HomePageLessonAdapter.LessonSummary summary);
        void onManualSetLessonClick(K12HomePageLessonAdapter.LessonSummary summary);
        void onSyncLessonViewClick(K12SyncLessonInfo syncLessonInfo);
        void onSyncFavorViewClick(SyncFavorInfo syncFavorInfo);
        /**
         * These boolean queries let the view ask the presenter for state instead of receiving it
         * through a callback.
         */
        boolean isShowUpdateUserInfo();
        void onUpdateUserInfoSubmitClick();
        void onSetLessonGuideClick();
        boolean isTargetLessonValid();
    }
}
