/*
 * Shows a paged list of lesson documents for one unit and lesson, driven by a
 * K12LessonDetailPresenter. onCreate reads the page arguments and builds default filter info.
 * onViewCreated then binds the views before it creates, configures and starts the presenter. The
 * presenter calls back through the view contract for loading, loaded, error and load-more results.
 * The first non-empty load adds the result's provinces to the filter info and hands it to the host
 * activity once. Item clicks, favorite toggles, retries and pull-up paging all go back to the
 * presenter.
 */
package com.baidu.eduai.k12.home.k12.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.frame.app.BizEntranceFragment;
import com.baidu.eduai.k12.home.common.view.CommonErrorView;
import com.baidu.eduai.k12.home.common.view.PullToRefreshView;
import com.baidu.eduai.k12.home.k12.K12LessonDetailPageContract;
import com.baidu.eduai.k12.home.k12.K12LessonDetailSelectContract;
import com.baidu.eduai.k12.home.k12.adapter.K12LessonDetailItemClickListener;
import com.baidu.eduai.k12.home.k12.adapter.K12LessonDetailListDocAdapter;
import com.baidu.eduai.k12.home.k12.adapter.K12LessonDetailListPPTAdapter;
import com.baidu.eduai.k12.home.k12.data.K12LessonDataRepository;
import com.baidu.eduai.k12.home.k12.presenter.K12LessonDetailPresenter;
import com.baidu.eduai.k12.home.model.K12FilterInfo;
import com.baidu.eduai.k12.home.model.K12FilterItemInfo;
import com.baidu.eduai.k12.home.model.K12FilterSelectedInfo;
import com.baidu.eduai.k12.home.model.K12LectureDetailInfo;
import com.baidu.eduai.k12.home.model.K12LessonDetailRequestParam;
import com.baidu.eduai.k12.util.NetUtil;

public class K12LessonDetailDocFragment extends BizEntranceFragment implements K12LessonDetailPageContract.View, OnLoadMoreListener, K12LessonDetailItemClickListener {
    K12LessonDetailPresenter mK12LessonPresenter;
    Context mContext;
    K12LessonDetailListDocAdapter mListAdapter;
    ListView mLectureListView;
    View mRootView;
    CommonErrorView mCommonErrorView;
    PullToRefreshView mPullToRefreshView;

    /**
     * Holds the most recent non-empty result passed to onLessonListLoaded; updateTabUI reads its
     * tab flags and provinces.
     */
    public K12LectureDetailInfo mDetailInfo;

