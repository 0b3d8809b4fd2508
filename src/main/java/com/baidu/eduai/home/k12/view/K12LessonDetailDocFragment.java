/*
 * Shows one tab of a lesson's document list. It reads the request settings from the fragment
 * arguments and builds default filter choices from the lesson data repository. Loading is handed
 * to a K12LessonDetailPresenter, which calls back through the page contract. The first non-empty
 * result fills the list and, once per instance, completes the filter info and passes it with the
 * tab index to the host activity, which must implement the select contract. Reaching the end of
 * the list asks the presenter for more, using the current row count. Item taps and favourite
 * toggles go back to the presenter.
 */
package com.baidu.eduai.home.k12.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.baidu.eduai.app.BizEntranceFragment;
import com.baidu.eduai.app.R;
import com.baidu.eduai.home.common.view.CommonErrorView;
import com.baidu.eduai.home.common.view.PullToRefreshView;
import com.baidu.eduai.home.k12.K12LessonDetailPageContract;
import com.baidu.eduai.home.k12.K12LessonDetailSelectContract;
import com.baidu.eduai.home.k12.adapter.K12LessonDetailItemClickListener;
import com.baidu.eduai.home.k12.adapter.K12LessonDetailListDocAdapter;
import com.baidu.eduai.home.k12.adapter.K12LessonDetailListPPTAdapter;
import com.baidu.eduai.home.k12.data.K12LessonDataRepository;
import com.baidu.eduai.home.k12.presenter.K12LessonDetailPresenter;
import com.baidu.eduai.home.model.K12FilterInfo;
import com.baidu.eduai.home.model.K12FilterItemInfo;
import com.baidu.eduai.home.model.K12FilterSelectedInfo;
import com.baidu.eduai.home.model.K12LectureDetailInfo;
import com.baidu.eduai.home.model.K12LessonDetailRequestParam;
import com.baidu.eduai.util.NetUtil;

