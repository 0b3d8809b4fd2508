/*
 * Declares the View and Presenter pair for the filter area above the lesson detail list. It covers
 * the location, province, school, document type and sort filters, plus tabs. The View can receive
 * a K12LessonDetailRequestParam through onRefreshFragment, the same type the lesson detail
 * presenter's refresh accepts.
 */
package com.baidu.eduai.k12.home.k12;

import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;
import com.baidu.eduai.frame.home.navibar.model.TabInfo;
import com.baidu.eduai.k12.home.k12.presenter.K12LessonDetailSelectPresenter;
import com.baidu.eduai.k12.home.model.K12FilterInfo;
import com.baidu.eduai.k12.home.model.K12FilterItemInfo;
import com.baidu.eduai.k12.home.model.K12LessonDetailRequestParam;

public class K12LessonDetailSelectContract {

    /**
     * Bound to the concrete K12LessonDetailSelectPresenter rather than to the Presenter interface.
     */
    public interface View extends IView<K12LessonDetailSelectPresenter> {

        void onShowGuideView();

        void onShowFilterLoading();

        void onRefreshFilterView(K12FilterInfo filterInfo);

        void onRefreshFilterTab(boolean isShow);

        void onRefreshLocationCityItem(String city);

        void onRefreshFragment(K12LessonDetailRequestParam param);

        void onGetTabInfo(TabInfo tabInfo);

        void onGetTabInfoFailed();

        void onGetEmptyTabInfo();

        /**
         * Supplies the initial filter data together with the index of the province to select
         * first.
         */
        void onSetInitFilterInfo(K12FilterInfo filterInfo, int defaultProvincePos);

        void onHideTabView();

        void onResetFilterCondition();

        void onInitFilterInfoFailed();

        void onRefreshFilterSortListView(K12FilterInfo filterInfo);
        void onRefreshProvinceFilterView(K12FilterInfo filterInfo);

        void onRefreshProvinceExpandView(boolean isExpand);

        void onRefreshRankSchoolTab(boolean isRefresh, boolean isSelect);

        void onRefreshUserSchoolTab(boolean isRefresh, boolean isSelect);

        void onRefreshSortTab(K12FilterInfo filterInfo);

        void onUpdateSortTabName(String tabName);

        /**
         * These two getters let the presenter read the current province and document selections
         * back from the view.
         */
        K12FilterItemInfo getSelectedProvinceItemInfo();

        K12FilterItemInfo getSelectedDocItemInfo();
    }

    public interface Presenter extends IPresenter {
        /**
         * Lets the view check for a usable city before starting the location service;
         * onLocationPermissionDeny covers the refused case.
         */
        boolean isLocationCityValid();

        void startLocationService();

        void onRefresh();

        void onSaveFilterCondition();

        void onResetFilterCondition();

        void onLocationPermissionDeny();

        /**
         * Tabs are passed as ordinals, both here and in onTabSwitched.
         */
        void onSetFilterInitInfo(K12FilterInfo filterInfo, int tabOrdinal);

        void onTabSwitched(int ordinal);

        /**
         * The expanded state comes from the view here, and onRefreshProvinceExpandView sends it
         * back the other way.
         */
        void onBlankViewClick(boolean isExpand);

        void onFilterExtraTabClick();

        void onFilterProvinceTypeItemClick(K12FilterItemInfo filterItemInfo);

        void onFilterAreaExpandViewClick();

        void onFilterSchoolRankItemClick();

        void onFilterUserSchoolItemClick();

        void onFilterDocTypeItemClick(K12FilterItemInfo item);

        void onFilterSortItemClick(K12FilterItemInfo item);

        void onFilterSortTabClick();
    }

}
