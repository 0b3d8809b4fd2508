/*
 * Shows one type of resource (documents, videos or books) in a load-more list, either as keyword
 * search results or as a collection list, chosen from the fragment arguments. onViewCreated builds
 * the single adapter for that type, then creates and starts SearchResultRefreshPresenter with this
 * fragment as its view. Loading more asks the presenter for the next page, using the current row
 * count as the offset. The presenter's callbacks feed rows into the adapter or switch the shared
 * CommonErrorView between loading, empty and network-error states. mRequestType decides in every
 * switch which adapter is read or written, and initAdapter creates only that adapter.
 */
package com.baidu.eduai.k12.search.view;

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
import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.frame.app.BizEntranceFragment;
import com.baidu.eduai.k12.home.common.view.CommonErrorView;
import com.baidu.eduai.k12.home.common.view.PullToRefreshView;
import com.baidu.eduai.k12.search.SearchResultItemClickListener;
import com.baidu.eduai.k12.search.SearchResultRefreshContract;
import com.baidu.eduai.k12.search.adapter.SearchResultBookAdapter;
import com.baidu.eduai.k12.search.adapter.SearchResultDocumentAdapter;
import com.baidu.eduai.k12.search.adapter.SearchResultVideoAdapter;
import com.baidu.eduai.k12.search.model.BaseDocInfo;
import com.baidu.eduai.k12.search.model.CollectionDetailInfo;
import com.baidu.eduai.k12.search.model.Document;
import com.baidu.eduai.k12.search.model.SearchResultInfo;
import com.baidu.eduai.k12.search.presenter.SearchResultRefreshPresenter;
import com.baidu.eduai.k12.util.NetUtil;

public class SearchResultFragment extends BizEntranceFragment implements SearchResultRefreshContract.View, OnRefreshListener, OnLoadMoreListener, SearchResultItemClickListener {

    /**
     * Shared overlay for the loading, empty and network-error states; the callbacks below change
     * its type and visibility, never the list itself.
     */
    CommonErrorView mErrorView;
    PullToRefreshView mPullToRefreshView;
    ListView mLectureListView;
    TextView mNetErrorRefreshTv;
    View mRootView;
    Context mContext;
    /**
     * Only the adapter matching mRequestType is created in initAdapter and the other two stay
     * null, which is why the favorite-status methods check for null before calling them.
     */
    SearchResultDocumentAdapter mDocumentAdapter;
    SearchResultVideoAdapter mVideoAdapter;
    SearchResultBookAdapter mBookAdapter;
    SearchResultRefreshPresenter mResultRefreshPresenter;