public class K12LessonDetailDocFragment extends BizEntranceFragment implements
        K12LessonDetailPageContract.View, OnLoadMoreListener,
        K12LessonDetailItemClickListener {


    CommonErrorView mCommonErrorView;

    PullToRefreshView mPullToRefreshView;

    ListView mLectureListView;

    // adapter
    K12LessonDetailListDocAdapter mListAdapter;

    Context mContext;

    K12LessonDataRepository mDataRepository;

    K12LessonDetailPresenter mK12LessonPresenter;

    View mRootView;
    /**
     * Filter choices sent to the host tab view; the province list gains entries once, from the
     * first non-empty result, in updateTabUI.
     */
    private K12FilterInfo mFilterInfo;

    /**
     * Set by the first run of updateTabUI, so later results neither add the provinces again nor
     * send the filter info a second time.
     */
    private boolean mHasSetTabInfo;

    public K12LectureDetailInfo mDetailInfo;

    /**
     * Request values keep these empty defaults only when the fragment has no arguments bundle at
     * all.
     */
    private String mBaseUrl = "";

    private String mUnitId = "";

    private String mLessonId = "";

    private K12LessonDetailSelectContract.View mTabView;

    private int mTabIndex;

    /**
     * Request type from the "stype" argument, given to the presenter before it starts.
     */
    private int mRequestType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The host activity must implement the select contract, or this cast throws
        // ClassCastException when the fragment attaches.
        mTabView = (K12LessonDetailSelectContract.View) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With a bundle present, a missing string key gives null instead of the empty default, and
        // a missing int key gives 0.
        if (bundle != null) {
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
     * Each default selection is the first entry of its list, so the sort, document type and
     * province lists from the repository must each hold at least one item; mDataRepository must
     * already be set.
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
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ea_k12_lecture_page_detail_fragment_layout, null);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initView must run before initData, because initData shows the loading state on the error
        // view and starts the presenter, whose callbacks use these views.
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the fragment is destroyed before onViewCreated ran, since the presenter is
        // built in initData.
        if (mK12LessonPresenter != null) {
            mK12LessonPresenter.destroy();
        }
    }

    private void initView() {
        mCommonErrorView = mRootView.findViewById(R.id.ea_error_view);
        mCommonErrorView.setSubmitClickListener(mErrorRefreshClickListener);
        mPullToRefreshView = mRootView.findViewById(R.id.k12_lecture_detail_list_view);
        // Pull-down refresh is turned off; only load-more at the bottom is wired, and it reaches
        // onLoadMore.
        mPullToRefreshView.setOnLoadMoreListener(this);
        mPullToRefreshView.setRefreshEnabled(false);
        mLectureListView = mPullToRefreshView.getListView();
        initAdapter();
    }

    /**
     * Protected so a subclass can supply its own adapter. The field is typed as the Doc adapter,
     * so the PPT adapter created here must be a subtype of it.
     */
    protected void initAdapter() {
        mListAdapter = new K12LessonDetailListPPTAdapter(mContext);
        mListAdapter.setK12DetailItemClickListener(this);
        mLectureListView.setAdapter(mListAdapter);
    }

    private void initData() {
        mK12LessonPresenter = new K12LessonDetailPresenter(mContext, this);
        // Request type and base URL info are set before start so the first request uses them.
        mK12LessonPresenter.setRequestType(mRequestType);
        mK12LessonPresenter.setBaseUrlInfo(mBaseUrl, mUnitId, mLessonId);
        // The loading view covers the list until a later callback changes its type or hides it.
        mCommonErrorView.setErrorType(CommonErrorView.ErrorType.LOADING_TYPE);
        mCommonErrorView.setVisibility(View.VISIBLE);
        mK12LessonPresenter.start();
    }

    @Override
    public void setPresenter(K12LessonDetailPresenter presenter) {
        mK12LessonPresenter = presenter;
    }

    @Override
    public void onLoadMoreSuccess(K12LectureDetailInfo k12LectureInfo) {
        // Stops the footer spinner first, then appends the page through addK12LectureInfo and
        // scrolls the list.
        mPullToRefreshView.setLoadingMoreState(false);
        mListAdapter.addK12LectureInfo(k12LectureInfo);
        mPullToRefreshView.smoothScrollByDefault();
    }

    @Override
    public void onLoadMoreFailure() {
        // Only the footer spinner is stopped; rows already in the adapter stay shown.
        mPullToRefreshView.setLoadingMoreState(false);
    }

    @Override
    public void onShowErrorView() {
        // With a network the failure shows as no resources, without one as a network error. In
        // both cases the host tab view is told that filter setup failed.
        mCommonErrorView.setErrorType(NetUtil.isNetworkAvailable(mContext)
                ? CommonErrorView.ErrorType.NOT_RES_NOT_REFRESH_TYPE
                : CommonErrorView.ErrorType.NET_ERROR_TYPE);
        mCommonErrorView.setVisibility(View.VISIBLE);
        mTabView.onInitFilterInfoFailed();
    }

    @Override
    public void onLessonListLoading() {
        mCommonErrorView.setErrorType(CommonErrorView.ErrorType.CUSTOM_LOADING);
        mCommonErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLessonListLoaded(K12LectureDetailInfo k12LectureInfo) {
        // A null result, a null document list or an empty one shows the no-resource view and
        // returns before mDetailInfo, the tab info or the adapter change.
        if (k12LectureInfo == null || k12LectureInfo.documentList == null
                || k12LectureInfo.documentList.isEmpty()) {
            mCommonErrorView.setErrorType(CommonErrorView.ErrorType.NOT_RES_NOT_REFRESH_TYPE);
            mCommonErrorView.setVisibility(View.VISIBLE);
            return;
        }
        mDetailInfo = k12LectureInfo;
        // mDetailInfo must be assigned before this call, since updateTabUI reads it.
        updateTabUI();
        mCommonErrorView.setVisibility(View.GONE);
        mListAdapter.setK12LectureInfo(k12LectureInfo);
    }

    /**
     * Needs mDetailInfo set, and runs its body once per instance. It copies the famous-school and
     * own-school flags. It appends each returned province after the repository's default provinces
     * as a type 1 item with a 1-based id. For example, provinces A and B are added with ids "1"
     * and "2", while the selected area stays the first repository entry. Finally it sends the
     * filter info with this tab's index to the host.
     */
    public void updateTabUI() {
        if (mHasSetTabInfo) {
            return;
        }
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

    private View.OnClickListener mErrorRefreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry reruns the presenter's start with the settings given in initData.
            mK12LessonPresenter.start();
        }
    };

    @Override
    public void onShowGuideView() {
        mTabView.onShowGuideView();
    }


    @Override
    public void onRefreshFavoriteStatus(K12LectureDetailInfo.Document doc) {
        // Redraws every row rather than only the changed document's row.
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        // Passes the adapter's current row count to the presenter, e.g. 20 when twenty documents
        // are listed.
        mK12LessonPresenter.onLoadMore(mListAdapter.getCount());
    }

    @Override
    public void onFavor(K12LectureDetailInfo.Document doc) {
        // Sets the document's favourite flag in the adapter so its row shows the new state.
        mListAdapter.setDocumentFavor(doc, true);
    }

    @Override
    public void onUnFavor(K12LectureDetailInfo.Document doc) {
        mListAdapter.setDocumentFavor(doc, false);
    }

    @Override
    public void onClickItem(K12LectureDetailInfo.Document docInfo) {
        mK12LessonPresenter.openResourceDetailPage(docInfo);
    }

    @Override
    public void onClickItemCollected(K12LectureDetailInfo.Document docInfo) {
        // Collect-icon taps go to the presenter with the document instead of changing the adapter
        // here.
        mK12LessonPresenter.onFavorStatusChanged(docInfo);
    }

    /**
     * Needs the presenter built in initData, so it must not be called before onViewCreated, or
     * mK12LessonPresenter is null.
     */
    public void refreshFragment(K12LessonDetailRequestParam currentParam) {
        mK12LessonPresenter.onRefresh(currentParam);
    }
}
