/*
 * Lists one subject's documents, books and videos of one resource type, page by page. newInstance
 * stores the subject id, the resource type id and the id of a touch interception view group in the
 * host activity. onViewCreated reads them back, builds the list, the footer and the error view,
 * and then creates and starts a TimetableSubjectDocPresenter. The presenter reports back through
 * the Contract.View callbacks, which switch CommonErrorView between its loading, network-error and
 * no-data states and fill the SearchResultDocumentAdapter. Scrolling to the footer asks for the
 * next page, and a tap on an item opens the matching reader or web page.
 */
package com.baidu.eduai.colleges.home.timetable.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.baidu.eduai.colleges.home.common.DocCallbackHelper;
import com.baidu.eduai.colleges.home.common.view.CommonErrorView;
import com.baidu.eduai.colleges.home.common.view.HomeCostVideoWebActivity;
import com.baidu.eduai.colleges.home.common.view.TraceBookWebActivity;
import com.baidu.eduai.colleges.home.common.view.TraceVideoWebActivity;
import com.baidu.eduai.colleges.home.timetable.TimetableSubjectDocContract;
import com.baidu.eduai.colleges.home.timetable.layout.LoadingFooterLayout;
import com.baidu.eduai.colleges.home.timetable.presenter.TimetableSubjectDocPresenter;
import com.baidu.eduai.colleges.search.SearchResultItemClickListener;
import com.baidu.eduai.colleges.search.adapter.SearchResultDocumentAdapter;
import com.baidu.eduai.colleges.search.model.BaseDocInfo;
import com.baidu.eduai.colleges.search.model.Book;
import com.baidu.eduai.colleges.search.model.Document;
import com.baidu.eduai.colleges.search.model.Video;
import com.baidu.eduai.colleges.trace.EventTraceLog;
import com.baidu.eduai.colleges.util.ClickUtil;
import com.baidu.eduai.colleges.util.ShowDialogUtil;
import com.baidu.eduai.colleges.util.ShowToastUtil;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.app.BizEntranceFragment;
import com.baidu.eduai.frame.app.EduAiApplication;
import com.baidu.eduai.reader.wk.DocReaderController;
import com.baidu.eduai.reader.wk.DocReaderControllerFactory;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.Scrollable;

import java.util.List;

