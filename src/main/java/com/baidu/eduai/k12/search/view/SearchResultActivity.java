/*
 * Drives a search screen: typing in the top-bar field shows either search history or live
 * suggestions, and submitting runs a query through SearchResultRefreshPresenter, which reports
 * back through the contract callbacks such as onQueryResult, onQueryError and onLoadMoreSuccess.
 * Results fill three adapters (document, video, book) that take turns on one ListView, and
 * switching tabs swaps the adapter and restores that tab's saved scroll position. The list carries
 * header views for a course card, a baike video card and a scrolling tab bar, plus a footer error
 * view that doubles as the loading indicator. A fixed tab bar above the list is swapped with the
 * scrolling one based on mTabListIndex. The per-type counters mDocPn, mVideoPn and mBookPn are
 * seeded from each result and pre-incremented for every load-more request.
 */
package com.baidu.eduai.k12.search.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.frame.app.BizActivity;
import com.baidu.eduai.frame.home.navibar.model.TabInfo;
import com.baidu.eduai.k12.home.common.view.CommonErrorView;
import com.baidu.eduai.k12.home.common.view.PullToRefreshView;
import com.baidu.eduai.k12.home.common.view.TraceVideoWebActivity;
import com.baidu.eduai.k12.home.k12.view.K12DetailActivity;
import com.baidu.eduai.k12.search.SearchResultItemClickListener;
import com.baidu.eduai.k12.search.SearchResultRefreshContract;
import com.baidu.eduai.k12.search.adapter.SearchResultBookAdapter;
import com.baidu.eduai.k12.search.adapter.SearchResultDocumentAdapter;
import com.baidu.eduai.k12.search.adapter.SearchResultVideoAdapter;
import com.baidu.eduai.k12.search.model.Baike;
import com.baidu.eduai.k12.search.model.BaseDocInfo;
import com.baidu.eduai.k12.search.model.CollectionDetailInfo;
import com.baidu.eduai.k12.search.model.Document;
import com.baidu.eduai.k12.search.model.Lesson;
import com.baidu.eduai.k12.search.model.SearchResultInfo;
import com.baidu.eduai.k12.search.presenter.SearchResultRefreshPresenter;
import com.baidu.eduai.k12.trace.EventTraceLog;
import com.baidu.eduai.k12.util.DateUtil;
import com.baidu.eduai.utility.DensityUtil;
import com.baidu.eduai.k12.util.NetUtil;
import com.baidu.eduai.k12.widgets.LectureDetailTabLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * The activity is its own presenter view and also the listener for load-more, adapter item clicks,
 * view clicks, both tab bars, history clicks and suggestion clicks, so all UI events and presenter
 * callbacks converge on the shared fields below.
 */
