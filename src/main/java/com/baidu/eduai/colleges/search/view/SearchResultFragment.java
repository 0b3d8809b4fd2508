/*
 * Shows one kind of resource (document, video or book) in a paged list, either as keyword search
 * results or as the user's collection, chosen from the fragment arguments "queryType" and "from".
 * onViewCreated builds the views and the one adapter matching the type first, which also sets the
 * collection flag, and only then creates the presenter that reads that flag. The presenter calls
 * back into the contract methods, which fill the active adapter, stop the load-more indicator and
 * switch a shared error view between loading, empty, network-error and hidden. The active
 * adapter's row count is the paging offset for each load-more request, and it decides when the
 * empty state shows.
 */
package com.baidu.eduai.colleges.search.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.baidu.eduai.colleges.home.common.view.CommonErrorView;
import com.baidu.eduai.colleges.home.common.view.PullToRefreshView;
import com.baidu.eduai.colleges.search.SearchResultItemClickListener;
import com.baidu.eduai.colleges.search.SearchResultRefreshContract;
import com.baidu.eduai.colleges.search.adapter.SearchResultBookAdapter;
import com.baidu.eduai.colleges.search.adapter.SearchResultDocumentAdapter;
import com.baidu.eduai.colleges.search.adapter.SearchResultVideoAdapter;
import com.baidu.eduai.colleges.search.model.BaseDocInfo;
import com.baidu.eduai.colleges.search.model.CollectionDetailInfo;
import com.baidu.eduai.colleges.search.model.Document;
import com.baidu.eduai.colleges.search.model.SearchResultInfo;
import com.baidu.eduai.colleges.search.presenter.SearchResultRefreshPresenter;
import com.baidu.eduai.colleges.util.NetUtil;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.app.BizEntranceFragment;

public class SearchResultFragment extends BizEntranceFragment implements SearchResultRefreshContract.View, OnRefreshListener, OnLoadMoreListener, SearchResultItemClickListener {
    /**
     * Set in onAttach; used to build the adapter and presenter and to check the network state.
     */
    Context mContext;
    View mRootView;
    PullToRefreshView mPullToRefreshView;
    CommonErrorView mErrorView;
    ListView mLectureListView;
    TextView mNetErrorRefreshTv;

    SearchResultRefreshPresenter mResultRefreshPresenter;

    SearchResultDocumentAdapter mDocumentAdapter;
    SearchResultVideoAdapter mVideoAdapter;
    SearchResultBookAdapter mBookAdapter;
    /**
     * Set from outside through setSearchKeyWord; sent with each search query and handed to the
     * adapter with each non-empty page.
     */
    private String mSearchKeyWord;

    /**
     * One of the QUERY_TYPE constants, read from the arguments in initAdapter; only the adapter
     * for this type is created, so the other two stay null.
     */
    private int mRequestType;
    private int mSelectedGroupIndex;

