/*
 * Drives a paged, filterable list of resources for one sub-catalog, sitting between a view
 * contract and a shared data repository. start fills the sort, type and school filter options from
 * the repository, shows loading, fetches page 0, then records which school filters the server
 * allows and pushes the filter and list state to the view. Filter clicks change one shared
 * selection object and re-query from page 0: sort and type choices only when the choice changes,
 * school toggles every time. Load-more asks for the page held in mPn, and item clicks open a
 * document reader that keeps the item's favorite flag in sync with the list row.
 */
package com.baidu.eduai.home.university.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.eduai.home.common.DocCallbackHelper;
import com.baidu.eduai.home.common.ILoadDataCallback;
import com.baidu.eduai.home.model.CatalogDetailInfo;
import com.baidu.eduai.home.model.FavorDataRspInfo;
import com.baidu.eduai.home.model.HomePageResourceListItemInfo;
import com.baidu.eduai.home.model.UniversityCatalogDetailInfo;
import com.baidu.eduai.home.model.UniversityFilterInfo;
import com.baidu.eduai.home.model.UniversityFilterItemInfo;
import com.baidu.eduai.home.model.UniversityFilterSelectedInfo;
import com.baidu.eduai.home.university.UniversityCatalogDetailPageContract;
import com.baidu.eduai.home.university.data.UniversityDataRepository;
import com.baidu.eduai.reader.wk.DocReaderController;
import com.baidu.eduai.reader.wk.DocReaderControllerFactory;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;
import com.baidu.eduai.trace.TraceLog;
import com.baidu.eduai.util.ClickUtil;

import java.util.List;

