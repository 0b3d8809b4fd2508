/*
 * Defines the home page's view and presenter as a pair of nested interfaces. The presenter
 * receives user actions such as pull to refresh, load more, item clicks, guide clicks and
 * user-info submission. The view receives callbacks that report loading state, redraw each area of
 * the page and show or dismiss dialogs. Each side is typed against the other, since View extends
 * IView parameterized with this Presenter. No behavior lives here; the order of calls is left to
 * the implementing classes.
 */
package com.baidu.eduai.home.k12;

import com.baidu.eduai.app.component.IPresenter;
import com.baidu.eduai.app.component.IView;
import com.baidu.eduai.home.k12.adapter.K12HomePageLessonAdapter;
import com.baidu.eduai.home.model.HomePageResourceListItemInfo;
import com.baidu.eduai.home.model.K12LectureInfo;
import com.baidu.eduai.home.model.K12SyncLessonInfo;
import com.baidu.eduai.home.model.K12TargetLessonInfo;
import com.baidu.eduai.home.model.SyncFavorInfo;

import java.util.List;

/**
 * Holds only the two nested interfaces and has no members of its own.
 */
public class K12HomePageContract {

    /**
     * Most members are void callbacks that push data or state into the view. onRefreshPageListView
     * and onRefreshLoadingStatus both carry a showRefresh flag alongside their data.
     */
    public interface View extends IView<Presenter> {

        /**
         * 当页签列表数据正在加载时的回调.
         */
        void onPageListLoading();

        /**
         * 当页签列表数据加载成功后的回调.
         */
        void onPageListLoaded();

        /**
         * 当页签列表数据加载失败后的回调.
         */
        void onPageListLoadedFailed();

        /**
         * 当首页加载失败后的回调.
         */
        void onHomePageLoadedError();

        /**
         * 刷新新用户欢迎语.
         *
         * @param username
         */
        void onRefreshWelcomeView(String username);

        /**
         * 刷新首页页签列表视图.
         *
         * @param pageInfoList
         */
        void onRefreshPageListView(List<HomePageResourceListItemInfo> pageInfoList, boolean showRefresh);

        /**
         * 刷新学段目标视图.
         *
         * @param lessonInfo
         */
        void onRefreshHomeLessonView(K12TargetLessonInfo lessonInfo, K12LectureInfo lectureInfo);

        /**
         * 刷新老师同步课堂信息视图.
         *
         * @param syncLessonInfo
         */
        void onRefreshSyncLessonView(K12SyncLessonInfo syncLessonInfo);

        /**
         * 刷新老师同步课件信息视图.
         *
         * @param syncFavorInfo
         */
        void onRefreshSyncFavorView(SyncFavorInfo syncFavorInfo);

        /**
         * 预加载状态的刷新动画.
         *
         * @param showRefresh
         */
        void onRefreshLoadingStatus(boolean showRefresh);

        /**
         * 显示设置四段课引导视图.
         */
        void onShowSetLessonGuide();

        /**
         * 显示新学期更换学科弹窗
         */
        void onShowNewTermDialog(String title, String content);

        /**
         * 收藏cell监听
         */
        void onRefreshDocFavoriteStatus(String id, boolean isDocFavorite);

        /**
         * 引导完善用户信息视图
         *
         * @param showUserInfo
         */
        void onRefreshUserInfoStatus(boolean showUserInfo);

        /**
         * Counterpart to onShowNewTermDialog; it closes the new-term dialog and takes no
         * arguments.
         */
        void onDismissNewTermDialog();

        /**
         * Unlike the other view members, this one returns a value, so a caller can ask whether the
         * user-info prompt view was closed instead of pushing state into it.
         */
        boolean isCloseUserInfoView();
    }

    /**
     * isShowUpdateUserInfo and isTargetLessonValid are the only queries here, and both return
     * booleans; every other member is a void user event. onLoadMore takes a column id, so more
     * data is loaded per column rather than for the whole page.
     */
    public interface Presenter extends IPresenter {

        /**
         * 向下拉刷新.
         */
        void onRefresh();

        /**
         * 向上加载更多数据.
         */
        void onLoadMore(int columnId);

        /**
         * 点击同步课视图，打开下载PDF.
         *
         * @param syncLessonInfo
         */
        void onSyncLessonViewClick(K12SyncLessonInfo syncLessonInfo);

        /**
         * 点击同步课件视图，打开下载PDF.
         *
         * @param syncFavorInfo
         */
        void onSyncFavorViewClick(SyncFavorInfo syncFavorInfo);

        /**
         * 视频页签列表点击，打开视频详情页.
         *
         * @param itemInfo
         */
        void onVideoItemClick(HomePageResourceListItemInfo itemInfo);

        /**
         * 百科页签列表点击，打开百科url.
         *
         * @param baikeItemInfo
         */
        void onBaikeItemClick(HomePageResourceListItemInfo baikeItemInfo);

        /**
         * 文档页签列表点击，打开文档详情页.
         *
         * @param docItemInfo
         */
        void onDocItemClick(HomePageResourceListItemInfo docItemInfo);

        /**
         * 四门课列表点击，打开课程详情页.
         *
         * @param lessonSummary
         */
        void onLessonItemClick(K12HomePageLessonAdapter.LessonSummary lessonSummary);

        /**
         * 首页点击手动设置四门课.
         *
         * @param lessonSummary
         */
        void onManualSetLessonClick(K12HomePageLessonAdapter.LessonSummary lessonSummary);

        /**
         * 用于首次安装后，启动设置四门课的引导页面.
         */
        void onSetLessonGuideClick();

        /**
         * 用于更换学期，启动设置当前学期年级的引导页面
         */
        void onNewTermGuideClick();

        /**
         * 用户信息弹窗状态变更时的回调.
         *
         * @return
         */
        boolean isShowUpdateUserInfo();

        /**
         * 用户信息更新时的回调.
         */
        void onUpdateUserInfoSubmitClick();

        /**
         * 目标学段是否有效.
         */
        boolean isTargetLessonValid();

        /**
         * 设置首页是否可见
         *
         * @param isVisible
         */
        void onFragmentVisible(boolean isVisible);

    }
}
