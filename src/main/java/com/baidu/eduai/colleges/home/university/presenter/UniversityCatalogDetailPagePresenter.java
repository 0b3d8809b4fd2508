/*
 * Drives a university catalog detail page: it builds filter-bar state from the repository, loads
 * pages of resources for one sub-catalog under the current filters, and pushes results to the
 * view. start() sets default filters and loads page 0. Each success of a page-0 load resets the
 * page counter to 1 and copies which school filters the data supports. Filter clicks close the
 * dropdown menus, redraw the bar and, when the selection changed, reload from page 0 through
 * onRefresh(). mCurrentFilterCondition and mCurrentFilterInfo.selectedInfo are the same object, so
 * a write through either is seen by the view.
 */
package com.baidu.eduai.colleges.home.university.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.eduai.colleges.home.common.DocCallbackHelper;
import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.home.model.CatalogDetailInfo;
import com.baidu.eduai.colleges.home.model.FavorDataRspInfo;
import com.baidu.eduai.colleges.home.model.HomePageResourceListItemInfo;
import com.baidu.eduai.colleges.home.model.UniversityCatalogDetailInfo;
import com.baidu.eduai.colleges.home.model.UniversityFilterInfo;
import com.baidu.eduai.colleges.home.model.UniversityFilterItemInfo;
import com.baidu.eduai.colleges.home.model.UniversityFilterSelectedInfo;
import com.baidu.eduai.colleges.home.university.UniversityCatalogDetailPageContract;
import com.baidu.eduai.colleges.home.university.data.UniversityDataRepository;
import com.baidu.eduai.colleges.trace.EventTraceLog;
import com.baidu.eduai.colleges.util.ClickUtil;
import com.baidu.eduai.reader.wk.DocReaderController;
import com.baidu.eduai.reader.wk.DocReaderControllerFactory;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;

import java.util.Iterator;
import java.util.List;

public class UniversityCatalogDetailPagePresenter implements UniversityCatalogDetailPageContract.Presenter {

    private static final String TAG = "UnCatalogDetailPage";

    private Context mContext;
    private UniversityCatalogDetailPageContract.View mViewController;

    private UniversityDataRepository mDataRepository;

    private static final int PAGE_SIZE = 20;

    /**
     * Next page number for onLoadMore. It is 0 until the first page-0 load succeeds, then 1, and
     * each successful load-more adds one. For example, start() loads page 0 and sets 1; a
     * load-more then requests page 1 and leaves 2.
     */
    private volatile int mPn = 0;

    /**筛选条件数据*/
    private UniversityFilterInfo mCurrentFilterInfo;
    /**当前选择的筛选条件*/
    private UniversityFilterSelectedInfo mCurrentFilterCondition;

    /**子目录信息*/
    private CatalogDetailInfo mSubCatalogInfo;

    /**
     * The view receives this presenter before the repository and filter objects are created, so it
     * should not call back into the presenter from setPresenter.
     */
    public UniversityCatalogDetailPagePresenter(Context context, UniversityCatalogDetailPageContract.View viewController, CatalogDetailInfo subCatalogInfo) {
        this.mContext = context;
        this.mViewController = viewController;
        this.mViewController.setPresenter(this);

        this.mSubCatalogInfo = subCatalogInfo;

        mDataRepository = UniversityDataRepository.getInstance();

        mCurrentFilterInfo = new UniversityFilterInfo();
        mCurrentFilterCondition = new UniversityFilterSelectedInfo();
        // The condition object is shared rather than copied, so the view reads the live selection
        // from the filter info it is given.
        mCurrentFilterInfo.selectedInfo = mCurrentFilterCondition;
    }

    @Override
    public void start() {
        // Defaults must be set before the first request, because getCatalogDetailPageList looks up
        // the selected sort and type ids in these lists.
        baseInitFilterInfo();
        mViewController.onShowFilterBarViewStatus(true);

        mViewController.onShowPageLoading();
        getCatalogDetailPageList(0, new ILoadDataCallback<UniversityCatalogDetailInfo>() {
            @Override
            public void onLoadedSuccess(UniversityCatalogDetailInfo data) {
                mPn = 1;

                checkInitFilterInfo(data);

                mViewController.onDismissPageLoading();
                mViewController.onRefreshFilterView(mCurrentFilterInfo);
                mViewController.onRefreshPageListView(data);
            }

            @Override
            public void onLoadedFailed(UniversityCatalogDetailInfo data) {
                mViewController.onDismissPageLoading();
                mViewController.onShowErrorView();
            }
        });
    }