    /**
     * Values carried in the "queryType" argument; getQueryTypeParam maps them to the strings
     * "doc", "video" and "book" sent with requests.
     */
    public static final int QUERY_TYPE_DOCUMENT = 1;
    public static final int QUERY_TYPE_VIDEO = 2;
    public static final int QUERY_TYPE_BOOK = 3;
    /**
     * True when the "from" argument matches the collection screen; then load-more and refresh
     * query the collection instead of searching.
     */
    private boolean mIsFromCollection;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ea_colleges_search_result_fragment_layout, null);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initPresenter, because initAdapter sets mIsFromCollection and
        // the presenter is built with it.
        initView();
        initPresenter();
        initData();
    }

    public void setSearchKeyWord(String keyWord) {
        mSearchKeyWord = keyWord;
    }

    /**
     * Clears only the active adapter, since the others were never created; a type outside 1 to 3
     * clears nothing.
     */
    public void clearAdapter() {
        switch (mRequestType) {
            case QUERY_TYPE_DOCUMENT:
                mDocumentAdapter.clearInfo();
                break;
            case QUERY_TYPE_VIDEO:
                mVideoAdapter.clearInfo();
                break;
            case QUERY_TYPE_BOOK:
                mBookAdapter.clearInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mResultRefreshPresenter.destroy();
    }

    private void initView() {
        mErrorView = (CommonErrorView) mRootView.findViewById(R.id.search_result_error_view);
        mErrorView.setSubmitClickListener(mErrorRefreshClickListener);
        mErrorView.setVisibility(View.GONE);
        mPullToRefreshView = (PullToRefreshView) mRootView.findViewById(R.id.search_result_list_view);
        mPullToRefreshView.setOnLoadMoreListener(this);
        // The pull-down refresh gesture is off, so rows arrive only through load-more; onRefresh
        // is reached from the error view's button.
        mPullToRefreshView.setRefreshEnabled(false);
        mLectureListView = mPullToRefreshView.getListView();

        initAdapter();
    }

    /**
     * The error view's button retries by running onRefresh.
     */
    private View.OnClickListener mErrorRefreshClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onRefresh();
        }
    };

    /**
     * A "queryType" outside 1 to 3 creates no adapter at all; each created adapter reports item
     * and favorite clicks back to this fragment.
     */
    protected void initAdapter() {
        mRequestType = getRequestType();
        mIsFromCollection = isFromCollection();
        if (mRequestType == QUERY_TYPE_DOCUMENT) {
            mDocumentAdapter = new SearchResultDocumentAdapter(mContext);
            mLectureListView.setAdapter(mDocumentAdapter);
            mDocumentAdapter.setResultItemClickListener(this);
            mDocumentAdapter.setFromCollection(mIsFromCollection);
        } else if (mRequestType == QUERY_TYPE_VIDEO) {
            mVideoAdapter = new SearchResultVideoAdapter(mContext);
            mLectureListView.setAdapter(mVideoAdapter);
            mVideoAdapter.setResultItemClickListener(this);
            mVideoAdapter.setFromCollection(mIsFromCollection);
        } else if (mRequestType == QUERY_TYPE_BOOK) {
            mBookAdapter = new SearchResultBookAdapter(mContext);
            mLectureListView.setAdapter(mBookAdapter);
            mBookAdapter.setResultItemClickListener(this);
            mBookAdapter.setFromCollection(mIsFromCollection);
        }
    }

    private void initPresenter() {
        // The presenter gets the collection flag so it knows which kind of request it serves.
        mResultRefreshPresenter = new SearchResultRefreshPresenter(mContext, this, mIsFromCollection);
        mResultRefreshPresenter.start();
        // The loading state stays visible until a result or error callback changes or hides the
        // error view.
        mErrorView.setErrorType(CommonErrorView.ErrorType.CUSTOM_LOADING);
        mErrorView.setVisibility(View.VISIBLE);
    }

    private void initData() {
    }

    /**
     * A null or empty page shows "not favorite" while the network is up, and the network error
     * otherwise, when the list has no rows. The listed items are left as they are.
     */
    public void setDocumentInfo(SearchResultInfo.DocumentSearchInfo documentSearchInfo) {
        if (documentSearchInfo != null && documentSearchInfo.documentList.size() != 0) {
            mDocumentAdapter.setSearchWord(mSearchKeyWord);
            mDocumentAdapter.setDocumentInfo(documentSearchInfo.documentList);
        } else if (mDocumentAdapter.getCount() == 0) {
            mErrorView.setErrorType(NetUtil.isNetworkAvailable(mContext) ? CommonErrorView.ErrorType.NOT_FAVORITE_TYPE
                    : CommonErrorView.ErrorType.NET_ERROR_TYPE);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule as setDocumentInfo, for video pages.
     */
    public void setVideoInfo(SearchResultInfo.VideoSearchInfo videoSearchInfo) {
        if (videoSearchInfo != null && videoSearchInfo.videoList.size() != 0) {
            mVideoAdapter.setSearchWord(mSearchKeyWord);
            mVideoAdapter.setVideoInfo(videoSearchInfo.videoList);
        } else if (mVideoAdapter.getCount() == 0) {
            mErrorView.setErrorType(NetUtil.isNetworkAvailable(mContext) ? CommonErrorView.ErrorType.NOT_FAVORITE_TYPE
                    : CommonErrorView.ErrorType.NET_ERROR_TYPE);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule as setDocumentInfo, for book pages.
     */
    public void setBookInfo(SearchResultInfo.BookSearchInfo bookInfo) {
        if (bookInfo != null && bookInfo.bookList.size() != 0) {
            mBookAdapter.setSearchWord(mSearchKeyWord);
            mBookAdapter.setBookSearchInfo(bookInfo.bookList);
        } else if (mBookAdapter.getCount() == 0) {
            mErrorView.setErrorType(NetUtil.isNetworkAvailable(mContext) ? CommonErrorView.ErrorType.NOT_FAVORITE_TYPE
                    : CommonErrorView.ErrorType.NET_ERROR_TYPE);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes a favorite change to the book and video adapters when they exist; the document
     * adapter is not touched here. If the active list then has no rows, the "not favorite" empty
     * state shows whatever the network state.
     */
    public void notifyResFavorStatus(String id, boolean favorStatus) {

        if (mBookAdapter != null) {
            mBookAdapter.notifyResFavorStatus(id, favorStatus);
        }

        if (mVideoAdapter != null) {
            mVideoAdapter.notifyResFavorStatus(id, favorStatus);
        }

        int resCount = 0;
        switch (mRequestType) {
            case QUERY_TYPE_DOCUMENT:
                resCount = mDocumentAdapter.getCount();
                break;
            case QUERY_TYPE_VIDEO:
                resCount = mVideoAdapter.getCount();
                break;
            case QUERY_TYPE_BOOK:
                resCount = mBookAdapter.getCount();
                break;
            default:
                break;
        }
        if (resCount == 0) {
            mErrorView.setErrorType(CommonErrorView.ErrorType.NOT_FAVORITE_TYPE);
            mErrorView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Without arguments the type defaults to document; with arguments but no "queryType" key,
     * Bundle.getInt returns 0, which matches no type.
     */
    private int getRequestType() {
        int type = QUERY_TYPE_DOCUMENT;
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("queryType");
        }
        Log.d("ZQY", "stype is" + type);
        return type;
    }

    private boolean isFromCollection() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // equals is called on the constant, so a missing "from" value gives false.
            return MyCollectionActivity.INTENT_FROM_COLLECTION.equals(bundle.getString("from"));
        }
        return false;
    }

    @Override
    public void onQueryResult(SearchResultInfo resultInfo) {
    }

    /**
     * Routes the section of the page that matches the active type to its setter, whose empty-page
     * rule may show the error view, then stops the load-more indicator.
     */
    @Override
    public void onLoadMoreSuccess(SearchResultInfo resultInfo) {
        switch (mRequestType) {
            case QUERY_TYPE_DOCUMENT:
                setDocumentInfo(resultInfo.documentInfo);
                break;
            case QUERY_TYPE_VIDEO:
                setVideoInfo(resultInfo.videoInfo);
                break;
            case QUERY_TYPE_BOOK:
                setBookInfo(resultInfo.bookInfo);
                break;
            default:
                break;
        }
        mPullToRefreshView.setLoadingMoreState(false);
    }

    @Override
    public void onLoadMoreFailure() {
        mPullToRefreshView.setLoadingMoreState(false);
    }

    /**
     * Chooses the empty state when the network is up and the network error otherwise, whatever the
     * list holds.
     */
    @Override
    public void onShowErrorView() {
        mErrorView.setErrorType(NetUtil.isNetworkAvailable(mContext) ? CommonErrorView.ErrorType.NOT_FAVORITE_TYPE
                : CommonErrorView.ErrorType.NET_ERROR_TYPE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Hands the first page to the active adapter, stops the load-more indicator and hides any
     * loading or error state.
     */
    @Override
    public void onRefreshSuccess(SearchResultInfo resultInfo) {
        switch (mRequestType) {
            case QUERY_TYPE_DOCUMENT:
                mDocumentAdapter.setDocumentInfo(resultInfo.documentInfo.documentList);
                break;
            case QUERY_TYPE_VIDEO:
                mVideoAdapter.setVideoInfo(resultInfo.videoInfo.videoList);
                break;
            case QUERY_TYPE_BOOK:
                mBookAdapter.setBookSearchInfo(resultInfo.bookInfo.bookList);
                break;
            default:
                break;
        }
        mPullToRefreshView.setLoadingMoreState(false);
        mErrorView.setVisibility(View.GONE);
    }

    /**
     * Converts the collection entries into items of the active type. The empty state shows only
     * when the collection itself is empty. If it has entries but none become rows of this type,
     * the error view is just hidden.
     */
    @Override
    public void onGetCollectionSuccess(CollectionDetailInfo collectionInfo) {
        int resCount = 0;
        switch (mRequestType) {
            case QUERY_TYPE_DOCUMENT:
                mDocumentAdapter.setDocumentInfo(CollectionDetailInfo.toDocumentList(collectionInfo.collecitonList));
                resCount = mDocumentAdapter.getCount();
                break;
            case QUERY_TYPE_VIDEO:
                mVideoAdapter.setVideoInfo(CollectionDetailInfo.toVideoList(collectionInfo.collecitonList));
                resCount = mVideoAdapter.getCount();
                break;
            case QUERY_TYPE_BOOK:
                mBookAdapter.setBookSearchInfo(CollectionDetailInfo.toBookList(collectionInfo.collecitonList));
                resCount = mBookAdapter.getCount();
                break;
            default:
                break;
        }
        mPullToRefreshView.setLoadingMoreState(false);
        if (resCount != 0) {
            mErrorView.setVisibility(View.GONE);
        } else if (collectionInfo == null || collectionInfo.collecitonList == null || collectionInfo.collecitonList.isEmpty()) {
            mErrorView.setErrorType(CommonErrorView.ErrorType.NOT_FAVORITE_TYPE);
            mErrorView.setVisibility(View.VISIBLE);
        } else {
            mErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Only the document adapter takes this change; the empty check then runs on whichever adapter
     * is active.
     */
    @Override
    public void onRefreshDocFavorStatusItemView(Document itemInfo) {
        if (mDocumentAdapter != null) {
            mDocumentAdapter.notifyResFavorStatus(itemInfo.id, itemInfo.isCollection);
        }
        int resCount = 0;
        switch (mRequestType) {
            case QUERY_TYPE_DOCUMENT:
                resCount = mDocumentAdapter.getCount();
                break;
            case QUERY_TYPE_VIDEO:
                resCount = mVideoAdapter.getCount();
                break;
            case QUERY_TYPE_BOOK:
                resCount = mBookAdapter.getCount();
                break;
            default:
                break;
        }
        if (resCount == 0) {
            mErrorView.setErrorType(CommonErrorView.ErrorType.NOT_FAVORITE_TYPE);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses notifyFavorStatus rather than notifyResFavorStatus on the video and book adapters and
     * does no empty-state check.
     */
    @Override
    public void onRefreshResourceFavoriteStatus(String docId, boolean favorStatus) {
        if (mVideoAdapter != null) {
            mVideoAdapter.notifyFavorStatus(docId, favorStatus);
        }

        if (mBookAdapter != null) {
            mBookAdapter.notifyFavorStatus(docId, favorStatus);
        }
    }

    /**
     * Stops the indicator; the list keeps its rows, and the empty or network-error state shows
     * only when it has none.
     */
    @Override
    public void onQueryError() {
        mPullToRefreshView.setLoadingMoreState(false);
        int resCount = 0;
        switch (mRequestType) {
            case QUERY_TYPE_DOCUMENT:
                resCount = mDocumentAdapter.getCount();
                break;
            case QUERY_TYPE_VIDEO:
                resCount = mVideoAdapter.getCount();
                break;
            case QUERY_TYPE_BOOK:
                resCount = mBookAdapter.getCount();
                break;
            default:
                break;
        }
        if (resCount == 0) {
            mErrorView.setErrorType(NetUtil.isNetworkAvailable(mContext) ? CommonErrorView.ErrorType.NOT_FAVORITE_TYPE
                    : CommonErrorView.ErrorType.NET_ERROR_TYPE);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The offset is the current row count; with 20 rows loaded the next request asks from 20.
     */
    @Override
    public void onLoadMore() {
        if (!mIsFromCollection) {
            mResultRefreshPresenter.queryResourceByType(mSearchKeyWord, getQueryTypeParam(), getQueryPnParam());
        } else {
            mResultRefreshPresenter.queryCollection(getQueryTypeParam(), getQueryPnParam());
        }
    }

    /**
     * A type outside 1 to 3 gives an empty string.
     */
    @Override
    public String getQueryTypeParam() {
        String s;
        switch (mRequestType) {
            case QUERY_TYPE_DOCUMENT:
                s = "doc";
                break;
            case QUERY_TYPE_VIDEO:
                s = "video";
                break;
            case QUERY_TYPE_BOOK:
                s = "book";
                break;
            default:
                s = "";
                break;
        }
        return s;
    }

    /**
     * Number of rows already in the active adapter, used as the paging offset; 0 for an unknown
     * type.
     */
    public int getQueryPnParam() {
        int count;
        switch (mRequestType) {
            case QUERY_TYPE_DOCUMENT:
                count = mDocumentAdapter.getCount();
                break;
            case QUERY_TYPE_VIDEO:
                count = mVideoAdapter.getCount();
                break;
            case QUERY_TYPE_BOOK:
                count = mBookAdapter.getCount();
                break;
            default:
                count = 0;
                break;
        }
        return count;
    }

    @Override
    public void onFavor() {
    }

    @Override
    public void onUnFavor() {
    }

    @Override
    public void onRefresh() {
        // Collection mode requests from the current row count and shows the loading state; search
        // mode restarts from offset 0 without changing the error view.
        if (mIsFromCollection) {
            mResultRefreshPresenter.queryCollection(getQueryTypeParam(), getQueryPnParam());
            mErrorView.setErrorType(CommonErrorView.ErrorType.CUSTOM_LOADING);
            mErrorView.setVisibility(View.VISIBLE);
        } else {
            mResultRefreshPresenter.queryResourceByType(mSearchKeyWord, getQueryTypeParam(), 0);
        }
    }

    @Override
    public void setPresenter(SearchResultRefreshPresenter presenter) {

    }

    /**
     * Both click callbacks come from the active adapter and are handed to the presenter.
     */
    @Override
    public void onClickItem(BaseDocInfo docInfo) {
        mResultRefreshPresenter.openResourceDetailPage(docInfo);

    }

    @Override
    public void onClickItemCollected(BaseDocInfo docInfo) {
        mResultRefreshPresenter.onFavorStatusChanged(docInfo);
    }
}