    private int mSelectedGroupIndex;
    private String mSearchKeyWord;
    private int mRequestType;
    private boolean mIsFromCollection;
    /**
     * Values of the "queryType" argument and of mRequestType; getQueryTypeParam maps them to
     * "doc", "video" and "book" for the presenter.
     */
    public static final int QUERY_TYPE_DOCUMENT = 1;
    public static final int QUERY_TYPE_VIDEO = 2;
    public static final int QUERY_TYPE_BOOK = 3;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ea_k12_search_result_fragment_layout, null);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView runs initAdapter, which sets mIsFromCollection, and
        // initPresenter passes that flag to the presenter, so swapping the calls would hand the
        // presenter false.
        initView();
        initPresenter();
        initData();
    }

    public void setSearchKeyWord(String searchKeyWord) {
        this.mSearchKeyWord = searchKeyWord;
    }

    /**
     * Empties only the adapter of the current type; for a type that is none of the three it does
     * nothing.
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
        // The presenter is created in onViewCreated, so this relies on the view having been
        // created before the fragment is destroyed.
        mResultRefreshPresenter.destroy();
    }

    /**
     * The error view's submit button retries through onRefresh, so a retry takes the same search
     * or collection branch as a refresh.
     */
    private View.OnClickListener mErrorRefreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRefresh();
        }
    };

    private void initView() {
        mErrorView  = (CommonErrorView)mRootView.findViewById(R.id.search_result_error_view);
        mErrorView.setSubmitClickListener(mErrorRefreshClickListener);
        mErrorView.setVisibility(View.GONE);
        mPullToRefreshView = (PullToRefreshView)mRootView.findViewById(R.id.search_result_list_view);
        // Only loading more is enabled; pull-down refresh is turned off, leaving the error view's
        // retry button as the caller of onRefresh within this class.
        mPullToRefreshView.setOnLoadMoreListener(this);
        mPullToRefreshView.setRefreshEnabled(false);
        mLectureListView = mPullToRefreshView.getListView();
        initAdapter();
    }

    protected void initAdapter() {
        // The arguments are read here, so mRequestType and mIsFromCollection are fixed once per
        // view creation; a type matching none of the branches creates no adapter.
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
        mResultRefreshPresenter = new SearchResultRefreshPresenter(mContext, this, mIsFromCollection);
        mResultRefreshPresenter.start();
        // The overlay starts as a loading indicator right after the presenter starts and stays
        // until a callback hides it or switches it to an empty or error state.
        mErrorView.setErrorType(CommonErrorView.ErrorType.CUSTOM_LOADING);
        mErrorView.setVisibility(View.VISIBLE);
    }

    private void initData() {

    }

    /**
     * A null or empty page leaves the list as it is and, when the list has no rows, shows the empty state. The state is the
     * "no favorites" view when the network is available, and the network error view when it is
     * not.
     */
    public void setDocumentInfo(SearchResultInfo.DocumentSearchInfo documentInfo) {
        if (documentInfo == null || documentInfo.documentList.size() == 0) {
            if (mDocumentAdapter.getCount() == 0) {
                CommonErrorView.ErrorType errorType = NetUtil.isNetworkAvailable(mContext) ? CommonErrorView.ErrorType.NOT_FAVORITE_TYPE
                        : CommonErrorView.ErrorType.NET_ERROR_TYPE;
                mErrorView.setErrorType(errorType);
                mErrorView.setVisibility(View.VISIBLE);
            }

        } else {
            mDocumentAdapter.setSearchWord(mSearchKeyWord);
            mDocumentAdapter.setDocumentInfo(documentInfo.documentList);
        }
    }

    /**
     * Video counterpart of setDocumentInfo: an empty page keeps the existing rows and shows the
     * empty state only when the list has no rows.
     */
    public void setVideoInfo(SearchResultInfo.VideoSearchInfo videoInfo) {
        if (videoInfo == null || videoInfo.videoList.size() == 0 ) {
            if (mVideoAdapter.getCount() == 0) {
                CommonErrorView.ErrorType errorType = NetUtil.isNetworkAvailable(mContext) ? CommonErrorView.ErrorType.NOT_FAVORITE_TYPE
                        : CommonErrorView.ErrorType.NET_ERROR_TYPE;

                mErrorView.setErrorType(errorType);
                mErrorView.setVisibility(View.VISIBLE);
            }

        } else {
            mVideoAdapter.setSearchWord(mSearchKeyWord);
            mVideoAdapter.setVideoInfo(videoInfo.videoList);
        }
    }

    /**
     * Book counterpart of setDocumentInfo, with the same empty-page and network rules.
     */
    public void setBookInfo(SearchResultInfo.BookSearchInfo bookInfo) {
        if (bookInfo == null || bookInfo.bookList.size() == 0) {
            if (mBookAdapter.getCount() == 0) {
                CommonErrorView.ErrorType errorType = NetUtil.isNetworkAvailable(mContext) ? CommonErrorView.ErrorType.NOT_FAVORITE_TYPE
                        : CommonErrorView.ErrorType.NET_ERROR_TYPE;

                mErrorView.setErrorType(errorType);
                mErrorView.setVisibility(View.VISIBLE);
            }

        } else {
            mBookAdapter.setSearchWord(mSearchKeyWord);
            mBookAdapter.setBookSearchInfo(bookInfo.bookList);
        }
    }

    /**
     * Updates the favorite mark of docId in the book and video adapters when they exist; the
     * document adapter is updated by onRefreshDocFavorStatusItemView instead. If the active list
     * then has no rows, the "no favorites" state is shown without checking the network.
     */
    public void notifyResFavorStatus(String docId, boolean isFavor) {
        if ( null != mBookAdapter) {
            mBookAdapter.notifyResFavorStatus(docId, isFavor);
        }

        if ( null != mVideoAdapter) {
            mVideoAdapter.notifyResFavorStatus(docId, isFavor);
        }

        int messageCount = 0;
        switch (mRequestType) {
            case QUERY_TYPE_DOCUMENT:
                messageCount = mDocumentAdapter.getCount();
                break;
            case QUERY_TYPE_VIDEO:
                messageCount = mVideoAdapter.getCount();
                break;
            case QUERY_TYPE_BOOK:
                messageCount = mBookAdapter.getCount();
                break;
            default:
                break;
        }

        if (messageCount == 0) {

            mErrorView.setErrorType(CommonErrorView.ErrorType.NOT_FAVORITE_TYPE);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    private int getRequestType() {
        // Defaults to document (1) only when there are no arguments at all; with arguments, the
        // "queryType" value is used as it is.
        int type = 1;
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
            // Calling equals on the constant means a missing "from" value yields false instead of
            // throwing.
            return MyCollectionActivity.INTENT_FROM_COLLECTION.equals(bundle.getString("from"));
        }
        return false;
    }


    /**
     * Each page goes through the set*Info methods, so an empty page is not added and may show the
     * empty state.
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
        // The loading-more indicator is cleared after the page is applied, including for a type
        // matching no case.
        mPullToRefreshView.setLoadingMoreState(false);
    }

    @Override
    public void onLoadMoreFailure() {
        // A failed page leaves the current rows and the error view untouched and only stops the
        // indicator.
        mPullToRefreshView.setLoadingMoreState(false);
    }

    @Override
    public void onShowErrorView() {
        // With a network connection an error is shown as the "no favorites" empty state; without
        // one it is shown as the network error state.
        CommonErrorView.ErrorType errorType = NetUtil.isNetworkAvailable(mContext) ? CommonErrorView.ErrorType.NOT_FAVORITE_TYPE
                : CommonErrorView.ErrorType.NET_ERROR_TYPE;

        mErrorView.setErrorType(errorType);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefreshSuccess(SearchResultInfo resultInfo) {
        // Unlike onLoadMoreSuccess, the list goes straight to the adapter without the null or
        // empty check and without the search word, and the overlay is hidden whatever the list
        // holds.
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
    
    @Override
    public void onRefreshResourceFavoriteStatus(String courseId, boolean isFav) {
        // Uses notifyFavorStatus, keyed by courseId, on the video and book adapters; document rows
        // are not touched here.
        if (mVideoAdapter != null) {
            mVideoAdapter.notifyFavorStatus(courseId, isFav);
        }

        if (mBookAdapter != null) {
            mBookAdapter.notifyFavorStatus(courseId, isFav);
        }
    }


    @Override
    public void onGetCollectionSuccess(CollectionDetailInfo collectionInfo) {
        int messageCount = 0;
        switch (mRequestType) {
            case QUERY_TYPE_DOCUMENT:
                // The raw collection entries are converted to the list type of the current adapter
                // before being set.
                mDocumentAdapter.setDocumentInfo(CollectionDetailInfo.toDocumentList(collectionInfo.collecitonList));
                messageCount = mDocumentAdapter.getCount();
                break;
            case QUERY_TYPE_VIDEO:
                mVideoAdapter.setVideoInfo(CollectionDetailInfo.toVideoList(collectionInfo.collecitonList));
                messageCount = mVideoAdapter.getCount();
                break;
            case QUERY_TYPE_BOOK:
                mBookAdapter.setBookSearchInfo(CollectionDetailInfo.toBookList(collectionInfo.collecitonList));
                messageCount = mBookAdapter.getCount();
                break;
            default:
                break;
        }

        mPullToRefreshView.setLoadingMoreState(false);
        // If there are rows, the overlay is hidden. If there are no rows and no collection
        // entries, the "no favorites" state is shown. If there are no rows but the collection is
        // not empty, the overlay is also hidden, leaving a blank list.
        if ( 0 != messageCount ) {
            mErrorView.setVisibility(View.GONE);
        } else if ( null == collectionInfo || null == collectionInfo.collecitonList || collectionInfo.collecitonList.isEmpty()){
            mErrorView.setErrorType(CommonErrorView.ErrorType.NOT_FAVORITE_TYPE);
            mErrorView.setVisibility(View.VISIBLE);
        } else {
            mErrorView.setVisibility(View.GONE);
        }

    }


    @Override
    public void onRefreshDocFavorStatusItemView(Document docItem) {
         // Only the document adapter takes per-item updates here; the row count below then decides
         // whether the "no favorites" state appears, as in notifyResFavorStatus.
         if ( null != mDocumentAdapter) {
             mDocumentAdapter.notifyResFavorStatus(docItem.id, docItem.isCollection);
         }

        int messageCount = 0;
        switch (mRequestType) {
            case QUERY_TYPE_DOCUMENT:
                messageCount = mDocumentAdapter.getCount();
                break;
            case QUERY_TYPE_VIDEO:
                messageCount = mVideoAdapter.getCount();
                break;
            case QUERY_TYPE_BOOK:
                messageCount = mBookAdapter.getCount();
                break;
            default:
                break;
        }

        if (messageCount == 0) {

            mErrorView.setErrorType(CommonErrorView.ErrorType.NOT_FAVORITE_TYPE);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onQueryError() {
        // Existing rows stay visible after an error; the empty or network-error state only
        // replaces a list that has no rows.
        mPullToRefreshView.setLoadingMoreState(false);

        int messageCount = 0;
        switch (mRequestType) {
            case QUERY_TYPE_DOCUMENT:
                messageCount = mDocumentAdapter.getCount();
                break;
            case QUERY_TYPE_VIDEO:
                messageCount = mVideoAdapter.getCount();
                break;
            case QUERY_TYPE_BOOK:
                messageCount = mBookAdapter.getCount();
                break;
            default:
                break;
        }

        if ( messageCount == 0 ) {

            CommonErrorView.ErrorType errorType = NetUtil.isNetworkAvailable(mContext) ? CommonErrorView.ErrorType.NOT_FAVORITE_TYPE
                    : CommonErrorView.ErrorType.NET_ERROR_TYPE;

            mErrorView.setErrorType(errorType);
            mErrorView.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onLoadMore() {
        // Paging is offset-based: the offset is the row count already shown, e.g. with 20
        // documents loaded the next request asks for pn 20 of type "doc".
        if (!mIsFromCollection) {
            mResultRefreshPresenter.queryResourceByType(mSearchKeyWord, getQueryTypeParam(), getQueryPnParam());
        } else {
            mResultRefreshPresenter.queryCollection(getQueryTypeParam(), getQueryPnParam());
        }
    }


    @Override
    public String getQueryTypeParam() {
        // A type matching no case yields an empty string.
        String stype = "";
        switch (mRequestType) {
            case QUERY_TYPE_DOCUMENT:
                stype = "doc";
                break;
            case QUERY_TYPE_VIDEO:
                stype = "video";
                break;
            case QUERY_TYPE_BOOK:
                stype = "book";
                break;
            default:
                break;
        }

        return stype;
    }

    @Override
    public void setPresenter(SearchResultRefreshPresenter presenter) {

    }

    @Override
    public void onQueryResult(SearchResultInfo resultInfo) {

    }

    public int getQueryPnParam() {
        // Returns 0 for a type matching no case, the same offset as a first page.
        int pnParam = 0;
        switch (mRequestType) {
            case QUERY_TYPE_DOCUMENT:
                pnParam = mDocumentAdapter.getCount();
                break;
            case QUERY_TYPE_VIDEO:
                pnParam = mVideoAdapter.getCount();
                break;
            case QUERY_TYPE_BOOK:
                pnParam = mBookAdapter.getCount();
                break;
            default:
                break;
        }
        return pnParam;
    }

    @Override
    public void onFavor() {

    }

    @Override
    public void onUnFavor() {

    }

    @Override
    public void onRefresh() {
        // A search refresh restarts at offset 0 and leaves the overlay as it is; a collection
        // refresh uses the current row count as the offset and shows the loading overlay until a
        // callback replaces it.
        if (!mIsFromCollection) {
            mResultRefreshPresenter.queryResourceByType(mSearchKeyWord, getQueryTypeParam(), 0);

        } else {
            mResultRefreshPresenter.queryCollection(getQueryTypeParam(), getQueryPnParam());
            mErrorView.setErrorType(CommonErrorView.ErrorType.CUSTOM_LOADING);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClickItem(BaseDocInfo docInfo) {
        // Adapter clicks are forwarded to the presenter: a plain item click opens the detail page,
        // and the collected callback goes to onFavorStatusChanged.
        mResultRefreshPresenter.openResourceDetailPage(docInfo);
    }

    @Override
    public void onClickItemCollected(BaseDocInfo docInfo) {
        mResultRefreshPresenter.onFavorStatusChanged(docInfo);
    }


}