public class UniversityCatalogDetailPagePresenter implements
        UniversityCatalogDetailPageContract.Presenter {
    /**
     * Page size sent with every list request, for both the first page and load-more.
     */
    private static final int RN = 20;
    private static final String TAG = "UnCatalogDetailPage";

    private Context mContext;
    private UniversityCatalogDetailPageContract.View mViewController;
    private CatalogDetailInfo mSubCatalogInfo;
    private UniversityDataRepository mDataRepository;
    private UniversityFilterInfo mCurrentFilterInfo;
    private UniversityFilterSelectedInfo mCurrentFilterCondition;


    /**
     * Index of the next page load-more will request. It is reset to 1 after each successful page 0
     * load and grows by one after each successful load-more. It is volatile, so a write made on
     * one thread is visible to the others.
     */
    private volatile int mPn = 0;

    public UniversityCatalogDetailPagePresenter(Context context,
                                                UniversityCatalogDetailPageContract.View viewController,
                                                CatalogDetailInfo catalogInfo) {
        mContext = context;
        mViewController = viewController;
        // The view gets its presenter reference here, before any data is loaded.
        mViewController.setPresenter(this);
        mSubCatalogInfo = catalogInfo;

        mDataRepository = UniversityDataRepository.getInstance();

        mCurrentFilterInfo = new UniversityFilterInfo();
        mCurrentFilterCondition = new UniversityFilterSelectedInfo();
        // The condition object and selectedInfo are the same instance, so tab and id changes made
        // through either name are seen by both the view and the request builder.
        mCurrentFilterInfo.selectedInfo = mCurrentFilterCondition;

    }

    @Override
    public void start() {
        // This must run before the fetch, because getCatalogDetailPageList looks up sortId and
        // filterId in the lists it fills.
        baseInitFilterInfo();

        mViewController.onShowFilterBarViewStatus(true);

        mViewController.onShowPageLoading();
        getCatalogDetailPageList(0, new ILoadDataCallback<UniversityCatalogDetailInfo>() {

            @Override
            public void onLoadedSuccess(UniversityCatalogDetailInfo data) {
                // Page 0 is now shown, so the first load-more will ask for page 1.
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
     * The first sort and first type entry become the defaults. The school list must hold at least
     * two entries: index 0 is the nb school tab and index 1 the self school tab. A shorter list,
     * or an empty sort or type list, makes get throw IndexOutOfBoundsException.
     */
    private void baseInitFilterInfo() {
        mCurrentFilterInfo.filterSortList = mDataRepository.getUniversityCatalogSortInfo();
        mCurrentFilterInfo.filterTypeList = mDataRepository.getUniversityCatalogFilterTypeInfo();
        List<UniversityFilterItemInfo> schoolFilterList = mDataRepository.getUniversityCatalogFilterSchoolInfo();
        mCurrentFilterInfo.nbSchoolFilterInfo = schoolFilterList.get(0);
        mCurrentFilterInfo.selfSchoolFilterInfo = schoolFilterList.get(1);

        mCurrentFilterCondition.sortId = mCurrentFilterInfo.filterSortList.get(0).id;
        mCurrentFilterCondition.filterId = mCurrentFilterInfo.filterTypeList.get(0).id;
    }

    /**
     * The school availability flags are copied from the response after every successful page 0
     * load, so the filter bar follows the current server answer.
     */
    private void checkInitFilterInfo(UniversityCatalogDetailInfo catalogDetailInfo) {
        //检查接口返回的数据
        mCurrentFilterInfo.hasNbSchoolFilter = catalogDetailInfo.has985;
        mCurrentFilterInfo.hasSelfSchoolFilter = catalogDetailInfo.hasSelfSchool;
    }

    private void getCatalogDetailPageList(int pn, ILoadDataCallback<UniversityCatalogDetailInfo> callback) {
        // With no catalog info, no request is made and the callback is never called, so the
        // loading view shown by the caller stays up.
        if (mSubCatalogInfo != null) {
            UniversityFilterItemInfo sortInfo = findValue(mCurrentFilterInfo.filterSortList, mCurrentFilterCondition.sortId);
            UniversityFilterItemInfo filterInfo = findValue(mCurrentFilterInfo.filterTypeList, mCurrentFilterCondition.filterId);

            // Local ids are mapped to server ids for the request. For example, a sortId matching
            // an item whose serverId is "2" sends 2, and an id with no match sends 0.
            // Integer.valueOf throws NumberFormatException on a serverId that is not numeric.
            mDataRepository.getCatalogDetailListInfo(mSubCatalogInfo.id, mSubCatalogInfo.secondCatalogName,
                    mSubCatalogInfo.name, pn, RN, filterInfo == null ? 0 : Integer.valueOf(filterInfo.serverId), sortInfo == null ? 0 : Integer.valueOf(sortInfo.serverId),
                    mCurrentFilterCondition.selectedNbSchoolTab, mCurrentFilterCondition.selectedSelfSchoolTab,
                    mSubCatalogInfo.firstCatalogId, mSubCatalogInfo.secondCatalogId, callback);
        }
    }

    /**
     * Linear scan that returns the first item whose id equals the given id. It returns null when
     * the list is null or empty, when the id is empty, or when nothing matches.
     */
    private UniversityFilterItemInfo findValue(List<UniversityFilterItemInfo> infoList, String id) {
        if (infoList != null && !infoList.isEmpty() && !TextUtils.isEmpty(id)) {
            for (UniversityFilterItemInfo info : infoList) {
                if (id.equals(info.id)) {
                    return info;
                }
            }
        }
        return null;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onItemClick(final HomePageResourceListItemInfo itemInfo) {
        // Rapid repeat taps are dropped, so one tap opens one reader.
        if (!ClickUtil.isFastClick()) {
            DocReaderController docReaderController = DocReaderControllerFactory.getDocController(mContext,
                    itemInfo.eid,
                    itemInfo.quality,
                    true, itemInfo.isCollection);

            DocCallbackHelper docCallbackHelper = new DocCallbackHelper(mContext);
            // The reader reports favorite changes by document id. Only a report for this item's
            // eid updates its flag and redraws its row.
            docCallbackHelper.setIDocFavoriteCallback(new DocCallbackHelper.IDocFavoriteCallback() {
                @Override
                public void onDocFavorite(String docId, boolean favorite) {
                    if (docId.equals(itemInfo.eid)) {
                        itemInfo.isCollection = favorite;
                        mViewController.onRefreshPageListItemView(itemInfo);
                    }
                }
            });

            // The current favorite flag goes to the reader, so it opens in the state the list
            // shows.
            docReaderController.setIDocReaderCallback(docCallbackHelper.getDocCallback(itemInfo.eid, itemInfo.etype,
                    itemInfo.type, itemInfo.title, itemInfo.isCollection));
            docReaderController.openDoc();

            //埋点 二级子列表点击次数
            TraceLog.getInstance().onUniversityStudySubSubItemClick(itemInfo.eid, "1");
        }
    }

    @Override
    public void onItemFavoritesClick(final HomePageResourceListItemInfo itemInfo, boolean favoritesStatus) {
        // The toast text only reflects the requested state and is shown before the request
        // finishes. Success and failure are only logged, and neither changes itemInfo.
        ShowToastUtil.showToast(mContext, favoritesStatus ? "添加收藏" : "取消收藏");
        mDataRepository.setResourceFavor(itemInfo.eid, itemInfo.etype, itemInfo.title,
                itemInfo.type, favoritesStatus,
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
        // Opening the sort dropdown always closes the type dropdown, so at most one of them is
        // open.
        mCurrentFilterInfo.selectedInfo.selectedSortTab = !mCurrentFilterInfo.selectedInfo.selectedSortTab;
        mCurrentFilterInfo.selectedInfo.selectedTypeTab = false;
        mViewController.onRefreshFilterSortListView(mCurrentFilterInfo);
        mViewController.onRefreshFilterView(mCurrentFilterInfo);
    }

    @Override
    public void onFilterDocTypeTabClick() {
        mCurrentFilterInfo.selectedInfo.selectedSortTab = false;
        mCurrentFilterInfo.selectedInfo.selectedTypeTab = !mCurrentFilterInfo.selectedInfo.selectedTypeTab;
        mViewController.onRefreshFilterTypeListView(mCurrentFilterInfo);
        mViewController.onRefreshFilterView(mCurrentFilterInfo);
    }

    @Override
    public void onFilterSortItemClick(UniversityFilterItemInfo info) {
        // Picking the sort that is already selected only closes the dropdown. A different one also
        // reloads from page 0.
        boolean needRefreshData = !mCurrentFilterCondition.sortId.equals(info.id);
        mCurrentFilterCondition.sortId = info.id;

        mCurrentFilterInfo.selectedInfo.selectedSortTab = false;
        mViewController.onRefreshFilterTypeListView(mCurrentFilterInfo);
        mViewController.onRefreshFilterView(mCurrentFilterInfo);

        if (needRefreshData) {
            onRefresh();
        }

        //埋点 类别排序方式点击
        TraceLog.getInstance().onResOrderClick(Integer.valueOf(info.serverId));
    }

    @Override
    public void onFilterDocTypeItemClick(UniversityFilterItemInfo info) {
        // As with sort, only a changed type selection triggers a reload.
        boolean needRefreshData = !mCurrentFilterCondition.filterId.equals(info.id);
        mCurrentFilterCondition.filterId = info.id;

        mCurrentFilterInfo.selectedInfo.selectedTypeTab = false;
        mViewController.onRefreshFilterTypeListView(mCurrentFilterInfo);
        mViewController.onRefreshFilterView(mCurrentFilterInfo);

        if (needRefreshData) {
            onRefresh();
        }

        //埋点 类别筛选点击次数
        TraceLog.getInstance().onUniversityFilterItemClick(mCurrentFilterCondition.selectedNbSchoolTab,
                mCurrentFilterCondition.selectedSelfSchoolTab, info.serverId);
    }

    /**
     * A null info is ignored. Otherwise both dropdowns are closed before the school tab is
     * toggled.
     */
    @Override
    public void onFilterSchoolTypeItemClick(UniversityFilterItemInfo info) {
        if (info != null) {
            mCurrentFilterInfo.selectedInfo.selectedSortTab = false;
            mCurrentFilterInfo.selectedInfo.selectedTypeTab = false;

            // The click is matched against the two school entries by id. An id matching neither
            // toggles nothing, but the reload below still runs.
            if (info.id.equals(mCurrentFilterInfo.nbSchoolFilterInfo.id)) {
                mCurrentFilterInfo.selectedInfo.selectedNbSchoolTab =
                        !mCurrentFilterInfo.selectedInfo.selectedNbSchoolTab;
            } else if (info.id.equals(mCurrentFilterInfo.selfSchoolFilterInfo.id)) {
                mCurrentFilterInfo.selectedInfo.selectedSelfSchoolTab =
                        !mCurrentFilterInfo.selectedInfo.selectedSelfSchoolTab;
            }

            mViewController.onRefreshFilterTypeListView(mCurrentFilterInfo);
            mViewController.onRefreshFilterView(mCurrentFilterInfo);


            // A school toggle always reloads from page 0, even when no tab changed.
            onRefresh();

            //埋点 类别筛选点击次数
            UniversityFilterItemInfo filterInfo = findValue(mCurrentFilterInfo.filterTypeList, mCurrentFilterCondition.filterId);
            // The current type's serverId is traced, or "0" when no type entry matches filterId.
            TraceLog.getInstance().onUniversityFilterItemClick(mCurrentFilterCondition.selectedNbSchoolTab,
                    mCurrentFilterCondition.selectedSelfSchoolTab, filterInfo == null ? "0" : filterInfo.serverId);
        }
    }

    @Override
    public void onFilterListBlankClick() {
        // A tap outside the dropdowns closes both without changing any selection.
        mCurrentFilterInfo.selectedInfo.selectedSortTab = false;
        mCurrentFilterInfo.selectedInfo.selectedTypeTab = false;

        mViewController.onRefreshFilterTypeListView(mCurrentFilterInfo);
        mViewController.onRefreshFilterView(mCurrentFilterInfo);
    }

    @Override
    public void onLoadMore(int pn) {
        // The pn argument is ignored and mPn is used instead. For example, after start mPn is 1,
        // so the first load-more asks for page 1 and success raises mPn to 2. On failure mPn stays
        // the same, so a retry asks for the same page again.
        getCatalogDetailPageList(mPn, new ILoadDataCallback<UniversityCatalogDetailInfo>() {
            @Override
            public void onLoadedSuccess(UniversityCatalogDetailInfo data) {
                mPn += 1;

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
        // This follows the same page 0 path as start but skips filter setup and the filter bar
        // call, and keeps the current selections. It resets paging to page 0, and a successful
        // load sets mPn back to 1.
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

}
