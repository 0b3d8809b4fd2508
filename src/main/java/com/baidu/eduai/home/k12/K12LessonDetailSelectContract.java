/*
 * Declares the view and presenter interfaces for the filter and sort bar above the lecture detail
 * list. The presenter takes clicks on grade sort, region type, document type, school rank and
 * own-school items. It also takes expand and blank-area taps, save, reset, tab switches and
 * location requests. The view redraws filter lists, tabs and expand states, and shows loading or
 * init failure. Through onRefreshFragment the view receives a K12LessonDetailRequestParam for
 * reloading the list. The presenter's onSetFilterInitInfo and the view's onSetInitFilterInfo take
 * the same filter info and tab index, and reset appears on both sides.
 */
package com.baidu.eduai.home.k12;

import com.baidu.eduai.app.component.IPresenter;
import com.baidu.eduai.app.component.IView;
import com.baidu.eduai.home.k12.presenter.K12LessonDetailSelectPresenter;
import com.baidu.eduai.home.model.K12FilterInfo;
import com.baidu.eduai.home.model.K12FilterItemInfo;
import com.baidu.eduai.home.model.K12LessonDetailRequestParam;
import com.baidu.eduai.home.navibar.model.TabInfo;

/**
 * Only a holder for the two nested interfaces.
 */
public class K12LessonDetailSelectContract {

    /**
     * Typed against the concrete K12LessonDetailSelectPresenter rather than the Presenter
     * interface below. Two getters let a caller read back the selected region and document-type
     * items; all the other members are void callbacks.
     */
    public interface View extends IView<K12LessonDetailSelectPresenter> {
        /**
         * 刷新当前课程详情页.
         *
         * @param requestParam
         */
        void onRefreshFragment(K12LessonDetailRequestParam requestParam);

        /**
         * 刷新过滤器数据.
         */
        void onRefreshFilterView(K12FilterInfo k12FilterInfo);

        /**
         * 刷新当前过滤器视图.
         *
         * @param provinceFilter
         */
        void onRefreshProvinceFilterView(K12FilterInfo provinceFilter);

        /**
         * 刷新当前排序的sort列表.
         *
         * @param sortFilter
         */
        void onRefreshFilterSortListView(K12FilterInfo sortFilter);

        /**
         * 显示加载中视图.
         */
        void onShowFilterLoading();

        /**
         * 展示过滤器初始化数据失败的页面.
         */
        void onInitFilterInfoFailed();

        /**
         * 刷新扩展过滤器的展开/关闭状态.
         *
         * @param isExpand
         */
        void onRefreshProvinceExpandView(boolean isExpand);

        /**
         * 刷新过滤器Tab标签分类视图.
         *
         * @param sortFilter
         */
        void onRefreshSortTab(K12FilterInfo sortFilter);

        /**
         * 刷新学校排名标签数据.
         *
         * @param userSchool
         * @param schoolRank
         */
        void onRefreshRankSchoolTab(boolean userSchool, boolean schoolRank);

        /**
         * 刷新用户学校排名标签数据.
         *
         * @param userSchool
         * @param enable
         */
        void onRefreshUserSchoolTab(boolean userSchool, boolean enable);

        /**
         * 获取选中的地域过滤项.
         *
         * @return
         */
        K12FilterItemInfo getSelectedProvinceItemInfo();

        /**
         * Returns the view's currently selected document-type filter item; it is the counterpart
         * of getSelectedProvinceItemInfo.
         */
        K12FilterItemInfo getSelectedDocItemInfo();

        /**
         * 获取选中的tab信息用于埋点统计.
         *
         * @param tabInfo
         */
        void onGetTabInfo(TabInfo tabInfo);

        /**
         * 获取tab信息失败用于埋点统计.
         */
        void onGetTabInfoFailed();

        /**
         * Sits beside onGetTabInfo and onGetTabInfoFailed as a further outcome of the tab-info
         * lookup. It takes no argument, so the view receives no TabInfo in this case.
         */
        void onGetEmptyTabInfo();

        /**
         * 更新选中的排序标签视图.
         *
         * @param tabName
         */
        void onUpdateSortTabName(String tabName);

        /**
         * 刷新额外过滤器条件视图的展开状态.
         *
         * @param isExpand
         */
        void onRefreshFilterTab(boolean isExpand);

        /**
         * 刷新当前定位城市名.
         *
         * @param currentCity
         */
        void onRefreshLocationCityItem(String currentCity);

        /**
         * 隐藏Tab栏点击展开过滤器标签.
         */
        void onHideTabView();

        /**
         * 显示引导视图.
         */
        void onShowGuideView();

        /**
         * 设置初始化过滤器条件数据.
         *
         * @param k12FilterInfo k12FilterInfo
         */
        void onSetInitFilterInfo(K12FilterInfo k12FilterInfo, int tabIndex);

        /**
         * 重置过滤器条件数据.
         */
        void onResetFilterCondition();
    }

    /**
     * The location entry points are startLocationService, onLocationPermissionDeny and
     * isLocationCityValid; the last is the only member here that returns a value. onBlankViewClick
     * takes the current expand state, and onTabSwitched takes the index of the tab to switch to on
     * opening.
     */
    public interface Presenter extends IPresenter {

        /**
         * 定位切换城市.
         */
        void startLocationService();

        /**
         * 定位切换城市失败.
         */
        void onLocationPermissionDeny();

        /**
         * 定位切换城市现在是否有效.
         *
         * @return
         */
        boolean isLocationCityValid();

        /**
         * 点击年级筛选的标签分类.
         *
         * @param k12FilterInfo k12FilterInfo
         */
        void onFilterSortItemClick(K12FilterItemInfo k12FilterInfo);

        /**
         * 点击地域类型(本省/全国).
         *
         * @param k12FilterInfo
         */
        void onFilterProvinceTypeItemClick(K12FilterItemInfo k12FilterInfo);

        /**
         * 点击教材类型(正课/复习/培优).
         *
         * @param k12FilterInfo
         */
        void onFilterDocTypeItemClick(K12FilterItemInfo k12FilterInfo);

        /**
         * 点击排序依据中的学校排名.
         */
        void onFilterSchoolRankItemClick();

        /**
         * 点击排序依据中的我的学校.
         */
        void onFilterUserSchoolItemClick();

        /**
         * 初始化过滤器数据.
         *
         * @param k12FilterInfo
         */
        void onSetFilterInitInfo(K12FilterInfo k12FilterInfo, int tabIndex);

        /**
         * 点击保存过滤器条件数据.
         */
        void onSaveFilterCondition();

        /**
         * 点击重置按钮.
         */
        void onResetFilterCondition();

        /**
         * 点击筛选tab展开过滤器.
         */
        void onFilterSortTabClick();

        /**
         * 点击地域筛选展开过滤器详情.
         */
        void onFilterAreaExpandViewClick();

        /**
         * 点击切换扩展过滤器.
         */
        void onFilterExtraTabClick();

        /**
         * 点击空白区域遮罩.
         */
        void onBlankViewClick(boolean isExpand);

        /**
         * 打开时切换tab.
         *
         * @param tabIndex
         */
        void onTabSwitched(int tabIndex);

        /**
         * 刷新列表
         */
        void onRefresh();
    }

}