public class SearchResultActivity extends BizActivity implements SearchResultRefreshContract.View, OnRefreshListener,
        OnLoadMoreListener, SearchResultItemClickListener, View.OnClickListener, LectureDetailTabLayout.TabSelectedListener,
        SearchHistoryView.SearchHistoryClickListener, SearchSuggestionView.SearchSuggestionClickListener {
    public static final String TAG = "SearchResultActivity";

    /**
     * Intent extra read by parseIntent; a non-empty value fills the search field and starts a
     * query at once instead of opening the keyboard.
     */
    public static final String REQUEST_KEYWORD = "request_keyword";
    public static final String INTENT_FROM_COLLECTION = "COLLECTION";

    /**
     * Values held in mRequestType; they decide which adapter is shown, which counter a load-more
     * uses, and which string getQueryTypeParam sends ("doc", "video", "book").
     */
    public static final int QUERY_TYPE_DOCUMENT = 1;
    public static final int QUERY_TYPE_VIDEO = 2;
    public static final int QUERY_TYPE_BOOK = 3;

    private LayoutInflater mLayoutInflater;
    SearchResultRefreshPresenter mResultRefreshPresenter;
    PullToRefreshView mPullToRefreshView;
    ListView mLectureListView;
    SearchResultDocumentAdapter mDocumentAdapter;
    SearchResultVideoAdapter mVideoAdapter;
    SearchResultBookAdapter mBookAdapter;
    private SearchResultInfo mSearchResultInfo;
    private InputMethodManager mInputManager;
    private View mBackView;

    private View mCollectionTitleContainer;
    private View mCollectionBackView;

    private LectureDetailTabLayout mLectureDetailTabLayout;
    private LectureDetailTabLayout mLectureDetailScrollTabLayout;
    CommonErrorView mErrorView;
    private View mSearchClearIcon;
    private View mVoiceSearchIcon;

    /**
     * Per-type counters: zeroed by resetPnInfo, copied from each result's pageInfo.pn by
     * updatePnInfo, pre-incremented by getQueryPnParam and stepped back by onLoadMoreFailure.
     */
    private int mDocPn;
    private int mVideoPn;
    private int mBookPn;

    private View mTopPlaceHolderView;

    private EditText mSearchEditText;
    SearchHistoryView mSearchHistoryView;
    SearchSuggestionView mSearchSuggestionView;
    private String mSearchKeyWord;
    /**
     * Starts as document to match the adapter set in initAdapter and the default tab 0 on both tab
     * bars.
     */
    private int mRequestType = QUERY_TYPE_DOCUMENT;
    /**
     * First visible list position per tab, saved when the list comes to rest and restored in
     * onTabSelected; startQuery resets all three to 0 for a new keyword.
     */
    private int mDocListSelection;
    private int mVideoListSelection;
    private int mBookListSelection;
    /**
     * Set to true only in parseIntent when the intent carries a keyword; while true, startQuery
     * skips the text-search trace event.
     */
    boolean mIsFromVoiceSearch;
    private View mTabParentLayout;
    View mErrorParent;
    /**
     * Number of visible cards (course, baike) above the scrolling tab header; 0 turns off the
     * tab-bar swapping in onScroll.
     */
    private int mTabListIndex;

    // baike view start
    private View mBaikeParentLayout;
    private View mBaikeVideoContainer;
    private ImageView mBaikeVideoImg;
    private TextView mBaikeVideoTitle;
    private TextView mBaikeVideoTime;
    /**
     * True when the baike card is shown; onTabSelected then skips restoring saved positions, and
     * showErrorView uses the baike top margin.
     */
    private boolean mHasBaikeVideo;
    // baike view end

    // course view start
    private View mCourseContainer;
    private TextView mCourseName;
    private TextView mCourseDesc;
    private View mCourseLayout;
    /**
     * True when the course card is shown; read by updateTabIndex together with mHasBaikeVideo.
     */
    private boolean mHasCourseView;
    // course view end

    private TextView.OnEditorActionListener mInputActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returning true tells the EditText the action was handled, so no default behaviour
            // follows.
            boolean consumed = false;

            // The keyboard's search key submits the trimmed text of the field.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                startQuery(v.getText().toString().trim());
                consumed = true;
            } else if (event != null) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_ENTER:
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            startQuery(v.getText().toString().trim());
                        }
                        consumed = true;
                        break;
                    default:
                        break;
                }

            }

            return consumed;
        }
    };

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Positions are saved only once scrolling stops, not on every frame; any type other
            // than document or video is treated as book.
            if (scrollState == SCROLL_STATE_IDLE) {
                int firstPosition = mLectureListView.getFirstVisiblePosition();

                if (mRequestType == QUERY_TYPE_DOCUMENT) {
                    mDocListSelection = firstPosition;
                } else if (mRequestType == QUERY_TYPE_VIDEO) {
                    mVideoListSelection = firstPosition;
                } else {
                    mBookListSelection = firstPosition;
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Header order comes from initUI (course at 0, baike at 1, scrolling tabs at 2). With
            // both cards, mTabListIndex is 2. While firstVisibleItem is 0 to 2, the in-list tab
            // bar is still reachable and the fixed bar stays hidden. From 3 on, it has scrolled
            // away and the fixed bar appears.
            if (mTabListIndex > 0) {
                if (firstVisibleItem <= mTabListIndex) {
                    mLectureDetailTabLayout.setVisibility(View.GONE);
                    mLectureDetailScrollTabLayout.setVisibility(View.VISIBLE);
                } else {
                    mLectureDetailTabLayout.setVisibility(View.VISIBLE);
                    mLectureDetailScrollTabLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * On gaining focus, the keyword is re-read from the field so the history or suggestion overlay
     * matches the text that is actually there.
     */
    private View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (mSearchEditText.getText() != null) {
                    mSearchKeyWord = mSearchEditText.getText().toString().trim();
                }
                showHistoryOrSuggestion();
            }
        }
    };

    /**
     * When the history list stops scrolling, the keyboard is hidden so it no longer covers the
     * list.
     */
    private AbsListView.OnScrollListener mHistoryScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                hideSoftKeyBoard();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * Same keyboard hiding for the suggestion list.
     */
    private AbsListView.OnScrollListener mSuggestionScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                hideSoftKeyBoard();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * An empty keyword shows the voice icon, the search hint icon and history. Any text swaps in
     * the clear icon, removes the hint icon and asks for suggestions for that text.
     */
    void showHistoryOrSuggestion() {
        if (!TextUtils.isEmpty(mSearchKeyWord)) {
            showClearTextIcon();
            hideSearchHintIcon();
            showSearchSuggestion(mSearchKeyWord);
        } else {
            mSearchClearIcon.setVisibility(View.GONE);
            mVoiceSearchIcon.setVisibility(View.VISIBLE);
            showSearchHintIcon();
            showSearchHistory();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the field re-focuses it and reopens the keyboard, because clearPreviousResult
        // and hideSoftKeyBoard take focus away after each search.
        if (id == R.id.ea_search_topbar_search_edit) {
            if (mSearchEditText != null) {
                mSearchEditText.requestFocus();
                mInputManager.showSoftInput(mSearchEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        } else if (id == R.id.ea_search_topbar_search_voice_icon) {
            startVoiceSearchActivity();
        } else if (id == R.id.ea_search_topbar_search_clear_icon) {
            // Emptying the text fires MyTextChangeListener, which switches the overlay back to
            // history.
            mSearchEditText.setText("");
        } else if (id == R.id.ea_collection_top_back || id == R.id.ea_search_topbar_back_icon) {
            onBackPressed();
        } else if (id == R.id.ea_search_baike_video_img_container) {
            // This listener is attached only in showBaikeView when shouldShowBaikeView held, so
            // baike and its url are set here.
            Baike baike = mSearchResultInfo.baike;
            TraceVideoWebActivity.startSelf(SearchResultActivity.this, baike.title, baike.url);
            EventTraceLog.onSearchResultBaikeClick(baike.url);
            EventTraceLog.onResDisplay("", "2");
        } else if (id == R.id.ea_search_course_container) {
            EventTraceLog.onSearchResultCourseClick();
            // Opens the same first lesson that showCourseView displayed on the card.
            Lesson lesson = mSearchResultInfo.lessonList.get(0);
            K12DetailActivity.startSelf(SearchResultActivity.this, lesson.explain.lesson, lesson.getBaseUrl(),
                    lesson.cid.unite, lesson.cid.lesson);
        }
    }

    @Override
    public void onBackPressed() {
        // Focus is cleared before finishing, and the activity closes directly rather than through
        // the superclass back handling.
        if (mSearchEditText != null) {
            mSearchEditText.clearFocus();
        }
        finish();
    }

    private void startVoiceSearchActivity() {
        VoiceSearchActivity.startSelf(SearchResultActivity.this);
    }

    /**
     * setText fires the text watcher, which shows suggestions; startQuery then hides them again in
     * clearPreviousResult, so this order leaves the results visible.
     */
    @Override
    public void onHistoryClick(String history) {
        mSearchEditText.setText(history);
        startQuery(history);
    }

    @Override
    public void onClearHistoryClick() {
        mSearchHistoryView.clearHistory();
        mSearchEditText.clearFocus();
    }

    @Override
    public void onSearchSuggestionClick(String query) {
        mSearchEditText.setText(query);
        startQuery(query);
    }

    @Override
    public void onSearchCourseSuggestionClick(String lecture, String domain,
                                              String unite, String subject, String lesson) {
        K12DetailActivity.startSelf(SearchResultActivity.this, domain, unite, subject, lesson);
    }

    private void showClearTextIcon() {
        mSearchClearIcon.setVisibility(View.VISIBLE);
        mVoiceSearchIcon.setVisibility(View.GONE);
    }

    private void hideSearchHintIcon() {
        if (mSearchEditText != null) {
            mSearchEditText.setCompoundDrawables(null, null, null, null);
        }
    }

    private void showSearchHintIcon() {
        if (mSearchEditText != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
            // its intrinsic size first, or it would not appear.
            Drawable drawable = getResources().getDrawable(R.drawable.ea_home_topbar_search_3x);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mSearchEditText.setCompoundDrawables(drawable, null, null, null);
            mSearchEditText.setCompoundDrawablePadding(5);
        }
    }

    private void hideSearchHistory() {
        mSearchHistoryView.setVisibility(View.GONE);
        mSearchHistoryView.hideClearView();
    }

    private void hideSearchSuggestion() {
        mSearchSuggestionView.setVisibility(View.GONE);
    }

    /**
     * Hides the result cards, both tab bars and the error footer so the history overlay stands
     * alone.
     */
    private void showSearchHistory() {
        mCourseContainer.setVisibility(View.GONE);
        mBaikeVideoContainer.setVisibility(View.GONE);
        mLectureDetailScrollTabLayout.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mLectureDetailTabLayout.setVisibility(View.GONE);
        // show history
        mSearchSuggestionView.setVisibility(View.GONE);
        mSearchHistoryView.setVisibility(View.VISIBLE);
    }

    /**
     * Same hiding as showSearchHistory; searchSuggestion is called on every text change that
     * leaves a non-empty keyword.
     */
    private void showSearchSuggestion(String query) {
        mCourseContainer.setVisibility(View.GONE);
        mBaikeVideoContainer.setVisibility(View.GONE);
        mLectureDetailScrollTabLayout.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mLectureDetailTabLayout.setVisibility(View.GONE);
        // show suggestion
        mSearchHistoryView.setVisibility(View.GONE);
        mSearchSuggestionView.setVisibility(View.VISIBLE);
        mSearchSuggestionView.searchSuggestion(query);
    }

    /**
     * initUI must run before compatStatusBar, which uses mTopPlaceHolderView. initPresenter must
     * run before parseIntent, because parseIntent may call startQuery, which uses the presenter.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea_k12_new_search_result);
        initUI();
        compatStatusBar();
        initPresenter();
        parseIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * setIntent replaces the stored intent so parseIntent reads the new keyword; a relaunch with a
     * keyword re-runs the search in this same instance.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        parseIntent();
    }

    /**
     * A non-empty keyword clears focus before querying, which keeps the focus listener from
     * reopening the overlay. Without a keyword, the keyboard is requested after a 100 ms post.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        String query = intent.getStringExtra(REQUEST_KEYWORD);
        if (!TextUtils.isEmpty(query)) {
            mIsFromVoiceSearch = true;
            if (mSearchEditText != null) {
                mSearchEditText.setText(query);
                mSearchEditText.clearFocus();
            }
            startQuery(query, "", "");
        } else {
            showSoftKeyBoard(100);
        }
    }

    private void showSoftKeyBoard(int delay) {
        // Posted to run later on the UI thread instead of inside onCreate.
        mSearchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mSearchEditText, 0);
            }
        }, delay);
    }

    private void startQuery(String query){
        startQuery(query, "", "");
    }

    /**
     * The previous result is cleared even before the empty check. A non-empty query is added to
     * history and sent trimmed. The three-argument presenter call is used only when subject or ver
     * is non-empty; the one-argument overload passes "" for both, so it always takes the plain
     * path.
     */
    private void startQuery(String query, String subject, String ver) {
        clearPreviousResult();

        if (!TextUtils.isEmpty(query)) {
            mSearchHistoryView.addHistory(query);

            if (TextUtils.isEmpty(subject) && TextUtils.isEmpty(ver)) {
                mResultRefreshPresenter.queryResource(query.trim());
            } else {
                mResultRefreshPresenter.queryResource(query.trim(), subject, ver);
            }

            // A new keyword starts every tab at the top.
            mDocListSelection = 0;
            mVideoListSelection = 0;
            mBookListSelection = 0;

            if (!mIsFromVoiceSearch) { // 语音不统计
                EventTraceLog.onSearchTextClick();
            }
        }
    }

    /**
     * Resets the screen to a loading state. Overlays, card flags, cards and tab bars are hidden
     * and all adapters are emptied. The footer shows the loading type, sized to screen height
     * minus the normal top margin (for example 1920 px − 300 px = 1620 px). Focus is then dropped
     * and the keyboard hidden.
     */
    private void clearPreviousResult() {
        hideSearchHistory();
        hideSearchSuggestion();

        mHasBaikeVideo = false;
        mHasCourseView = false;
        mCourseContainer.setVisibility(View.GONE);
        mBaikeVideoContainer.setVisibility(View.GONE);
        mLectureDetailTabLayout.setVisibility(View.GONE);
        mLectureDetailScrollTabLayout.setVisibility(View.GONE);

        clearAdpater();

        mErrorView.setErrorViewHeight(DensityUtil.getScreenHeightPx(this)
                - getResources().getDimensionPixelOffset(R.dimen.ea_normal_error_page_top_margin));
        mErrorView.setErrorType(CommonErrorView.ErrorType.CUSTOM_LOADING);
        mErrorView.setVisibility(View.VISIBLE);

        mSearchEditText.clearFocus();
        hideSoftKeyBoard();
    }

    /**
     * All headers and the footer are added before initAdapter calls setAdapter, because older
     * ListView versions reject headers added after an adapter. The order of the header calls also
     * fixes the positions that mTabListIndex relies on.
     */
    private void initUI() {
        mLayoutInflater = LayoutInflater.from(this);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.search_result_list_view);
        mPullToRefreshView.setOnLoadMoreListener(this);
        // Pull-down refresh is disabled; only load-more at the bottom is wired to this activity.
        mPullToRefreshView.setRefreshEnabled(false);

        mLectureListView = mPullToRefreshView.getListView();
        initCourseView();
        initBaikeView();
        initTabLayout();
        initErrorView();
        initAdapter();

        mCollectionTitleContainer = findViewById(R.id.ea_collection_title_container);
        mTopPlaceHolderView = findViewById(R.id.ea_status_place_holder_view);
        mCollectionBackView = findViewById(R.id.ea_collection_top_back);

        mBackView = findViewById(R.id.ea_search_topbar_back_icon);
        mBackView.setOnClickListener(this);


        mLectureListView.setOnScrollListener(mOnScrollListener);

        mVoiceSearchIcon = findViewById(R.id.ea_search_topbar_search_voice_icon);
        mVoiceSearchIcon.setOnClickListener(this);

        mSearchClearIcon = findViewById(R.id.ea_search_topbar_search_clear_icon);
        mSearchClearIcon.setOnClickListener(this);

        mSearchHistoryView = (SearchHistoryView) findViewById(R.id.search_history_view);
        mSearchSuggestionView = (SearchSuggestionView) findViewById(R.id.search_suggestion_view);
        mSearchEditText = (EditText) findViewById(R.id.ea_search_topbar_search_edit);

        mSearchHistoryView.setHistoryClickListener(this);
        mSearchHistoryView.setVisibility(View.VISIBLE);
        mSearchHistoryView.setOnScrollListener(mHistoryScrollListener);
        mSearchSuggestionView.setSuggestionClickListener(this);
        mSearchSuggestionView.setOnScrollListener(mSuggestionScrollListener);

        mSearchEditText.setOnClickListener(this);
        mSearchEditText.addTextChangedListener(new MyTextChangeListener());
        mSearchEditText.setOnEditorActionListener(mInputActionListener);
        mSearchEditText.setOnFocusChangeListener(mFocusChangeListener);
        // The field starts focused with history visible. mInputManager is fetched last, so nothing
        // earlier in initUI may use it.
        mSearchEditText.requestFocus();
        showSearchHistory();
        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Fires for user typing and for setText calls alike, keeping mSearchKeyWord trimmed and in
     * step with the overlay shown.
     */
    class MyTextChangeListener implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable editable) {
            mSearchKeyWord = editable.toString().trim();
            showHistoryOrSuggestion();
        }
    }

    /**
     * Two tab bars share the same tab data: a fixed one from the layout and a scrolling one
     * inflated as a list header. Both report to onTabSelected, which keeps the selection in step
     * on both.
     */
    private void initTabLayout() {
        mLectureDetailTabLayout = (LectureDetailTabLayout) findViewById(R.id.ea_search_result_tab_container);
        mLectureDetailTabLayout.setData(getTabData());
        mLectureDetailTabLayout.setOnTabSelectedListener(this);
        mLectureDetailTabLayout.setDefaultTab(0);

        mTabParentLayout = mLayoutInflater.inflate(R.layout.ea_k12_search_result_tab_layout, null);
        mLectureDetailScrollTabLayout = (LectureDetailTabLayout) mTabParentLayout
                .findViewById(R.id.ea_search_result_tab_scroll_container);
        mLectureDetailScrollTabLayout.setOnTabSelectedListener(this);
        mLectureDetailScrollTabLayout.setData(getTabData());
        mLectureDetailScrollTabLayout.setOnTabSelectedListener(this);
        mLectureDetailScrollTabLayout.setDefaultTab(0);

        mLectureListView.addHeaderView(mTabParentLayout);
    }

    /**
     * The course card is a list header whose inner container stays hidden until showCourseView
     * finds a lesson.
     */
    private void initCourseView() {
        mCourseLayout = mLayoutInflater.inflate(R.layout.ea_k12_search_result_course_layout, null);
        mCourseContainer = mCourseLayout.findViewById(R.id.ea_search_course_container);
        mCourseName = (TextView) mCourseLayout.findViewById(R.id.ea_search_course_name);
        mCourseDesc = (TextView) mCourseLayout.findViewById(R.id.ea_search_course_describe);
        mCourseContainer.setVisibility(View.GONE);
        mCourseContainer.setOnClickListener(this);
        mLectureListView.addHeaderView(mCourseLayout);
    }

    /**
     * The baike card header stays hidden until showBaikeView finds a baike entry with a url.
     */
    private void initBaikeView() {
        mBaikeParentLayout = mLayoutInflater.inflate(R.layout.ea_k12_search_result_baike_layout, null);
        mBaikeVideoContainer = mBaikeParentLayout.findViewById(R.id.ea_search_baike_video_img_container);
        mBaikeVideoImg = (ImageView) mBaikeParentLayout.findViewById(R.id.ea_search_baike_video_img);
        mBaikeVideoTime = (TextView) mBaikeParentLayout.findViewById(R.id.ea_search_baike_video_time);
        mBaikeVideoTitle = (TextView) mBaikeParentLayout.findViewById(R.id.ea_search_baike_video_title);

        mBaikeVideoContainer.setVisibility(View.GONE);
        mLectureListView.addHeaderView(mBaikeParentLayout);
    }

    /**
     * The error view sits in a list footer so it appears below the headers. Its retry button
     * re-runs the current keyword.
     */
    private void initErrorView() {
        mErrorParent = mLayoutInflater.inflate(R.layout.ea_k12_search_result_error_layout, null);
        mErrorView = (CommonErrorView) mErrorParent.findViewById(R.id.ea_search_result_error_view);
        mErrorView.setSubmitClickListener(mErrorRefreshClickListener);
        mLectureListView.addFooterView(mErrorParent);
    }

    /**
     * Tab names come from a string array, and ids are "tab" plus the array index ("tab0", "tab1",
     * …), which onTabSelected matches. The capacity of 3 is only an initial size; the array length
     * decides how many tabs there are.
     */
    private TabInfo getTabData() {
        TabInfo tabInfo = new TabInfo();
        tabInfo.mTabItemsInfo = new ArrayList<TabInfo.TabItemInfo>(3);// 三个tab
        String[] tabNames = getResources().getStringArray(R.array.ea_search_result_tab_array);
        TabInfo.TabItemInfo tabItemInfo = null;
        for (int i = 0, length = tabNames.length; i < length; i++) {
            tabItemInfo = new TabInfo.TabItemInfo();
            tabItemInfo.setName(tabNames[i]);
            tabItemInfo.setId("tab" + i);
            tabInfo.mTabItemsInfo.add(tabItemInfo);
        }

        return tabInfo;
    }

    /**
     * Retry marks the pull view as refreshing and repeats the search for mSearchKeyWord.
     */
    private View.OnClickListener mErrorRefreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPullToRefreshView.setRefreshState(true);
            startQuery(mSearchKeyWord);
        }
    };

    /**
     * Each tab sets mRequestType, selects the same index on both bars and swaps in its adapter.
     * The saved position is restored only when no baike card is shown, and an empty adapter brings
     * up the error footer.
     */
    @Override
    public void onTabSelected(TabInfo.TabItemInfo itemInfo) {
        String id = itemInfo.getId();

        if (id.equals("tab0")) { // doc
            mRequestType = QUERY_TYPE_DOCUMENT;
            mLectureDetailTabLayout.setSelectedTab(0);
            mLectureDetailScrollTabLayout.setSelectedTab(0);
            mLectureListView.setAdapter(mDocumentAdapter);
            if (!mHasBaikeVideo) mLectureListView.setSelection(mDocListSelection);

            if (mDocumentAdapter.isEmpty()) {
                showErrorView();
            } else {
                hideErrorView();
            }
        } else if (id.equals("tab1")) { // video
            mRequestType = QUERY_TYPE_VIDEO;
            mLectureDetailTabLayout.setSelectedTab(1);
            mLectureDetailScrollTabLayout.setSelectedTab(1);
            hideErrorView();
            mLectureListView.setAdapter(mVideoAdapter);
            if (!mHasBaikeVideo) mLectureListView.setSelection(mVideoListSelection);

            if (mVideoAdapter.isEmpty()) {
                showErrorView();
            } else {
                hideErrorView();
            }
        } else if (id.equals("tab2")) { // book
            mRequestType = QUERY_TYPE_BOOK;
            mLectureDetailTabLayout.setSelectedTab(2);
            mLectureDetailScrollTabLayout.setSelectedTab(2);
            hideErrorView();
            mLectureListView.setAdapter(mBookAdapter);
            if (!mHasBaikeVideo)  mLectureListView.setSelection(mBookListSelection);

            if (mBookAdapter.isEmpty()) {
                showErrorView();
            } else {
                hideErrorView();
            }
        }
    }

    /**
     * Below API 21, the placeholder is removed because the layout does not draw under the status
     * bar. From 21 on, content is laid out under a transparent status bar, and from 23 on,
     * light-status-bar icons are requested. On 21 and 22, that flag is not available, so the
     * placeholder gets a solid color background instead.
     */
    private void compatStatusBar() {
        if (Build.VERSION.SDK_INT < 21) {
            mTopPlaceHolderView.setVisibility(View.GONE);
        } else {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (Build.VERSION.SDK_INT >= 23) {
                option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            if (Build.VERSION.SDK_INT < 23) {
                mTopPlaceHolderView.setBackground(new ColorDrawable(0x32000000));
            }
        }
    }

    /**
     * The presenter is released after the superclass teardown, and the keyboard is dismissed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mResultRefreshPresenter.destroy();
        hideSoftKeyBoard();
    }

    /**
     * Acts only while the input method is active, hiding it by the field's window token and
     * dropping focus.
     */
    private void hideSoftKeyBoard() {
        if(mInputManager.isActive()) {
            mInputManager.hideSoftInputFromWindow(mSearchEditText.getApplicationWindowToken(), 0);
            mSearchEditText.clearFocus();
        }
    }

    /**
     * Every adapter reports item clicks back to this activity; the document adapter is attached
     * first to match the default tab.
     */
    protected void initAdapter() {
        mDocumentAdapter = new SearchResultDocumentAdapter(SearchResultActivity.this);
        mDocumentAdapter.setResultItemClickListener(this);
        mVideoAdapter = new SearchResultVideoAdapter(SearchResultActivity.this);
        mVideoAdapter.setResultItemClickListener(this);
        mBookAdapter = new SearchResultBookAdapter(SearchResultActivity.this);
        mBookAdapter.setResultItemClickListener(this);

        mLectureListView.setAdapter(mDocumentAdapter);
    }

    /**
     * start() is called here, before parseIntent can issue the first query.
     */
    private void initPresenter() {
        mResultRefreshPresenter = new SearchResultRefreshPresenter(this, this, false);
        mResultRefreshPresenter.start();
    }

    /**
     * The search word is passed to the adapter even when the info is null; the list itself changes
     * only for non-null info.
     */
    public void setDocumentInfo(SearchResultInfo.DocumentSearchInfo documentInfo) {
        mDocumentAdapter.setSearchWord(mSearchKeyWord);
        if (documentInfo != null) {
            mDocumentAdapter.setDocumentInfo(documentInfo.documentList);
        }
    }

    public void setVideoInfo(SearchResultInfo.VideoSearchInfo videoInfo) {
        mVideoAdapter.setSearchWord(mSearchKeyWord);
        if (videoInfo != null) {
            mVideoAdapter.setVideoInfo(videoInfo.videoList);
        }
    }

    public void setBookInfo(SearchResultInfo.BookSearchInfo bookSearchInfo) {
        mBookAdapter.setSearchWord(mSearchKeyWord);
        if (bookSearchInfo != null) {
            mBookAdapter.setBookSearchInfo(bookSearchInfo.bookList);
        }
    }

    /**
     * An available network means the query found nothing, so the no-result type is shown;
     * otherwise the network-error type is shown. When a baike card occupies the top, the footer
     * height uses the baike margin and a smaller image top margin.
     */
    private void showErrorView() {
        mErrorView.setErrorType(
                NetUtil.isNetworkAvailable(this) ?
                        CommonErrorView.ErrorType.NOT_RES_NOT_REFRESH_TYPE
                        : CommonErrorView.ErrorType.NET_ERROR_TYPE);
        if (mHasBaikeVideo) {
            mErrorView.setErrorViewHeight(DensityUtil.getScreenHeightPx(this)
                    - getResources().getDimensionPixelOffset(R.dimen.ea_baike_error_page_top_margin));
            mErrorView.setSmallErrorImageTopMargin();
        } else {
            mErrorView.setErrorViewHeight(DensityUtil.getScreenHeightPx(this)
                    - getResources().getDimensionPixelOffset(R.dimen.ea_normal_error_page_top_margin));
        }
        mErrorView.setVisibility(View.VISIBLE);

    }

    private void hideErrorView() {
        mErrorView.setVisibility(View.GONE);
    }

    /**
     * The page is routed to the adapter of the tab selected when the response arrives. The loading
     * indicator is then stopped and the list nudged by the pull view's default scroll.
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
        }
        mPullToRefreshView.setLoadingMoreState(false);
        mPullToRefreshView.smoothScrollByDefault();
    }

    /**
     * Undoes the pre-increment from getQueryPnParam so a retry asks for the same value. For
     * example, mDocPn 2 → the request sends 3 → failure sets it back to 2 → the retry sends 3
     * again.
     */
    @Override
    public void onLoadMoreFailure() {
        switch (mRequestType) {
            case QUERY_TYPE_DOCUMENT:
                mDocPn--;
                break;
            case QUERY_TYPE_VIDEO:
                mVideoPn--;
                break;
            case QUERY_TYPE_BOOK:
                mBookPn--;
                break;
        }
        mPullToRefreshView.setLoadingMoreState(false);
    }

    @Override
    public void onShowErrorView() {
        showErrorView();
    }

    /**
     * Replaces only the current tab's list and reads the nested lists directly, so resultInfo must
     * carry a non-null info object for that type.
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
        }
        mPullToRefreshView.setLoadingMoreState(false);
        mErrorView.setVisibility(View.GONE);
    }

    /**
     * The collection list is converted to the type the current tab's adapter expects.
     */
    @Override
    public void onGetCollectionSuccess(CollectionDetailInfo collectionDetailInfo) {
        switch (mRequestType) {
            case QUERY_TYPE_DOCUMENT:
                mDocumentAdapter.setDocumentInfo(CollectionDetailInfo.toDocumentList(collectionDetailInfo.collecitonList));
                break;
            case QUERY_TYPE_VIDEO:
                mVideoAdapter.setVideoInfo(CollectionDetailInfo.toVideoList(collectionDetailInfo.collecitonList));
                break;
            case QUERY_TYPE_BOOK:
                mBookAdapter.setBookSearchInfo(CollectionDetailInfo.toBookList(collectionDetailInfo.collecitonList));
                break;
        }
        mPullToRefreshView.setLoadingMoreState(false);
        mErrorView.setVisibility(View.GONE);
    }

    /**
     * Favorite changes on documents just redraw the document list.
     */
    @Override
    public void onRefreshDocFavorStatusItemView(Document docInfo) {
        if (mDocumentAdapter != null) mDocumentAdapter.notifyDataSetChanged();
    }


    /**
     * The id and new state go to both the video and book adapters, each of which updates any
     * matching row.
     */
    @Override
    public void onRefreshResourceFavoriteStatus(String docId, boolean collected) {
        if (mVideoAdapter != null) mVideoAdapter.notifyFavorStatus(docId, collected);
        if (mBookAdapter != null) mBookAdapter.notifyFavorStatus(docId, collected);
    }

    /**
     * The result is kept for later clicks on the baike or course card, then the whole list is
     * rebuilt.
     */
    @Override
    public void onQueryResult(SearchResultInfo resultInfo) {
        mSearchResultInfo = resultInfo;
        updateListInfo();
    }

    /**
     * showCourseView and showBaikeView must run before updateTabIndex and showTabView, which read
     * the flags they set. updatePnInfo runs before refreshAdapter so load-more continues from the
     * returned counters. A result with nothing useful shows only the tab bar and the error footer.
     */
    private void updateListInfo() {
        clearAdpater();
        resetPnInfo();

        if (isResultUseful()) {
            mLectureListView.setVisibility(View.VISIBLE);

            showCourseView();
            showBaikeView();

            updateTabIndex();
            showTabView();

            updatePnInfo();
            refreshAdapter();

            mLectureListView.setSelection(0);
        } else {
            showTabView();
            showErrorView();
        }
    }

    /**
     * Counts the visible cards above the scrolling tab header: both give 2, neither gives 0,
     * exactly one gives 1.
     */
    private void updateTabIndex() {
        if (mHasBaikeVideo && mHasCourseView) {
            mTabListIndex = 2;
        } else if (!mHasBaikeVideo && !mHasCourseView) {
            mTabListIndex = 0;
        } else {
            mTabListIndex = 1;
        }
    }

    /**
     * All three adapters are filled from the same result, but only the current tab's list decides
     * whether the error footer shows.
     */
    private void refreshAdapter() {
        if (mSearchResultInfo.documentInfo.documentList.size() > 0) {
            setDocumentInfo(mSearchResultInfo.documentInfo);
            if (mRequestType == QUERY_TYPE_DOCUMENT) {
                hideErrorView();
            }
        } else {
            if (mRequestType == QUERY_TYPE_DOCUMENT) showErrorView();
        }

        if (mSearchResultInfo.videoInfo.videoList.size() > 0) {
            setVideoInfo(mSearchResultInfo.videoInfo);
            if (mRequestType == QUERY_TYPE_VIDEO) {
                hideErrorView();
            }
        } else {
            if (mRequestType == QUERY_TYPE_VIDEO) showErrorView();
        }

        if (mSearchResultInfo.bookInfo.bookList.size() > 0) {
            setBookInfo(mSearchResultInfo.bookInfo);
            if (mRequestType == QUERY_TYPE_BOOK) {
                hideErrorView();
            }
        } else {
            if (mRequestType == QUERY_TYPE_BOOK) showErrorView();
        }
    }

    /**
     * Zeroed before a fresh result so a result that is not useful leaves no counters from the
     * previous keyword.
     */
    private void resetPnInfo() {
        mDocPn = 0;
        mVideoPn = 0;
        mBookPn = 0;
    }

    /**
     * Reads pageInfo from all three info objects, so none of them may be null on a useful result.
     */
    private void updatePnInfo() {
        mDocPn = mSearchResultInfo.documentInfo.pageInfo.pn;
        mVideoPn = mSearchResultInfo.videoInfo.pageInfo.pn;
        mBookPn = mSearchResultInfo.bookInfo.pageInfo.pn;
    }

    /**
     * Each adapter is emptied and redrawn, so a tab switch during loading shows no stale rows.
     */
    private void clearAdpater() {
        mDocumentAdapter.clearInfo();
        mDocumentAdapter.notifyDataSetChanged();
        mVideoAdapter.clearInfo();
        mVideoAdapter.notifyDataSetChanged();
        mBookAdapter.clearInfo();
        mBookAdapter.notifyDataSetChanged();
    }

    /**
     * A result counts if any of the three lists has items, or if the lesson info is valid even
     * with all lists empty. All three info objects and their lists must be non-null.
     */
    private boolean isResultUseful() {
        boolean hasResult = (mSearchResultInfo.bookInfo.bookList.size() > 0
                || mSearchResultInfo.documentInfo.documentList.size() > 0
                || mSearchResultInfo.videoInfo.videoList.size() > 0);

        return hasResult || mSearchResultInfo.isLessonInfoValid();
    }

    /**
     * Only the first lesson is shown; an absent or empty list hides the card and clears
     * mHasCourseView.
     */
    private void showCourseView() {
        if (mSearchResultInfo.lessonList != null && mSearchResultInfo.lessonList.size() > 0) {
            mHasCourseView = true;
            mCourseContainer.setVisibility(View.VISIBLE);
            Lesson lesson = mSearchResultInfo.lessonList.get(0);
            mCourseName.setText(lesson.lesson);
            String courseDesc = assembleLessonDesc(lesson);
            mCourseDesc.setText(courseDesc);
        } else {
            mHasCourseView = false;
            mCourseContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Joins version, grade and subject, each followed by two spaces; for example, "V", "G" and "S"
     * give "V  G  S  ".
     */
    private String assembleLessonDesc(Lesson lesson){
        StringBuilder sb = new StringBuilder();
        sb.append(lesson.explain.ver).append("  ").append(lesson.explain.grade)
                .append("  ").append(lesson.explain.subject).append("  ");

        return sb.toString();
    }

    /**
     * The visibility flag is set before the finishing check, so if the activity is finishing, the
     * card is shown but the image, title, time and click listener are not set.
     */
    private void showBaikeView() {
        Baike baike = mSearchResultInfo.baike;
        mHasBaikeVideo = shouldShowBaikeView();
        if (mHasBaikeVideo) {
            mBaikeVideoContainer.setVisibility(View.VISIBLE);

            if (isFinishing()) return;
            Glide.with(this)
                    .load(baike.pic)
                    .asBitmap()
                    .placeholder(R.drawable.shape_ppt_lecture_preview_bg)
                    .error(R.drawable.ea_list_item_default_video_img_3x)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mBaikeVideoImg);
            mBaikeVideoTitle.setText(baike.title);
            // The play time is formatted by DateUtil and placed into the string resource's format
            // pattern.
            mBaikeVideoTime.setText(String.format(getString(R.string.ea_search_result_baike_play_time),
                    DateUtil.formatPlayTime(baike.playTime)));

            mBaikeVideoContainer.setOnClickListener(this);
        } else {
            mBaikeVideoContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Both a baike object and a non-empty url are required, since the click handler opens that
     * url.
     */
    private boolean shouldShowBaikeView() {
        return (mSearchResultInfo.baike != null && !TextUtils.isEmpty(mSearchResultInfo.baike.url));
    }

    /**
     * With a baike card, the in-list tab header is used and the fixed bar hidden; without one, the
     * fixed bar is shown instead.
     */
    private void showTabView() {
        if (mHasBaikeVideo) {
            mLectureDetailTabLayout.setVisibility(View.GONE);
            mLectureDetailScrollTabLayout.setVisibility(View.VISIBLE);
        } else {
            mLectureDetailTabLayout.setVisibility(View.VISIBLE);
            mLectureDetailScrollTabLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Stops any loading indicator and shows the fixed tab bar. The footer reports either no result
     * or a network error, depending on connectivity at this moment.
     */
    @Override
    public void onQueryError() {
        mPullToRefreshView.setLoadingMoreState(false);
        mLectureDetailTabLayout.setVisibility(View.VISIBLE);
        mErrorView.setErrorType(
                NetUtil.isNetworkAvailable(this) ?
                        CommonErrorView.ErrorType.NOT_RES_NOT_REFRESH_TYPE : CommonErrorView.ErrorType.NET_ERROR_TYPE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the current keyword, the current tab's type string and that tab's next counter value.
     */
    @Override
    public void onLoadMore() {
        mResultRefreshPresenter.queryResourceByType(mSearchKeyWord, getQueryTypeParam(), getQueryPnParam());
    }

    /**
     * An mRequestType outside the three constants yields an empty string.
     */
    @Override
    public String getQueryTypeParam() {
        String queryType = "";

        switch (mRequestType) {
            case QUERY_TYPE_DOCUMENT:
                queryType = "doc";
                break;
            case QUERY_TYPE_VIDEO:
                queryType = "video";
                break;
            case QUERY_TYPE_BOOK:
                queryType = "book";
                break;
        }

        return queryType;
    }

    /**
     * Pre-increments and returns the current tab's counter, so every call advances it. For
     * example, mVideoPn 1 → 2 is sent and stored, and a second call would send 3.
     */
    public int getQueryPnParam() {
        int pn = 0;

        switch (mRequestType) {
            case QUERY_TYPE_DOCUMENT:
                pn = ++mDocPn;
                break;
            case QUERY_TYPE_VIDEO:
                pn = ++mVideoPn;
                break;
            case QUERY_TYPE_BOOK:
                pn = ++mBookPn;
                break;
        }

        return pn;
    }

    @Override
    public void onFavor() {

    }

    @Override
    public void onUnFavor() {

    }

    /**
     * Requests collection data for the current tab, using the same pre-incremented counter as
     * load-more.
     */
    @Override
    public void onRefresh() {
        mResultRefreshPresenter.queryCollection(getQueryTypeParam(), getQueryPnParam());
    }

    @Override
    public void setPresenter(SearchResultRefreshPresenter presenter) {

    }

    /**
     * Opening a resource is left entirely to the presenter.
     */
    @Override
    public void onClickItem(BaseDocInfo doc) {
        mResultRefreshPresenter.openResourceDetailPage(doc);
    }

    /**
     * The presenter handles the favorite toggle and later reports back through
     * onRefreshDocFavorStatusItemView or onRefreshResourceFavoriteStatus.
     */
    @Override
    public void onClickItemCollected(BaseDocInfo resource) {
        mResultRefreshPresenter.onFavorStatusChanged(resource);
    }

    @Override
    public View getView() {
        return null;
    }
}