    /**
     * 基础筛选条件初始化，主要用于初始化筛选条件基础数据
     */
    private void baseInitFilterInfo() {
        mCurrentFilterInfo.filterSortList = mDataRepository.getUniversityCatalogSortInfo();
        mCurrentFilterInfo.filterTypeList = mDataRepository.getUniversityCatalogFilterTypeInfo();
        List<UniversityFilterItemInfo> filterSchoolList = mDataRepository.getUniversityCatalogFilterSchoolInfo();
        // The school list must hold at least two entries: index 0 is the nb-school option and
        // index 1 the self-school option, or get throws IndexOutOfBoundsException.
        mCurrentFilterInfo.nbSchoolFilterInfo = filterSchoolList.get(0);
        mCurrentFilterInfo.selfSchoolFilterInfo = filterSchoolList.get(1);

        // The first sort and first type entry become the initial selection, so both lists must be
        // non-empty.
        mCurrentFilterCondition.sortId = mCurrentFilterInfo.filterSortList.get(0).id;
        mCurrentFilterCondition.filterId = mCurrentFilterInfo.filterTypeList.get(0).id;
    }

    /**
     * 数据检测并做筛选条件初始化，用于数据获取后做部分筛选选项的初始化
     */
    private void checkInitFilterInfo(UniversityCatalogDetailInfo data) {
        // These flags come from the server response and say whether each school toggle applies to
        // this catalog; they are refreshed after every page-0 load.
        mCurrentFilterInfo.hasNbSchoolFilter = data.has985;
        mCurrentFilterInfo.hasSelfSchoolFilter = data.hasSelfSchool;
    }

    /**
     * 获取目录详情数据列表
     */
    private void getCatalogDetailPageList(int pn, ILoadDataCallback<UniversityCatalogDetailInfo> callback) {
        // With no sub-catalog info no request is made and the callback is never called.
        if (mSubCatalogInfo != null) {
            // A selected id with no match, or an empty one, gives null, which is sent to the
            // server as 0. A non-numeric serverId makes Integer.valueOf throw
            // NumberFormatException.
            UniversityFilterItemInfo orderFilterInfo = findValue(mCurrentFilterInfo.filterSortList, mCurrentFilterCondition.sortId);
            UniversityFilterItemInfo typeFilterInfo = findValue(mCurrentFilterInfo.filterTypeList, mCurrentFilterCondition.filterId);

            mDataRepository.getCatalogDetailListInfo(mSubCatalogInfo.id,
                    mSubCatalogInfo.secondCatalogName,
                    mSubCatalogInfo.name,
                    pn,
                    PAGE_SIZE,
                    typeFilterInfo == null ? 0 : Integer.valueOf(typeFilterInfo.serverId),
                    orderFilterInfo == null ? 0 : Integer.valueOf(orderFilterInfo.serverId),
                    mCurrentFilterCondition.selectedNbSchoolTab,
                    mCurrentFilterCondition.selectedSelfSchoolTab,
                    mSubCatalogInfo.firstCatalogId,
                    mSubCatalogInfo.secondCatalogId,
                    callback);
        }
    }