    private String mBaseUrl = "";
    private String mUnitId = "";
    private String mLessonId = "";
    private int mRequestType;
    private int mTabIndex;
    /**
     * Becomes true after the first updateTabUI, so the filter info is handed to the host only once
     * per fragment instance.
     */
    private boolean mHasSetTabInfo;
    private K12LessonDetailSelectContract.View mTabView;
    private K12FilterInfo mFilterInfo;
    K12LessonDataRepository mDataRepository;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The host activity must implement K12LessonDetailSelectContract.View, or this cast throws
        // ClassCastException when the fragment attaches.
        mTabView = (K12LessonDetailSelectContract.View)getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments the fields keep their defaults (empty strings, 0). With arguments, a
        // missing string key yields null from Bundle.getString and a missing int key yields 0.
        if(bundle != null) {
            mBaseUrl = bundle.getString("baseUrl");
            mUnitId = bundle.getString("unitId");
            mLessonId = bundle.getString("lessonId");
            mTabIndex = bundle.getInt("tabIndex");
            mRequestType = bundle.getInt("stype");
        }
        mDataRepository = K12LessonDataRepository.getInstance();
        initFilterInfo();

    }

    /**
     * Default selection is the first entry of each repository list, so each of the three lists
     * must hold at least one item or get(0) throws.
     */
    private void initFilterInfo() {
        mFilterInfo = new K12FilterInfo();
        mFilterInfo.k12FilterSortList = mDataRepository.getK12LessonDetailSortInfo();
        mFilterInfo.k12FilterDocTypeList = mDataRepository.getK12LessonDetailDocFilterInfo();
        mFilterInfo.k12FilterProvinceList = mDataRepository.getK12LessonDetailProvinceInfo();
        mFilterInfo.selectedInfo = new K12FilterSelectedInfo();
        mFilterInfo.selectedInfo.sortId = mFilterInfo.k12FilterSortList.get(0).id;
        mFilterInfo.selectedInfo.filterDocId = mFilterInfo.k12FilterDocTypeList.get(0).id;
        mFilterInfo.selectedInfo.filterAreaId = mFilterInfo.k12FilterProvinceList.get(0).id;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null parent, so the root's layout params are not resolved against the
        // container.
        mRootView = inflater.inflate(R.layout.ea_k12_lecture_page_detail_fragment_layout, null);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initData uses mCommonErrorView and the presenter's
        // callbacks use the list views.
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mK12LessonPresenter != null) {
            mK12LessonPresenter.destroy();
        }
    }

    private void initView() {
        mCommonErrorView = (CommonErrorView)mRootView.findViewById(R.id.ea_error_view);
        mCommonErrorView.setSubmitClickListener(mErrorRefreshClickListener);

        mPullToRefreshView = (PullToRefreshView)mRootView.findViewById(R.id.k12_lecture_detail_list_view);
        mPullToRefreshView.setOnLoadMoreListener(this);
        // Only pull-up load-more is enabled; pull-down refresh is turned off.
        mPullToRefreshView.setRefreshEnabled(false);
        mLectureListView = mPullToRefreshView.getListView();
        initAdapter();
    }

    /**
     * Protected so a subclass can supply a different list adapter; the item click listener must be
     * set before paging callbacks add data.
     */
    protected void initAdapter() {
        mListAdapter = new K12LessonDetailListPPTAdapter(mContext);
        mListAdapter.setK12DetailItemClickListener(this);
        mLectureListView.setAdapter(mListAdapter);
    }

    private void initData() {
        mK12LessonPresenter = new K12LessonDetailPresenter(mContext, this);
        mK12LessonPresenter.setRequestType(mRequestType);
        mK12LessonPresenter.setBaseUrlInfo(mBaseUrl, mUnitId, mLessonId);
        // The error view shows a loading state until a presenter callback replaces or hides it.
        mCommonErrorView.setErrorType(CommonErrorView.ErrorType.LOADING_TYPE);
        mCommonErrorView.setVisibility(View.VISIBLE);
        mK12LessonPresenter.start();
    }

    /**
     * 设置Presenter
     */
    @Override
    public void setPresenter(K12LessonDetailPresenter presenter) {
        mK12LessonPresenter = presenter;
    }

    @Override
    public void onLoadMoreSuccess(K12LectureDetailInfo detailInfo) {
        // Clears the footer loading state before appending the page, so the view can start the
        // next load-more.
        mPullToRefreshView.setLoadingMoreState(false);
        mListAdapter.addK12LectureInfo(detailInfo);
        mPullToRefreshView.smoothScrollByDefault();
    }

    @Override
    public void onLoadMoreFailure() {
        mPullToRefreshView.setLoadingMoreState(false);
    }

    @Override
    public void onShowErrorView() {
        // With the network up, an empty result shows the no-resource state without retry;
        // otherwise it shows the network error state. Either way the host is told filter setup
        // failed.
        mCommonErrorView.setErrorType(NetUtil.isNetworkAvailable(mContext) ? CommonErrorView.ErrorType.NOT_RES_NOT_REFRESH_TYPE : CommonErrorView.ErrorType.NET_ERROR_TYPE);
        mCommonErrorView.setVisibility(View.VISIBLE);
        mTabView.onInitFilterInfoFailed();
    }

    @Override
    public void onLessonListLoading() {
        mCommonErrorView.setErrorType(CommonErrorView.ErrorType.CUSTOM_LOADING);
        mCommonErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLessonListLoaded(K12LectureDetailInfo lectureDetailInfo) {
        // Skips all view updates once the activity is gone, since this callback can arrive after
        // the activity finishes or is destroyed.
        if(!isActivityDead()) {
            // A null result, a null document list or an empty one are all shown as the no-resource
            // state, and the filter tabs are not set up.
            if (lectureDetailInfo != null && lectureDetailInfo.documentList != null && !lectureDetailInfo.documentList.isEmpty()) {
                mDetailInfo = lectureDetailInfo;
                updateTabUI();
                mCommonErrorView.setVisibility(View.GONE);
                mListAdapter.setK12LectureInfo(lectureDetailInfo);
            } else {
                mCommonErrorView.setErrorType(CommonErrorView.ErrorType.NOT_RES_NOT_REFRESH_TYPE);
                mCommonErrorView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Provinces from the result are appended after the repository's default entries, with type 1
     * and ids counted from 1. For example, provinceList ["A","B"] adds A with id "1" and B with id
     * "2". The finished filter info goes to the host together with this fragment's tab index.
     */
    public void updateTabUI() {
        if(!mHasSetTabInfo) {
            mHasSetTabInfo = true;
            mFilterInfo.hasNbSchoolFilter = mDetailInfo.showFamousTab;
            mFilterInfo.hasSelfSchoolFilter = mDetailInfo.showOwnTab;
            if (mDetailInfo.provinceList != null && mDetailInfo.provinceList.size() > 0) {
                for (int i = 0; i < mDetailInfo.provinceList.size(); i++) {
                    K12FilterItemInfo filterItemInfo = new K12FilterItemInfo();
                    filterItemInfo.type = 1;
                    filterItemInfo.name = mDetailInfo.provinceList.get(i);
                    filterItemInfo.id = String.valueOf(i + 1);
                    mFilterInfo.k12FilterProvinceList.add(filterItemInfo);
                }
            }
            mTabView.onSetInitFilterInfo(mFilterInfo, mTabIndex);
        }
    }

    @Override
    public void onShowGuideView() {
        mTabView.onShowGuideView();
    }

    @Override
    public void onRefreshFavoriteStatus(K12LectureDetailInfo.Document docInfo) {
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Passes the number of items already in the adapter, so the presenter knows how much has been
     * loaded.
     */
    @Override
    public void onLoadMore() {
        mK12LessonPresenter.onLoadMore(mListAdapter.getCount());
    }

    @Override
    public void onFavor(K12LectureDetailInfo.Document docInfo) {
        mListAdapter.setDocumentFavor(docInfo, true);
    }

    @Override
    public void onUnFavor(K12LectureDetailInfo.Document docInfo) {
        mListAdapter.setDocumentFavor(docInfo, false);
    }

    @Override
    public void onClickItem(K12LectureDetailInfo.Document docInfo) {
        mK12LessonPresenter.openResourceDetailPage(docInfo);
    }

    @Override
    public void onClickItemCollected(K12LectureDetailInfo.Document docInfo) {
        mK12LessonPresenter.onFavorStatusChanged(docInfo);
    }

    private View.OnClickListener mErrorRefreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Retry reruns the whole first-page load through the presenter.
            mK12LessonPresenter.start();
        }
    };

    /**
     * Can only be called after onViewCreated, since the presenter is created in initData and is
     * null before that.
     */
    public void refreshFragment(K12LessonDetailRequestParam requestParam) {
        mK12LessonPresenter.onRefresh(requestParam);
    }


    /**
     * mContext is the context from onAttach, cast to Activity. A null, finishing or destroyed
     * activity counts as dead.
     */
    private boolean isActivityDead() {
        Activity currentActivity = (Activity) mContext;
        if (currentActivity == null) {
            return true;
        } else if (currentActivity.isFinishing()) {
            return true;
        } else if (currentActivity.isDestroyed()) {
            return true;
        }
        return false;
    }
}
