/*
 * Android search screen that takes a keyword, either typed in the top bar or passed in the
 * launching intent, and asks a presenter for matching documents, videos and books. All three
 * result kinds share one list view: the tab bar swaps between three adapters, and each tab keeps
 * its own page counter and scroll position. A query runs from startQuery, which clears the screen
 * and calls the presenter, to onQueryResult, which fills all three adapters, the page counters, an
 * optional baike video header and the tab bars. Load-more and refresh send the current tab's type
 * string and its next page number. Focusing or editing the search box brings back the history
 * panel. mRequestType is the shared switch that decides which adapter, counter and saved position
 * each callback uses.
 */
package com.baidu.eduai.colleges.search.view;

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
import com.baidu.eduai.colleges.home.common.view.CommonErrorView;
import com.baidu.eduai.colleges.home.common.view.PullToRefreshView;
import com.baidu.eduai.colleges.home.common.view.TraceVideoWebActivity;
import com.baidu.eduai.colleges.search.SearchResultItemClickListener;
import com.baidu.eduai.colleges.search.SearchResultRefreshContract;
import com.baidu.eduai.colleges.search.adapter.SearchResultBookAdapter;
import com.baidu.eduai.colleges.search.adapter.SearchResultDocumentAdapter;
import com.baidu.eduai.colleges.search.adapter.SearchResultVideoAdapter;
import com.baidu.eduai.colleges.search.model.Baike;
import com.baidu.eduai.colleges.search.model.BaseDocInfo;
import com.baidu.eduai.colleges.search.model.CollectionDetailInfo;
import com.baidu.eduai.colleges.search.model.Document;
import com.baidu.eduai.colleges.search.model.SearchResultInfo;
import com.baidu.eduai.colleges.search.presenter.SearchResultRefreshPresenter;
import com.baidu.eduai.colleges.trace.EventTraceLog;
import com.baidu.eduai.colleges.util.DateUtil;
import com.baidu.eduai.colleges.util.NetUtil;
import com.baidu.eduai.colleges.widgets.LectureDetailTabLayout;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.app.BizActivity;
import com.baidu.eduai.frame.home.navibar.model.TabInfo;
import com.baidu.eduai.utility.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class SearchResultActivity extends BizActivity implements SearchResultRefreshContract.View, OnRefreshListener,
        OnLoadMoreListener, SearchResultItemClickListener, View.OnClickListener,
        LectureDetailTabLayout.TabSelectedListener, SearchHistoryView.SearchHistoryClickListener,
        SearchSuggestionView.SearchSuggestionClickListener {


    /**
     * Intent extra name that parseIntent reads; a non-empty value starts a query as soon as the
     * screen opens.
     */
    public static final String REQUEST_KEYWORD = "request_keyword";
    public static final String INTENT_FROM_COLLECTION = "COLLECTION";

    public static final String TAG = "SearchResultActivity";


    SearchResultRefreshPresenter mResultRefreshPresenter;

    PullToRefreshView mPullToRefreshView;

    ListView mLectureListView;

    // 请求资源文档listView
    SearchResultDocumentAdapter mDocumentAdapter;
    // 请求资源视频listView
    SearchResultVideoAdapter mVideoAdapter;

    CommonErrorView mErrorView;

    View mErrorParent;

    SearchResultBookAdapter mBookAdapter;

    SearchHistoryView mSearchHistoryView;

    private String mSearchKeyWord;

    /**
     * The value held in mRequestType picks the adapter, the page counter, the saved scroll
     * position and the type string ("doc", "video" or "book") that every callback below works on.
     */
    public static final int QUERY_TYPE_DOCUMENT = 1;
    public static final int QUERY_TYPE_VIDEO = 2;
    public static final int QUERY_TYPE_BOOK = 3;
    private int mRequestType = QUERY_TYPE_DOCUMENT;


    private InputMethodManager mInputManager;
    /**
     * Retry button of the footer error view: it sets the pull-to-refresh view's refresh state and
     * re-runs the last trimmed keyword.
     */
    private View.OnClickListener mErrorRefreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPullToRefreshView.setRefreshState(true);
            startQuery(mSearchKeyWord);
        }
    };

    /**
     * The IME search action queries at once. A hardware Enter is consumed on both key-down and
     * key-up but queries only on ACTION_UP, so one press sends one request. Other keys are left
     * unhandled.
     */
    private TextView.OnEditorActionListener mInputActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int id, KeyEvent event) {
            boolean handled = false;
            if (id == EditorInfo.IME_ACTION_SEARCH) {
                handled = true;
                startQuery(v.getText().toString().trim());
            } else if (event != null) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_ENTER:
                        handled = true;
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            startQuery(v.getText().toString().trim());
                        }
                        break;
                    default:
                        break;
                }
            }

            return handled;
        }
    };

    /**
     * List position of the in-list tab header: 1 when the baike header sits above it at position
     * 0, otherwise 0. At 0 the scroll listener leaves the tab bars alone.
     */
    private int mTabListIndex;

    /**
     * Last page number used per tab. It is set from the query response, pre-incremented by
     * getQueryPnParam and decremented when load-more fails.
     */
    private int mDocPn;
    private int mVideoPn;
    private int mBookPn;

    private SearchResultInfo mSearchResultInfo;

    /**
     * True only while the current result has a baike entry with a non-empty url. It decides which
     * tab bar is shown, the error view height, and whether tab switches restore the scroll
     * position.
     */
    private boolean mHasBaikeVideo;


    /**
     * First visible row saved per tab when scrolling stops. onTabSelected restores it, and
     * startQuery resets all three to 0.
     */
    private int mDocListSelection;
    private int mVideoListSelection;
    private int mBookListSelection;
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            // The position is stored only once the list comes to rest. The final else also catches
            // any type other than document or video, so book is the default slot.
            if (scrollState == SCROLL_STATE_IDLE) {
                int pos = mLectureListView.getFirstVisiblePosition();
                if (mRequestType == QUERY_TYPE_DOCUMENT) {
                    mDocListSelection = pos;
                } else if (mRequestType == QUERY_TYPE_VIDEO) {
                    mVideoListSelection = pos;
                } else {
                    mBookListSelection = pos;
                }

            }

        }

        @Override
        public void onScroll(AbsListView absListView, int pos, int num, int total) {
            // Sticky tab effect, used only when the baike header is present. While the first
            // visible row is 0 or 1 (baike or tab header), the in-list tab bar is on screen and
            // the fixed one is hidden. Past row 1 the fixed bar takes over, so some tab bar stays
            // visible.
            if (mTabListIndex > 0) {
                if (pos <= mTabListIndex) {

                    mLectureDetailTabLayout.setVisibility(View.GONE);
                    mLectureDetailScrollTabLayout.setVisibility(View.VISIBLE);
                } else {
                    mLectureDetailTabLayout.setVisibility(View.VISIBLE);
                    mLectureDetailScrollTabLayout.setVisibility(View.GONE);

                }

            }
        }
    };
    private View mBaikeParentLayout;

    private View mBaikeVideoContainer;
    private ImageView mBaikeVideoImg;
    private TextView mBaikeVideoTime;
    private TextView mBaikeVideoTitle;

    private View mSearchClearIcon;

    private View mVoiceSearchIcon;
    private View mTabParentLayout;
    private LectureDetailTabLayout mLectureDetailTabLayout;
    private LectureDetailTabLayout mLectureDetailScrollTabLayout;

    private View mTopPlaceHolderView;
    private View mCollectionTitleContainer;

    private View mBackView;

    private View mCollectionBackView;

    private LayoutInflater mLayoutInflater;

    private EditText mSearchEditText;

    /**
     * Gaining focus takes the current trimmed text as the keyword and switches to the history
     * panel. Losing focus does nothing here.
     */
    private View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean focus) {
            if (focus) {
                if (null != mSearchEditText.getText()) {
                    mSearchKeyWord = mSearchEditText.getText().toString().trim();
                }
                showHistoryOrSuggestion();
            }
        }
    };

    /**
     * Despite the name, this only shows history. It puts the voice icon back in place of the clear
     * icon, draws the search glyph inside the box, and hides the result headers and error view in
     * favour of the history panel.
     */
    void showHistoryOrSuggestion() {
            hideClearTextIcon();
            showSearchHintIcon();
            showSearchHistory();
    }

    /**
     * Hides the keyboard whenever the history list stops scrolling, so the list is not covered
     * while it is read.
     */
    private AbsListView.OnScrollListener mHistoryScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            if (SCROLL_STATE_IDLE == scrollState) {
                hideSoftKeyBoard();
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };
    /**
     * Same keyboard rule as the history listener, for a suggestion list.
     */
    private AbsListView.OnScrollListener mSuggestionScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            if (SCROLL_STATE_IDLE == scrollState) {
                hideSoftKeyBoard();

            }
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 点击搜索框之后， 显示搜索历史
        if (id == R.id.ea_search_topbar_search_edit) {
            if (null != mSearchEditText) {
                mSearchEditText.requestFocus();
                mInputManager.showSoftInput(mSearchEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        } else if (id == R.id.ea_search_topbar_search_voice_icon) {
            startVoiceSearchActivity();

        } else if (id == R.id.ea_search_topbar_search_clear_icon) {
            mSearchEditText.setText("");
        } else if (id == R.id.ea_collection_top_back || id == R.id.ea_search_topbar_back_icon) {
            onBackPressed();

        } else if (id == R.id.ea_search_baike_video_img_container) {
            // This listener is attached to the baike container only in showBaikeView, after a
            // result has been stored, so mSearchResultInfo and its baike are set by the time this
            // branch can run.
            Baike baike = mSearchResultInfo.baike;
            TraceVideoWebActivity.startSelf(this, baike.title, baike.url);
            EventTraceLog.onSearchResultBaikeClick(baike.url);
            EventTraceLog.onResDisplay("", "2");
        }

    }

    @Override
    public void onBackPressed() {
        // Clears focus and then finishes outright, so back never returns from results to the
        // history panel within this screen.
        if (mSearchEditText != null) {
            mSearchEditText.clearFocus();
        }
        finish();
    }

    private void startVoiceSearchActivity() {
        VoiceSearchActivity.startSelf(this);
    }

    @Override
    public void onHistoryClick(String history) {
        // setText must come before startQuery. The text watcher re-shows history on every change,
        // and startQuery's clearPreviousResult is what hides it again; reversing the order would
        // leave history covering the results.
        mSearchEditText.setText(history);
        startQuery(history);
    }

    @Override
    public void onClearHistoryClick() {
        mSearchHistoryView.clearHistory();
        mSearchEditText.clearFocus();
    }

    @Override
    public void onSearchSuggestionClick(String suggestion) {
        // Same order rule as onHistoryClick: fill the box first, then query, so the query's
        // cleanup hides the history that setText brought up.
        mSearchEditText.setText(suggestion);
        startQuery(suggestion);
    }


    /**
     * Runs on every text change, including setText from code. That is why programmatic fills in
     * parseIntent and the click handlers also update mSearchKeyWord.
     */
    class MyTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Stores the trimmed text, so a box holding only spaces yields an empty keyword and
            // startQuery will send no request for it.
            mSearchKeyWord = editable.toString().trim();
            showHistoryOrSuggestion();

        }
    }

    /**
     * The clear and voice icons share one slot: each of these two methods shows one and hides the
     * other.
     */
    private void showClearTextIcon() {
        mSearchClearIcon.setVisibility(View.VISIBLE);
        mVoiceSearchIcon.setVisibility(View.GONE);
    }

    private void hideClearTextIcon() {
        mSearchClearIcon.setVisibility(View.GONE);
        mVoiceSearchIcon.setVisibility(View.VISIBLE);

    }


    private void hideSearchHintIcon() {
        if (mSearchEditText == null) {
            return;
        }
        mSearchEditText.setCompoundDrawables(null, null, null, null);
    }

    private void showSearchHintIcon() {
        if (mSearchEditText == null) {
            return;
        }
        // setCompoundDrawables uses the drawable's current bounds, so they are first set to the
        // intrinsic size or the icon would not appear. The 5 passed to setCompoundDrawablePadding
        // is in pixels.
        Drawable drawable = getResources().getDrawable(R.drawable.ea_home_topbar_search_3x);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mSearchEditText.setCompoundDrawables(drawable, null, null, null);
        mSearchEditText.setCompoundDrawablePadding(5);

    }

    private void hideSearchHistory() {
        mSearchHistoryView.setVisibility(View.GONE);
        // Hides the history panel together with its clear-history control.
        mSearchHistoryView.hideClearView();

    }

    private void showSearchHistory() {
        // Hides the baike header, both tab bars and the error footer, so the history panel is the
        // only result-area content shown.
        mBaikeVideoContainer.setVisibility(View.GONE);
        mLectureDetailScrollTabLayout.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mLectureDetailTabLayout.setVisibility(View.GONE);
        mSearchHistoryView.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters. initUI must run before compatStatusBar, which uses the placeholder view
        // it finds. The presenter must exist before parseIntent, which may call startQuery at
        // once.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea_colleges_new_search_result);

        initUI();

        compatStatusBar();

        initPresenter();

        parseIntent();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so parseIntent reads the new extras when an existing instance
        // is delivered a new intent.
        setIntent(intent);
        parseIntent();
    }

    /**
     * Set when a keyword arrives through the intent; while true, startQuery skips the text-click
     * trace event.
     */
    boolean mIsFromVoiceSearch;

    private void parseIntent() {
        Intent intent = getIntent();
        String voiceKeywords = intent.getStringExtra(REQUEST_KEYWORD);
        // With a keyword, the box is filled and the query starts, and the watcher's history
        // display is undone by the query's cleanup. Without one, the keyboard is requested 100 ms
        // later through the edit text's message queue.
        if (!TextUtils.isEmpty(voiceKeywords)) {
            mIsFromVoiceSearch = true;
            if (mSearchEditText != null) {
                mSearchEditText.setText(voiceKeywords);
                mSearchEditText.clearFocus();
            }
            startQuery(voiceKeywords, "", "");

        } else {
            showSoftKeyBoard(100);
        }

    }
    private void showSoftKeyBoard(int duration) {
        mSearchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mSearchEditText, 0);
            }
        }, duration);
    }

    /**
     * Empty subCode and n send the request through the presenter's one-argument queryResource
     * overload.
     */
    private void startQuery(String query) {
        startQuery(query, "", "");
    }

    private void startQuery(String query, String subCode, String n) {
        // Cleanup runs before the emptiness check. An empty query still clears the lists and shows
        // the loading footer, but it adds no history and sends no request.
        clearPreviousResult();
        if (!TextUtils.isEmpty(query)) {
            mSearchHistoryView.addHistory(query);
            // The extra parameters are forwarded only when at least one of them is non-empty;
            // otherwise the plain overload is used.
            if (TextUtils.isEmpty(subCode) && TextUtils.isEmpty(n)) {
                mResultRefreshPresenter.queryResource(query.trim());
            } else {
                mResultRefreshPresenter.queryResource(query.trim(), subCode, n);
            }

            // New results start at the top of every tab, so saved positions from the previous
            // keyword are dropped.
            mDocListSelection = 0;
            mVideoListSelection = 0;
            mBookListSelection = 0;
            if (!mIsFromVoiceSearch) {
                EventTraceLog.onSearchTextClick();
            }
        }
    }


    private void clearPreviousResult() {
        hideSearchHistory();
        // Cleared here so that error height and tab logic treat the screen as having no baike
        // header until the next result says otherwise.
        mHasBaikeVideo = false;

        mBaikeVideoContainer.setVisibility(View.GONE);
        mLectureDetailTabLayout.setVisibility(View.GONE);
        mLectureDetailScrollTabLayout.setVisibility(View.GONE);
        clearAdpater();

        // The loading footer is sized to the screen height minus a fixed top margin, so it fills
        // the space under the top bar while the request is pending.
        mErrorView.setErrorViewHeight(DensityUtil.getScreenHeightPx(this) - getResources().getDimensionPixelOffset(R.dimen.ea_normal_error_page_top_margin));
        mErrorView.setErrorType(CommonErrorView.ErrorType.CUSTOM_LOADING);
        mErrorView.setVisibility(View.VISIBLE);
        // Drops focus and the keyboard so the loading state is not hidden behind the keyboard.
        mSearchEditText.clearFocus();
        hideSoftKeyBoard();
    }



    private void initUI() {

        // The inflater must be set first, because the baike, tab and error helpers below inflate
        // their header and footer with it.
        mLayoutInflater = LayoutInflater.from(this);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.search_result_list_view);
        mPullToRefreshView.setOnLoadMoreListener(this);
        // Pull-down refresh is turned off here, and only load-more at the bottom is registered
        // through this call.
        mPullToRefreshView.setRefreshEnabled(false);
        mLectureListView = mPullToRefreshView.getListView();

        // Header order decides list positions. The baike header is added first (position 0) and
        // the tab header second (position 1), which is what mTabListIndex and the scroll listener
        // rely on.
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
        mSearchEditText = (EditText) findViewById(R.id.ea_search_topbar_search_edit);
        mSearchHistoryView.setHistoryClickListener(this);
        mSearchHistoryView.setVisibility(View.VISIBLE);

        mSearchHistoryView.setOnScrollListener(mHistoryScrollListener);
        mSearchEditText.setOnClickListener(this);
        mSearchEditText.addTextChangedListener(new MyTextChangeListener());
        mSearchEditText.setOnEditorActionListener(mInputActionListener);
        // The focus listener is registered before requestFocus below, so the initial focus already
        // routes through it and shows history.
        mSearchEditText.setOnFocusChangeListener(mFocusChangeListener);
        mSearchEditText.setHint(getString(R.string.ea_home_topbar_search_university_hint));
        mSearchEditText.requestFocus();
        showSearchHistory();
        // Fetched last, so nothing earlier in initUI may use mInputManager.
        mInputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

    }


    private void initTabLayout() {
        // There are two copies of the tab bar: a fixed one in the activity layout and one inflated
        // as a list header that scrolls with the rows. Both get the same tabs and listener, and
        // onTabSelected keeps their selection in sync.
        mLectureDetailTabLayout = (LectureDetailTabLayout) findViewById(R.id.ea_search_result_tab_container);
        mLectureDetailTabLayout.setData(getTabData());
        mLectureDetailTabLayout.setOnTabSelectedListener(this);
        mLectureDetailTabLayout.setDefaultTab(0);
        mTabParentLayout = mLayoutInflater.inflate(R.layout.ea_colleges_search_result_tab_layout, null);
        mLectureDetailScrollTabLayout = (LectureDetailTabLayout) mTabParentLayout.findViewById(R.id.ea_search_result_tab_scroll_container);
        mLectureDetailScrollTabLayout.setOnTabSelectedListener(this);
        mLectureDetailScrollTabLayout.setData(getTabData());
        mLectureDetailScrollTabLayout.setOnTabSelectedListener(this);
        mLectureDetailScrollTabLayout.setDefaultTab(0);

        mLectureListView.addHeaderView(mTabParentLayout);

    }

    private void initBaikeView() {
        // The baike header stays in the list at all times, and only its inner container is shown
        // or hidden per result.
        mBaikeParentLayout = mLayoutInflater.inflate(R.layout.ea_colleges_search_result_baike_layout, null);
        mBaikeVideoContainer = mBaikeParentLayout.findViewById(R.id.ea_search_baike_video_img_container);
        mBaikeVideoImg = (ImageView) mBaikeParentLayout.findViewById(R.id.ea_search_baike_video_img);
        mBaikeVideoTime = (TextView) mBaikeParentLayout.findViewById(R.id.ea_search_baike_video_time);
        mBaikeVideoTitle = (TextView) mBaikeParentLayout.findViewById(R.id.ea_search_baike_video_title);
        mBaikeVideoContainer.setVisibility(View.GONE);
        mLectureListView.addHeaderView(mBaikeParentLayout);
    }

    private void initErrorView() {

        // The error/loading view is a list footer, so it appears below whichever adapter is active
        // and survives adapter swaps.
        mErrorParent = mLayoutInflater.inflate(R.layout.ea_colleges_search_result_error_layout, null);
        mErrorView = (CommonErrorView) mErrorParent.findViewById(R.id.ea_search_result_error_view);
        mErrorView.setSubmitClickListener(mErrorRefreshClickListener);
        mLectureListView.addFooterView(mErrorParent);

    }

    private TabInfo getTabData() {
        TabInfo tabInfo = new TabInfo();

        tabInfo.mTabItemsInfo = new ArrayList<>(3);

        // Ids are built from array order as "tab0", "tab1" and so on. onTabSelected maps tab0,
        // tab1 and tab2 to document, video and book, so the string array must list the labels in
        // that order.
        String[] labels = getResources().getStringArray(R.array.ea_search_result_tab_array);

        for (int i = 0, len = labels.length; i < len; ++i) {
            TabInfo.TabItemInfo tabItem = new TabInfo.TabItemInfo();
            tabItem.setName(labels[i]);
            tabItem.setId("tab" + i);
            tabInfo.mTabItemsInfo.add(tabItem);
        }

        return tabInfo;
    }

    @Override
    public void onTabSelected(TabInfo.TabItemInfo tabItemInfo) {
        final String tabId = tabItemInfo.getId();

        // Each branch sets the request type, selects the same index on both bars, swaps the
        // adapter into the list, and restores the saved row only when there is no baike header. It
        // then shows the error footer if that tab's adapter holds no rows.
        if (tabId.equals("tab0")) {
            mRequestType = QUERY_TYPE_DOCUMENT;
            mLectureDetailTabLayout.setSelectedTab(0);
            mLectureDetailScrollTabLayout.setSelectedTab(0);
            mLectureListView.setAdapter(mDocumentAdapter);
            if (!mHasBaikeVideo) {
                mLectureListView.setSelection(mDocListSelection);
            }
            if (mDocumentAdapter.isEmpty()) {
                showErrorView();
            } else {
                hideErrorView();
            }
        } else if (tabId.equals("tab1")) {
            mRequestType = QUERY_TYPE_VIDEO;
            mLectureDetailTabLayout.setSelectedTab(1);
            mLectureDetailScrollTabLayout.setSelectedTab(1);
            hideErrorView();
            mLectureListView.setAdapter(mVideoAdapter);
            if (!mHasBaikeVideo) {
                mLectureListView.setSelection(mVideoListSelection);
            }
            if (mVideoAdapter.isEmpty()) {
                showErrorView();
            } else {
                hideErrorView();
            }

        } else if (tabId.equals("tab2")) {
            mRequestType = QUERY_TYPE_BOOK;
            mLectureDetailTabLayout.setSelectedTab(2);
            mLectureDetailScrollTabLayout.setSelectedTab(2);
            hideErrorView();
            mLectureListView.setAdapter(mBookAdapter);
            if (!mHasBaikeVideo) {
                mLectureListView.setSelection(mBookListSelection);
            }
            if (mBookAdapter.isEmpty()) {
                showErrorView();
            } else {
                hideErrorView();
            }

        }

    }


    private void compatStatusBar() {
        // Below Lollipop the status bar cannot be drawn under, so the placeholder is removed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mTopPlaceHolderView.setVisibility(View.GONE);
        } else {
            // From Lollipop the content is laid out under a transparent status bar. On Marshmallow
            // and later, dark status icons are requested for a light background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            }
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            // Lollipop and Lollipop MR1 lack light status icons, so the placeholder gets a
            // translucent black background (alpha 0x32 of 0xFF) to keep white icons readable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                mTopPlaceHolderView.setBackground(new ColorDrawable(0x32000000));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mResultRefreshPresenter.destroy();
        hideSoftKeyBoard();
    }

    private void hideSoftKeyBoard() {
        // Runs only when the input method manager reports itself active. It also clears focus, so
        // callers such as clearPreviousResult and the scroll listeners end with the box unfocused.
        if (mInputManager.isActive()) {
            mInputManager.hideSoftInputFromWindow(mSearchEditText.getApplicationWindowToken(), 0);
            mSearchEditText.clearFocus();
        }
    }

    protected void initAdapter() {
        mDocumentAdapter = new SearchResultDocumentAdapter(this);
        mDocumentAdapter.setResultItemClickListener(this);
        mVideoAdapter = new SearchResultVideoAdapter(this);
        mVideoAdapter.setResultItemClickListener(this);
        mBookAdapter = new SearchResultBookAdapter(this);
        mBookAdapter.setResultItemClickListener(this);
        // The document adapter is attached first, matching the default mRequestType and tab 0.
        mLectureListView.setAdapter(mDocumentAdapter);
    }


    private void initPresenter() {
        mResultRefreshPresenter = new SearchResultRefreshPresenter(this, this, false);
        mResultRefreshPresenter.start();

    }

    /**
     * 绑定文库资源
     *
     * @param info
     */
    public void setDocumentInfo(SearchResultInfo.DocumentSearchInfo info) {
        // The search word is passed to the adapter even when info is null, and only the list
        // update is skipped.
        mDocumentAdapter.setSearchWord(mSearchKeyWord);
        if (info != null) {
            mDocumentAdapter.setDocumentInfo(info.documentList);
        }
    }

    /**
     * 绑定视频资源
     *
     * @param videoContentInfo
     */
    public void setVideoInfo(SearchResultInfo.VideoSearchInfo videoContentInfo) {
        mVideoAdapter.setSearchWord(mSearchKeyWord);
        if (videoContentInfo != null) {
            mVideoAdapter.setVideoInfo(videoContentInfo.videoList);
        }
    }

    /**
     * 绑定书籍资源
     *
     * @param info
     */
    public void setBookInfo(SearchResultInfo.BookSearchInfo info) {
        mBookAdapter.setSearchWord(mSearchKeyWord);
        if (info != null) {
            mBookAdapter.setBookSearchInfo(info.bookList);
        }
    }


    private void showErrorView() {
        // The message depends on connectivity at the moment of display. With a network it is the
        // no-results type; without one it is the network error type.
        mErrorView.setErrorType(NetUtil.isNetworkAvailable(this) ? CommonErrorView.ErrorType.NOT_RES_NOT_REFRESH_TYPE : CommonErrorView.ErrorType.NET_ERROR_TYPE);
        // With the baike header, a different top margin gives the footer a different height and a
        // smaller image margin, so it fits under the extra header.
        if (mHasBaikeVideo) {
            mErrorView.setErrorViewHeight(DensityUtil.getScreenHeightPx(this) - getResources().getDimensionPixelOffset(R.dimen.ea_baike_error_page_top_margin));
            mErrorView.setSmallErrorImageTopMargin();
        } else {
            mErrorView.setErrorViewHeight(DensityUtil.getScreenHeightPx(this) - getResources().getDimensionPixelOffset(R.dimen.ea_normal_error_page_top_margin));
        }

        mErrorView.setVisibility(View.VISIBLE);

    }

    private void hideErrorView() {
        mErrorView.setVisibility(View.GONE);
    }


    @Override
    public void onLoadMoreSuccess(SearchResultInfo searchResultInfo) {
        // Routes the page to the adapter of the tab that is current when the response arrives,
        // then ends the loading-more indicator and scrolls by the view's default amount.
        switch (mRequestType) {
            case QUERY_TYPE_DOCUMENT:
                setDocumentInfo(searchResultInfo.documentInfo);
                break;
            case QUERY_TYPE_VIDEO:
                setVideoInfo(searchResultInfo.videoInfo);
                break;
            case QUERY_TYPE_BOOK:
                setBookInfo(searchResultInfo.bookInfo);
                break;
            default:
                break;
        }
        mPullToRefreshView.setLoadingMoreState(false);
        mPullToRefreshView.smoothScrollByDefault();
    }

    @Override
    public void onLoadMoreFailure() {
        // The counter that is rolled back is chosen by mRequestType when the failure arrives.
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
            default:
                break;
        }
        mPullToRefreshView.setLoadingMoreState(false);
    }

    @Override
    public void onShowErrorView() {
        showErrorView();
    }


    @Override
    public void onRefreshSuccess(SearchResultInfo searchResultInfo) {
        // Only the current tab's adapter is given the response list; the other two tabs keep their
        // rows.
        switch (mRequestType) {
            case QUERY_TYPE_DOCUMENT:
                mDocumentAdapter.setDocumentInfo(searchResultInfo.documentInfo.documentList);
                break;
            case QUERY_TYPE_VIDEO:
                mVideoAdapter.setVideoInfo(searchResultInfo.videoInfo.videoList);
                break;
            case QUERY_TYPE_BOOK:
                mBookAdapter.setBookSearchInfo(searchResultInfo.bookInfo.bookList);
                break;
            default:
                break;
        }
        mPullToRefreshView.setLoadingMoreState(false);
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onGetCollectionSuccess(CollectionDetailInfo collectionDetailInfo) {
        // The collection list is converted into the current tab's item type through
        // CollectionDetailInfo's matching helper before being handed to that tab's adapter.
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
            default:
                break;
        }
        mPullToRefreshView.setLoadingMoreState(false);
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onRefreshDocFavorStatusItemView(Document document) {
        // Repaints every document row rather than only the document passed in.
        if (null != mDocumentAdapter) {
            mDocumentAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onRefreshResourceFavoriteStatus(String productId, boolean isFavor) {
        // Both the video and book adapters are told about the product id, so whichever of them
        // holds that item updates its favourite state.
        if (null != mVideoAdapter) {
            mVideoAdapter.notifyFavorStatus(productId, isFavor);
        }
        if (null != mBookAdapter) {
            mBookAdapter.notifyFavorStatus(productId, isFavor);
        }

    }


    @Override
    public void onQueryResult(SearchResultInfo searchResultInfo) {
        mSearchResultInfo = searchResultInfo;
        updateListInfo();
    }


    private void updateListInfo() {
        // Order matters: showBaikeView sets mHasBaikeVideo, and updateTabIndex and showTabView
        // read it, so they must run after it. For example, a result with 0 documents and 5 videos
        // while the document tab is current still counts as useful, and refreshAdapter then shows
        // the error footer on the document tab.
        clearAdpater();
        resetPnInfo();
        if (isResultUseful()) {
            mLectureListView.setVisibility(View.VISIBLE);
            showBaikeView();
            updateTabIndex();
            showTabView();
            updatePnInfo();
            refreshAdapter();
            mLectureListView.setSelection(0);
        } else {
            // No list has rows. The tab bars are still shown so the user can switch, and the
            // footer shows the empty or network message.
            showTabView();
            showErrorView();
        }
    }

    private void updateTabIndex() {
        if (mHasBaikeVideo) {
            mTabListIndex = 1;
        } else {
            mTabListIndex = 0;
        }

    }

    private void refreshAdapter() {
        // Each list is filled on its own, whatever the current tab. The error footer is toggled
        // only for the list that matches mRequestType.
        if (mSearchResultInfo.documentInfo.documentList.size() > 0) {
            setDocumentInfo(mSearchResultInfo.documentInfo);
            if (mRequestType == QUERY_TYPE_DOCUMENT) {
                hideErrorView();
            }
        } else {
            if (mRequestType == QUERY_TYPE_DOCUMENT) {
                showErrorView();
            }
        }
        if (mSearchResultInfo.videoInfo.videoList.size() > 0) {
            setVideoInfo(mSearchResultInfo.videoInfo);
            if (mRequestType == QUERY_TYPE_VIDEO) {
                hideErrorView();
            }

        } else {
            if (mRequestType == QUERY_TYPE_VIDEO) {
                showErrorView();
            }
        }
        if (mSearchResultInfo.bookInfo.bookList.size() > 0) {
            setBookInfo(mSearchResultInfo.bookInfo);
            if (mRequestType == QUERY_TYPE_BOOK) {
                hideErrorView();
            }

        } else {
            if (mRequestType == QUERY_TYPE_BOOK) {
                showErrorView();
            }
        }
    }


    private void resetPnInfo() {
        mDocPn = 0;
        mVideoPn = 0;
        mBookPn = 0;
    }

    private void updatePnInfo() {
        // Takes the page numbers the server reported for the first response. The next load-more on
        // a tab then asks for that number plus one.
        mDocPn = mSearchResultInfo.documentInfo.pageInfo.pn;
        mVideoPn = mSearchResultInfo.videoInfo.pageInfo.pn;
        mBookPn = mSearchResultInfo.bookInfo.pageInfo.pn;
    }

    /**
     * Each adapter is cleared and notified, so the list redraws empty right away instead of
     * showing stale rows.
     */
    private void clearAdpater() {
        mDocumentAdapter.clearInfo();
        mDocumentAdapter.notifyDataSetChanged();
        mVideoAdapter.clearInfo();
        mVideoAdapter.notifyDataSetChanged();
        mBookAdapter.clearInfo();
        mBookAdapter.notifyDataSetChanged();

    }

    private boolean isResultUseful() {
        // True when at least one of the three lists has an item. Baike alone does not count.
        return mSearchResultInfo.bookInfo.bookList.size() > 0 || mSearchResultInfo.documentInfo.documentList.size() > 0
                || mSearchResultInfo.videoInfo.videoList.size() > 0;
    }


    private void showBaikeView() {

        Baike baike = mSearchResultInfo.baike;
        mHasBaikeVideo = shouldShowBaikeView();

        if (mHasBaikeVideo) {
            mBaikeVideoContainer.setVisibility(View.VISIBLE);
            // Image loading and text binding are skipped once the activity is finishing, because
            // Glide.with on a closing activity may fail. The container is still made visible.
            if (!isFinishing()) {
                Glide.with(this).load(baike.pic).asBitmap()
                        .placeholder(R.drawable.ea_colleges_shape_ppt_lecture_preview_bg)
                        .error(R.drawable.ea_list_item_default_video_img_3x)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(mBaikeVideoImg);

                mBaikeVideoTitle.setText(baike.title);
                // The play time is formatted by DateUtil and inserted into a string resource
                // template.
                mBaikeVideoTime.setText(String.format(getString(R.string.ea_search_result_baike_play_time), DateUtil.formatPlayTime(baike.playTime)));
                mBaikeVideoContainer.setOnClickListener(this);
            }
        } else {
            mBaikeVideoContainer.setVisibility(View.GONE);
        }
    }

    private boolean shouldShowBaikeView() {
        // A baike entry counts only when it exists and carries a non-empty url, the url that the
        // click handler opens.
        return mSearchResultInfo.baike != null && !TextUtils.isEmpty(mSearchResultInfo.baike.url);
    }

    private void showTabView() {
        // With the baike header, the in-list tab bar is shown and the scroll listener swaps the
        // two bars from then on. Without it, the fixed bar stays on.
        if (mHasBaikeVideo) {
            mLectureDetailTabLayout.setVisibility(View.GONE);
            mLectureDetailScrollTabLayout.setVisibility(View.VISIBLE);
        } else {
            mLectureDetailTabLayout.setVisibility(View.VISIBLE);
            mLectureDetailScrollTabLayout.setVisibility(View.GONE);

        }
    }

    @Override
    public void onQueryError() {
        mPullToRefreshView.setLoadingMoreState(false);
        // Forces the fixed tab bar visible, whatever the baike state, and picks the footer message
        // from current connectivity.
        mLectureDetailTabLayout.setVisibility(View.VISIBLE);
        mErrorView.setErrorType(NetUtil.isNetworkAvailable(this) ? CommonErrorView.ErrorType.NOT_RES_NOT_REFRESH_TYPE : CommonErrorView.ErrorType.NET_ERROR_TYPE);
        mErrorView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onLoadMore() {
        // getQueryPnParam advances the current tab's counter before the request is sent.
        // onLoadMoreFailure undoes that if the request fails.
        mResultRefreshPresenter.queryResourceByType(mSearchKeyWord, getQueryTypeParam(), getQueryPnParam());

    }

    @Override
    public String getQueryTypeParam() {
        // An unknown request type yields an empty string.
        String typeParam = "";
        switch (mRequestType) {
            case QUERY_TYPE_DOCUMENT:
                typeParam = "doc";
                break;
            case QUERY_TYPE_VIDEO:
                typeParam = "video";
                break;
            case QUERY_TYPE_BOOK:
                typeParam = "book";
            default:
                break;
        }
        return typeParam;
    }

    /**
     * Pre-increments, so every call advances that tab's page. After a first result with pn 0, the
     * next call returns 1 and stores it. A failed load-more rolls the counter back.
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
            default:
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

    @Override
    public void onRefresh() {
        // Uses the same type string and pre-incremented page counter as load-more, so each call
        // advances the current tab's page.
        mResultRefreshPresenter.queryCollection(getQueryTypeParam(), getQueryPnParam());
    }


    @Override
    public void setPresenter(SearchResultRefreshPresenter presenter) {

    }

    @Override
    public View getView() {
        return null;
    }


    @Override
    public void onClickItem(BaseDocInfo item) {
        // Item taps and favourite toggles from the adapters are passed to the presenter unchanged.
        mResultRefreshPresenter.openResourceDetailPage(item);

    }

    @Override
    public void onClickItemCollected(BaseDocInfo docInfo) {
        mResultRefreshPresenter.onFavorStatusChanged(docInfo);

    }
}
