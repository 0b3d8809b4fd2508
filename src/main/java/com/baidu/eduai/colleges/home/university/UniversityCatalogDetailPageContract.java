package com.baidu.eduai.colleges.home.university;

import com.baidu.eduai.colleges.home.model.HomePageResourceListItemInfo;
import com.baidu.eduai.colleges.home.model.UniversityCatalogDetailInfo;
import com.baidu.eduai.colleges.home.model.UniversityFilterInfo;
import com.baidu.eduai.colleges.home.model.UniversityFilterItemInfo;
import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;

import java.util.List;

/**
 * UniversityCatalogDetailPageContract.java
 * 目录详情Page页面模式接口定义
 */
public class UniversityCatalogDetailPageContract {

    /**
     * Presenter操作高校目录详情数据和View更新接口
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
         * Item点击事件处理
         *
         * @param itemData
         *
         */
        void onItemClick(HomePageResourceListItemInfo itemData);

        /**
         * Item收藏点击事件处理
         *
         * @param itemData
         * @param isFavorites
         *
         */
        void onItemFavoritesClick(HomePageResourceListItemInfo itemData, boolean isFavorites);

        /**
         * 筛选排序前列点击事件处理
         */
        void onFilterSortTabClick();

        /**
         * 筛选排序类型 item点击处理
         *
         * @param itemData
         *
         */
        void onFilterSortItemClick(UniversityFilterItemInfo itemData);

        /**
         * 筛选资源类型前列点击处理
         */
        void onFilterDocTypeTabClick();

        /**
         * 筛选资源类型item的点击类型
         *
         * @param itemData
         *
         */
        void onFilterDocTypeItemClick(UniversityFilterItemInfo itemData);

        /**
         *  筛选学校类型item的点击事件
         *
         * @param itemData
         *
         */
        void onFilterSchoolTypeItemClick(UniversityFilterItemInfo itemData);

        /**
         * 点击整个背景view
         */
        void onFilterListBlankClick();
    }

    /**
     * 高校目录详情视图更新接口
     */
    public interface View extends IView<Presenter> {

        /**
         * 刷新列表数据视图
         *
         * @param refreshInfo
         *
         */
        void onRefreshPageListView(UniversityCatalogDetailInfo refreshInfo);

        /**
         * 加载更多Page数据成功
         *
         * @param refreshInfoList
         *
         */
        void onLoadMoreSuccess(List<HomePageResourceListItemInfo> refreshInfoList);

        /**
         * 加载更多Page数据失败
         */
        void onLoadMoreFailed();

        /**
         * 刷新数据列表item视图
         *
         * @param itemInfo
         *
         */
        void onRefreshPageListItemView(HomePageResourceListItemInfo itemInfo);

        /**
         * 展示页面加载视图
         */
        void onShowPageLoading();

        /**
         * 隐藏页面加载视图
         */
        void onDismissPageLoading();

        /**
         * 展示错误视图
         */
        void onShowErrorView();

        /**
         * 刷新筛选视图数据
         *
         * @param refreshInfo
         *
         */
        void onRefreshFilterView(UniversityFilterInfo refreshInfo);

        /**
         * 刷新筛选排序列表
         *
         * @param refreshInfo
         *
         */
        void onRefreshFilterSortListView(UniversityFilterInfo refreshInfo);

        /**
         * 刷新筛选资源类型列表
         *
         * @param refreshInfo
         *
         */
        void onRefreshFilterTypeListView(UniversityFilterInfo refreshInfo);

        /**
         * 显示初始化筛选列表
         *
         * @param showStatus
         *
         */
        void onShowFilterBarViewStatus(boolean showStatus);
    }
}