public class SubjectDocFragment extends BizEntranceFragment implements SearchResultItemClickListener,
        TimetableSubjectDocContract.View {
    private static final String BUNDLE_KEY_SUBJECT_ID = "bundle_key_subject_id";
    private static final String BUNDLE_KEY_RES_TYPE_ID = "bundle_key_res_type_id";
    private static final String BUNDLE_KEY_INTERCEPTION_VIEW_GROUP_ID = "bundle_key_interception_view_group_id";

    private long mSubjectId;
    private String mResTypeId;
    private int mInterceptionViewGroupId;

    private CommonErrorView mErrorView;
    private ObservableListView mListView;
    private Context mContext;
    private LoadingFooterLayout mLoadingFooter;
    private SearchResultDocumentAdapter mDocumentAdapter;
    private TimetableSubjectDocContract.Presenter mPresenter;
    private View mRootView;

    public static SubjectDocFragment newInstance(long subjectId, String resTypeId,
                                                 int touchInterceptionViewGroupId) {
        // The values go into the fragment arguments rather than fields, so they survive when the
        // framework recreates the fragment. onViewCreated reads them back.
        Bundle args = new Bundle();
        args.putLong(BUNDLE_KEY_SUBJECT_ID, subjectId);
        args.putString(BUNDLE_KEY_RES_TYPE_ID, resTypeId);
        args.putInt(BUNDLE_KEY_INTERCEPTION_VIEW_GROUP_ID, touchInterceptionViewGroupId);
        SubjectDocFragment fragment = new SubjectDocFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attached context is kept for the adapter, the reader controller and the
        // FragmentActivity cast in onClickItem.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ea_timetable_subject_doc_fragment, null);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the fields keep their defaults: subject id 0, a null type id and view
        // group id 0.
        if (args != null) {
            mSubjectId = args.getLong(BUNDLE_KEY_SUBJECT_ID);
            mResTypeId = args.getString(BUNDLE_KEY_RES_TYPE_ID);
            mInterceptionViewGroupId = args.getInt(BUNDLE_KEY_INTERCEPTION_VIEW_GROUP_ID);
        }
        // initView must run first, because initPresenter uses the mErrorView and mLoadingFooter
        // that initView creates. The retry listener set in initView reads mPresenter only when it
        // is clicked.
        initView();
        initPresenter();
    }

    private void initPresenter() {
        hideFooterLoading();
        // Until the first response arrives, the error view serves as the loading indicator.
        // onLoadedSuccess hides it, while onLoadedFailed and onLoadNoData switch its type.
        mErrorView.setErrorType(CommonErrorView.ErrorType.CUSTOM_LOADING);
        mErrorView.setVisibility(View.VISIBLE);
        mPresenter = new TimetableSubjectDocPresenter(getActivity(), mSubjectId, mResTypeId, this);
        mPresenter.start();
    }

    private void initView() {
        mErrorView = (CommonErrorView) mRootView.findViewById(R.id.ea_timetable_subject_doc_error_view);
        mErrorView.setSubmitClickListener(new View.OnClickListener() {
            // Retry restarts the presenter, making the same call as initPresenter.
            @Override
            public void onClick(View v) { mPresenter.start(); }
        });
        mErrorView.setVisibility(View.GONE);

        mListView = (ObservableListView) mRootView.findViewById(R.id.ea_timetable_subject_doc_list_view);
        // The interception view group is looked up in the hosting activity by the id from the
        // arguments. That id must therefore exist in the activity's views, not in this fragment's.
        mListView.setTouchInterceptionViewGroup((ViewGroup) getActivity().findViewById(mInterceptionViewGroupId));
        mListView.setScrollViewCallbacks(new MyObservableScrollViewCallbacks());
        mDocumentAdapter = new SearchResultDocumentAdapter(mContext);
        mListView.setAdapter(mDocumentAdapter);

        mDocumentAdapter.setResultItemClickListener(this);
        mDocumentAdapter.setFromCollection(false);
        mLoadingFooter = new LoadingFooterLayout(getActivity());
        mLoadingFooter.setVisibility(View.GONE);
        // Paging stays off until a successful load reports hasMore.
        mLoadingFooter.setCanLoad(false);

        // The footer is added as not selectable and sits after the adapter's rows, at position
        // getCount().
        mListView.addFooterView(mLoadingFooter, null, false);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The loading flag blocks a second loadMoreDocList while one is pending. canLoad
                // turns false once the presenter reports no more pages.
                if (mLoadingFooter.isLoading()) {
                    return;
                }
                if (! mLoadingFooter.canLoad()) {
                    return;
                }
                int lastVisiblePos = view.getLastVisiblePosition();
                // The footer follows the rows, so reaching it means the last visible position
                // equals the row count. For example, with 20 documents the rows are 0 to 19 and
                // the footer is 20, so 20 == 20 asks for the next page. The check runs only on
                // scroll state changes.
                if (mDocumentAdapter != null && lastVisiblePos == mDocumentAdapter.getCount()) {
                    mLoadingFooter.setLoading(true);
                    mLoadingFooter.setVisibility(View.VISIBLE);
                    mPresenter.loadMoreDocList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public Scrollable getScrollable() {
        return mListView;
    }

    @Override
    public void onClickItem(final BaseDocInfo docInfo) {
        // Quick repeated taps are dropped, so one click opens one reader or page.
        if (ClickUtil.isFastClick()) {
            return;
        }
        final String eid = docInfo.id;
        final String title = docInfo.title;
        final String url = docInfo.url;
        if (docInfo instanceof Document) {
            final Document tmpDocInfo = (Document) docInfo;
            float score = ((Document) docInfo).score;
            boolean isCollection = docInfo.isCollection;
            // Documents open in the reader. The callback chain below keeps the list's favourite
            // mark in step with changes made inside the reader.
            DocReaderController docReaderController = DocReaderControllerFactory.getDocController(mContext, eid, score, true, isCollection);

            DocCallbackHelper favoriteOpHelper = new DocCallbackHelper(mContext);
            favoriteOpHelper.setIDocFavoriteCallback(new DocCallbackHelper.IDocFavoriteCallback() {
                @Override
                public void onDocFavorite(String docId, boolean isCollection) {
                    // Only the document that was opened is updated. The adapter is then refreshed
                    // so the row redraws its collection state.
                    if (docId.equals(tmpDocInfo.id)) {
                        tmpDocInfo.isCollection = isCollection;
                        mDocumentAdapter.notifyDataSetChanged();
                    }
                }
            });
            docReaderController.setIDocReaderCallback(
                    favoriteOpHelper.getDocCallback(
                            eid, docInfo.resourceType,
                            ((Document) docInfo).type, title, isCollection)
            );
            docReaderController.openDoc();
        } else if (docInfo instanceof Book) { //book
            // Books are started through the application context rather than mContext.
            TraceBookWebActivity.startSelf(EduAiApplication.getApplication(),
                    docInfo.title, docInfo.url, docInfo.isCollection, eid);

            EventTraceLog.onResDisplay(eid, "3");
        } else if (docInfo instanceof Video) { //video
            // A paid video opens only when ShowDialogUtil.schoolServiceCheck returns false.
            // mContext must be a FragmentActivity on this path, or the cast throws.
            if (((Video)docInfo).cost > 0){ // 付费资源
                if (!ShowDialogUtil.schoolServiceCheck(
                        (FragmentActivity) mContext)) {
                    HomeCostVideoWebActivity.startSelf(mContext, title, eid, ((Video)docInfo).cost, url, docInfo.isCollection);
                }
            } else {// 免费资源
                TraceVideoWebActivity.startSelf(mContext, title, url, docInfo.isCollection, eid);
                EventTraceLog.onResDisplay(eid, "2");
            }
        }
        // This is logged for every item that passes the fast click check, whether or not a page
        // was opened.
        EventTraceLog.onLessonResItemClick();
    }

    @Override
    public void onClickItemCollected(BaseDocInfo docInfo) {
        // A favourite toggle made on the row itself goes straight to the presenter.
        mPresenter.onFavorStatusChanged(docInfo);
    }

    @Override
    public void setPresenter(TimetableSubjectDocContract.Presenter presenter) {}

    @Override
    public void onLoadedFailed() {
        // Hides any pending footer and shows the network error state, whose submit button retries
        // through mPresenter.start().
        hideFooterLoading();
        mErrorView.setErrorType(CommonErrorView.ErrorType.NET_ERROR_TYPE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadMoreFailed() {
        // A failed page keeps the rows already shown and only resets the footer. canLoad is
        // unchanged, so the next scroll to the end tries again.
        hideFooterLoading();
        ShowToastUtil.showToast(getActivity(), "加载更多失败");
    }

    @Override
    public void onLoadedSuccess(List<Document> docInfoList, boolean hasMore) {
        hideFooterLoading();
        mLoadingFooter.setCanLoad(hasMore);
        mErrorView.setVisibility(View.GONE);
        // A first-page result replaces the list, because the adapter is cleared before the new
        // documents are set.
        mDocumentAdapter.clearInfo();
        mDocumentAdapter.setDocumentInfo(docInfoList);
    }

    @Override
    public void onLoadedMoreSuccess(List<Document> docInfoList, boolean hasMore) {
        mErrorView.setVisibility(View.GONE);
        // Unlike onLoadedSuccess, there is no clearInfo call here. The page goes straight to
        // setDocumentInfo, then the footer is reset and paging follows hasMore.
        mDocumentAdapter.setDocumentInfo(docInfoList);
        hideFooterLoading();
        mLoadingFooter.setCanLoad(hasMore);
    }

    @Override
    public void onLoadNoData() {// 当前课程无数据
        // This is a no-data state without refresh, and the footer is not touched on this path.
        mErrorView.setErrorType(CommonErrorView.ErrorType.NOT_RES_NOT_REFRESH_TYPE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    private void hideFooterLoading() {
        // Clearing the loading flag is what allows onScrollStateChanged to ask for another page.
        mLoadingFooter.setLoading(false);
        mLoadingFooter.setVisibility(View.GONE);
    }

    /**
     * These scroll callbacks are registered on the list, but all three are empty.
     */
    class MyObservableScrollViewCallbacks implements ObservableScrollViewCallbacks {
        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {}

        @Override
        public void onDownMotionEvent() {}

        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {}
    }
}