    /**
     * 根据值id查找内容
     */
    private UniversityFilterItemInfo findValue(List<UniversityFilterItemInfo> idList, String id) {
        // Returns the first entry whose id equals the given id. It returns null for a null or
        // empty list, an empty id, or no match.
        if (idList != null && !idList.isEmpty() && !TextUtils.isEmpty(id)) {
            for (UniversityFilterItemInfo filterItemInfo : idList) {
                if (id.equals(filterItemInfo.id)) {
                    return filterItemInfo;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onItemClick(final HomePageResourceListItemInfo itemInfo) {
        // Repeated taps within the ClickUtil window are ignored, so one tap opens one reader.
        if (!ClickUtil.isFastClick()) {
            //打开文档内容
            DocReaderController docReaderController = DocReaderControllerFactory.getDocController(mContext,
                    itemInfo.eid,
                    itemInfo.quality,
                    true,
                    itemInfo.isCollection);

            // The helper turns favorite changes made inside the reader back into this row: the row
            // updates only when the callback's docId matches this item's eid.
            DocCallbackHelper favoriteOpHelper = new DocCallbackHelper(mContext);
            favoriteOpHelper.setIDocFavoriteCallback(new DocCallbackHelper.IDocFavoriteCallback() {
                @Override
                public void onDocFavorite(String docId, boolean favoriteStatus) {
                    if (docId.equals(itemInfo.eid)) {
                        itemInfo.isCollection = favoriteStatus;
                        mViewController.onRefreshPageListItemView(itemInfo);
                    }
                }
            });

            // The reader callback is set before openDoc so that events raised while the document
            // opens reach the helper.
            docReaderController.setIDocReaderCallback(favoriteOpHelper.getDocCallback(itemInfo.eid,
                    itemInfo.etype,
                    itemInfo.type,
                    itemInfo.title,
                    itemInfo.isCollection));

            docReaderController.openDoc();
            //点击item打点
            EventTraceLog.onUniversityStudySubSubItemClick(itemInfo.eid, "1");
        }
    }

    @Override
    public void onItemFavoritesClick(HomePageResourceListItemInfo itemInfo, boolean isFavor) {
        // The toast is shown before the request and whatever its outcome. Neither the success nor
        // the failure branch changes the item's isCollection; they only log.
        ShowToastUtil.showToast(mContext, isFavor?"添加收藏":"取消收藏");

        mDataRepository.setResourceFavor(itemInfo.eid,
                itemInfo.etype,
                itemInfo.title,
                itemInfo.type,
                isFavor,
                new ILoadDataCallback<FavorDataRspInfo>() {
                    @Override
                    public void onLoadedSuccess(FavorDataRspInfo data) {
                        Log.i(TAG, "onItemFavoritesClick:onLoadedSuccess");
                    }

                    @Override
                    public void onLoadedFailed(FavorDataRspInfo data) {
                        Log.i(TAG, "onItemFavoritesClick:onLoadedFailed");
                    }
                });
    }

    @Override
    public void onFilterSortTabClick() {
        // Opening the sort menu closes the type menu, so at most one dropdown is open at a time. A
        // second click on the same tab closes it.
        mCurrentFilterInfo.selectedInfo.selectedSortTab = !mCurrentFilterInfo.selectedInfo.selectedSortTab;

        mCurrentFilterInfo.selectedInfo.selectedTypeTab = false;

        mViewController.onRefreshFilterSortListView(mCurrentFilterInfo);
        mViewController.onRefreshFilterView(mCurrentFilterInfo);
    }

    @Override
    public void onFilterDocTypeTabClick() {
        mCurrentFilterInfo.selectedInfo.selectedSortTab = false;

        // Mirror of the sort tab: the sort menu closes and the type menu toggles.
        mCurrentFilterInfo.selectedInfo.selectedTypeTab = !mCurrentFilterInfo.selectedInfo.selectedTypeTab;

        mViewController.onRefreshFilterTypeListView(mCurrentFilterInfo);
        mViewController.onRefreshFilterView(mCurrentFilterInfo);
    }

    @Override
    public void onFilterSortItemClick(UniversityFilterItemInfo itemInfo) {
        // Reload only when a different sort option is picked; re-selecting the current one just
        // closes the menu. sortId comes from baseInitFilterInfo, so it is not null here.
        boolean hasSortChange = !mCurrentFilterCondition.sortId.equals(itemInfo.id);
        mCurrentFilterCondition.sortId = itemInfo.id;

        mCurrentFilterInfo.selectedInfo.selectedSortTab = false;

        mViewController.onRefreshFilterTypeListView(mCurrentFilterInfo);
        mViewController.onRefreshFilterView(mCurrentFilterInfo);

        if (hasSortChange) {
            onRefresh();
        }

        //排序点击打点
        EventTraceLog.onResOrderClick(Integer.valueOf(itemInfo.serverId));
    }

    @Override
    public void onFilterDocTypeItemClick(UniversityFilterItemInfo itemInfo) {
        // Same rule as for sort: a changed type id triggers a reload from page 0, and re-selecting
        // the current type does not.
        boolean hasFilterChange = !mCurrentFilterCondition.filterId.equals(itemInfo.id);
        mCurrentFilterCondition.filterId = itemInfo.id;

        mCurrentFilterInfo.selectedInfo.selectedTypeTab = false;

        mViewController.onRefreshFilterTypeListView(mCurrentFilterInfo);
        mViewController.onRefreshFilterView(mCurrentFilterInfo);

        if (hasFilterChange) {
            onRefresh();
        }

        //筛选点击打点
        EventTraceLog.onUniversityFilterItemClick(mCurrentFilterCondition.selectedNbSchoolTab,
                mCurrentFilterCondition.selectedSelfSchoolTab,
                itemInfo.serverId);
    }

    @Override
    public void onFilterSchoolTypeItemClick(UniversityFilterItemInfo itemInfo) {
        // A null item is ignored: menus stay as they are and nothing reloads.
        if (itemInfo != null) {
            mCurrentFilterInfo.selectedInfo.selectedSortTab = false;
            mCurrentFilterInfo.selectedInfo.selectedTypeTab = false;
            // The clicked item is matched by id against the two options set in baseInitFilterInfo.
            // An id matching neither changes no flag, yet the menus still close and the list still
            // reloads.
            if (itemInfo.id.equals(mCurrentFilterInfo.nbSchoolFilterInfo.id)) {
                mCurrentFilterInfo.selectedInfo.selectedNbSchoolTab = !mCurrentFilterInfo.selectedInfo.selectedNbSchoolTab;
            } else if (itemInfo.id.equals(mCurrentFilterInfo.selfSchoolFilterInfo.id)) {
                mCurrentFilterInfo.selectedInfo.selectedSelfSchoolTab = !mCurrentFilterInfo.selectedInfo.selectedSelfSchoolTab;
            }

            mViewController.onRefreshFilterTypeListView(mCurrentFilterInfo);
            mViewController.onRefreshFilterView(mCurrentFilterInfo);

            // Unlike sort and type, a school toggle always reloads, because every matching click
            // flips a flag.
            onRefresh();

            //筛选点击打点
            UniversityFilterItemInfo typeFilterInfo = findValue(mCurrentFilterInfo.filterTypeList, mCurrentFilterCondition.filterId);
            EventTraceLog.onUniversityFilterItemClick(mCurrentFilterCondition.selectedNbSchoolTab,
                    mCurrentFilterCondition.selectedSelfSchoolTab,
                    typeFilterInfo == null ? "0" : typeFilterInfo.serverId);
        }
    }

    @Override
    public void onFilterListBlankClick() {
        // A tap outside the open menu closes both dropdowns without changing the selection or
        // reloading.
        mCurrentFilterInfo.selectedInfo.selectedSortTab = false;
        mCurrentFilterInfo.selectedInfo.selectedTypeTab = false;

        mViewController.onRefreshFilterTypeListView(mCurrentFilterInfo);
        mViewController.onRefreshFilterView(mCurrentFilterInfo);
    }

    @Override
    public void onLoadMore(int pn) {
        // The request uses mPn, which only advances on success. A failed load-more asks for the
        // same page again next time.
        getCatalogDetailPageList(mPn, new ILoadDataCallback<UniversityCatalogDetailInfo>() {
            @Override
            public void onLoadedSuccess(UniversityCatalogDetailInfo data) {
                mPn++;

                // Only the resource list is appended; unlike page-0 loads, the school filter flags
                // are not re-read from this response.
                mViewController.onLoadMoreSuccess(data.resList);
            }

            @Override
            public void onLoadedFailed(UniversityCatalogDetailInfo data) {
                mViewController.onLoadMoreFailed();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Same load as in start(), without resetting the filter defaults, so the current sort,
        // type and school choices are kept while the list restarts at page 0.
        mViewController.onShowPageLoading();
        getCatalogDetailPageList(0, new ILoadDataCallback<UniversityCatalogDetailInfo>() {
            @Override
            public void onLoadedSuccess(UniversityCatalogDetailInfo data) {
                // Restarting at page 0 means the next load-more asks for page 1, whatever mPn was
                // before.
                mPn = 1;

                checkInitFilterInfo(data);

                mViewController.onDismissPageLoading();
                mViewController.onRefreshFilterView(mCurrentFilterInfo);
                mViewController.onRefreshPageListView(data);
            }

            @Override
            public void onLoadedFailed(UniversityCatalogDetailInfo data) {
                mViewController.onDismissPageLoading();
                mViewController.onShowErrorView();
            }
        });
    }
}
