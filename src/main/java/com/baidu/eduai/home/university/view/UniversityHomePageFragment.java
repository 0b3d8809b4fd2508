/*
 * Builds the university home page: a search top bar, a dismissible sync tip banner, an error view
 * and a pull-to-refresh list whose header holds a daily-course gallery with a page indicator.
 * onCreateView binds the views and then creates a UniversityHomePagePresenter and starts it. Every
 * user action (refresh, load more, item, gallery and sync tip clicks) is handed to that presenter,
 * which reports back through the contract callbacks such as onRefreshHomePageView,
 * onPageListLoaded and onHomePageLoadedError. The list stays invisible until the first non-null
 * page arrives. A scroll listener switches the top bar between two styles once the list scrolls
 * past a banner margin.
 */
package com.baidu.eduai.home.university.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.baidu.eduai.app.R;
import com.baidu.eduai.home.common.view.CommonErrorView;
import com.baidu.eduai.home.common.view.HomePageFragment;
import com.baidu.eduai.home.common.view.Indicator;
import com.baidu.eduai.home.common.view.PullToRefreshView;
import com.baidu.eduai.home.common.view.TopbarSearchView;
import com.baidu.eduai.home.common.view.XGallery;
import com.baidu.eduai.home.model.HomePageResourceListItemInfo;
import com.baidu.eduai.home.model.SyncFavorInfo;
import com.baidu.eduai.home.model.UniversityHomePageInfo;
import com.baidu.eduai.home.model.UniversitySkillResourceInfo;
import com.baidu.eduai.home.model.UniversitySyncCatalogInfo;
import com.baidu.eduai.home.university.UniversityHomePageContract;
import com.baidu.eduai.home.university.adapter.UniversityHomePageDailyCourseAdapter;
import com.baidu.eduai.home.university.adapter.UniversityHomePageListAdapter;
import com.baidu.eduai.home.university.presenter.UniversityHomePagePresenter;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;
import com.baidu.eduai.search.view.SearchResultActivity;
import com.baidu.eduai.search.view.VoiceSearchActivity;
import com.baidu.eduai.trace.TraceLog;
import com.baidu.eduai.util.NetUtil;

public class UniversityHomePageFragment extends HomePageFragment implements UniversityHomePageContract.View,
        OnRefreshListener, OnLoadMoreListener {

    private static final String TAG =  "UniversityHomePageFragment";

    private View mRootView;

    private Context mContext;

    private UniversityHomePageContract.Presenter mPresenter;

    private PullToRefreshView mPullToRefreshView;
    private UniversityHomePageListAdapter mHomePageAdapter;
    private UniversityHomePageDailyCourseAdapter mDailyCourseAdapter;
    private Indicator mDailyCourseIndicator;
    private ListView mListView;
    private View mSyncViewContainer;
    private TextView mSyncTipView;
    private ImageView mSyncCloseView;
    private CommonErrorView mErrorView;
    private TopbarSearchView mTopbarSearchView;

    /**
     * These values are stored as the tag of mSyncViewContainer so the banner click listener knows
     * whether mSyncTipView's tag holds a SyncFavorInfo or a UniversitySyncCatalogInfo.
     */
    private static final String SYNC_FAVOR_TAG = "sync_favor";
    private static final String SYNC_CATALOG_TAG = "sync_catalog";

    /**
     * Starts true and is set false in initData only when the presenter says the interest view is
     * shown. onRefreshInterestViewStatus(true) sets it back to true, and nothing else sets it
     * false again. The presenter reads it through isCloseInterestView().
     */
    private boolean isCloseInterestView = true;

    private View mHeaderContainer;
    private XGallery mDailyCourseGallery;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept from onAttach because initView, initData and the listeners use it
        // for resources, adapters and intents, and onAttach runs before onCreateView.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ea_university_home_page_layout, container, false);
        // initView must run first, since initData uses mPullToRefreshView, which is bound there.
        initView();
        initData();
        return mRootView;
    }

    private void initView() {
        //首页同步tips
        mSyncViewContainer = mRootView.findViewById(R.id.ea_home_sync_tips_container);
        mSyncTipView = mRootView.findViewById(R.id.ea_home_sync_tips);
        mSyncCloseView = mRootView.findViewById(R.id.ea_home_sync_tips_close_btn);

        mSyncViewContainer.setOnClickListener(mSyncTipsItemClickListener);
        mSyncCloseView.setOnClickListener(mSyncTipsCloseClickListener);

        //首页加载数据异常退回view
        mErrorView = mRootView.findViewById(R.id.ea_error_view);
        mErrorView.setSubmitClickListener(mErrorRefreshClickListener);
        mErrorView.setVisibility(View.GONE);

        //首页搜索topbar
        mTopbarSearchView = mRootView.findViewById(R.id.ea_topbar_search);
        mTopbarSearchView.setVoiceClickListener(mSearchClickListener);
        mTopbarSearchView.setEditClickListener(mSearchEditClickListener);
        // This starting color matches the unscrolled style that mScrollListener restores when the
        // list returns near the top.
        mTopbarSearchView.setBackGroundColor(mContext.getResources().getColor(R.color.ea_default_bg_color));

        //首页主体
        mPullToRefreshView = mRootView.findViewById(R.id.ea_university_home_content_container);
        mPullToRefreshView.setOnRefreshListener(this);
        mPullToRefreshView.setOnLoadMoreListener(this);
        mPullToRefreshView.setUseCustomHeader(true);
        mListView = mPullToRefreshView.getListView();
        mHomePageAdapter = new UniversityHomePageListAdapter(mContext);
        mHomePageAdapter.setOnItemListener(mPageItemClickListener);
        mListView.setAdapter(mHomePageAdapter);
        // The list is hidden until onRefreshHomePageView receives a non-null page, so the empty
        // list is not shown while loading.
        mListView.setVisibility(View.INVISIBLE);
        mListView.setOnScrollListener(mScrollListener);

        //列表headerView：每日一课gallery
        mHeaderContainer = View.inflate(mContext, R.layout.ea_university_home_list_header_layout, null);
        mDailyCourseGallery = mHeaderContainer.findViewById(R.id.ea_university_list_header_daily_xgallery);
        mDailyCourseAdapter = new UniversityHomePageDailyCourseAdapter(mContext);
        mDailyCourseGallery.setAdapter(mDailyCourseAdapter);
        mListView.addHeaderView(mHeaderContainer);
        mDailyCourseIndicator = mHeaderContainer.findViewById(R.id.ea_university_list_header_banner_indicator);
        mDailyCourseAdapter.setIndicator(mDailyCourseIndicator);
        mDailyCourseAdapter.setItemListener(mDayCourseClickListener);

        // This pixel offset is the scroll threshold that mScrollListener compares against
        // getScrollY().
        mHomeBannerTopMargin =  mContext.getResources().getDimensionPixelOffset(R.dimen.ea_university_banner_top_margin);
    }

    private void initData() {
        mPullToRefreshView.setRefreshTips(mContext.getString(R.string.ea_university_pull_2_refresh_head_text));
        mPresenter = new UniversityHomePagePresenter(mContext, this);
        // The interest display is traced only when the presenter reports the interest view as
        // shown, and the close flag is cleared at the same time.
        if (mPresenter.isShowInterestView()) {
            isCloseInterestView = false;
            TraceLog.getInstance().onUniversityHomeInterestDisplay();
        }
        // The refresh spinner is shown before start() and stays until onPageListLoaded or
        // onRefreshLoadingStatus(false) clears it.
        mPullToRefreshView.setRefreshState(true);
        mPresenter.start();
    }

    private View.OnClickListener mSyncTipsItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The container's tag picks which payload type to expect from mSyncTipView's tag. The
            // instanceof checks skip a null or mismatched payload. The banner is hidden after any
            // tap, even when the tag matches neither value.
            String syncTag = (String) v.getTag();
            if (SYNC_FAVOR_TAG.equals(syncTag)) {
                Object favorInfo = mSyncTipView.getTag();
                if (favorInfo instanceof SyncFavorInfo) {
                    mPresenter.onSyncFavorViewClick((SyncFavorInfo) favorInfo);
                }
            } else if (SYNC_CATALOG_TAG.equals(syncTag)) {
                Object syncDocInfo = mSyncTipView.getTag();
                if (syncDocInfo != null && syncDocInfo instanceof UniversitySyncCatalogInfo) {
                    mPresenter.onSyncCatalogViewClick((UniversitySyncCatalogInfo) syncDocInfo);
                }
            }
            mSyncViewContainer.setVisibility(View.GONE);
        }
    };

    private View.OnClickListener mSyncTipsCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mSyncViewContainer.setVisibility(View.GONE);
        }
    };

    @Override
    public void onRefresh() {
        // The error overlay is hidden before asking the presenter to reload, so a retry after a
        // failure shows the list area again.
        mErrorView.setVisibility(View.GONE);
        mPresenter.onRefresh();
    }

    @Override
    public void onLoadMore() {
        // Passes the number of items already in the list adapter. For example, with 20 items
        // loaded the presenter gets onLoadMore(20).
        mPresenter.onLoadMore(mHomePageAdapter.getCount());
    }

    @Override
    public void setPresenter(UniversityHomePageContract.Presenter presenter) {
        // Replaces the presenter that initData created, and later clicks and onDestroy use this
        // replacement.
        mPresenter = presenter;
    }

    @Override
    public void onPageListLoading() {

    }

    @Override
    public void onPageListLoaded() {
        // Clears both the pull-down and the load-more spinners, whichever one started the request.
        mPullToRefreshView.setRefreshState(false);
        mPullToRefreshView.setLoadingMoreState(false);
    }

    @Override
    public void onPageListLoadedFailed() {

    }

    @Override
    public void onRefreshHomePageView(UniversityHomePageInfo homePageInfo, boolean isAdd) {
        if (homePageInfo != null) {
            // isAdd appends the page through the adapter and scrolls by the view's default amount,
            // leaving the daily-course gallery as it was. Otherwise the whole list is replaced,
            // the interest flag is copied from the presenter, and the gallery and indicator are
            // reset. That branch expects homePageInfo.dayPageList to be non-null.
            if (isAdd) {
                mHomePageAdapter.notifyDataSetChanged(homePageInfo);
                mPullToRefreshView.smoothScrollByDefault();
            } else {
                homePageInfo.hasInterestingInfo = mPresenter.isShowInterestView();
                mHomePageAdapter.setDataList(homePageInfo);
                mHomePageAdapter.notifyDataSetChanged();
                //每日一课
                mDailyCourseIndicator.setIndicatorCount(homePageInfo.dayPageList.size());
                mDailyCourseAdapter.setDataList(homePageInfo.dayPageList);
            }
            // This first successful page reveals the list that initView left invisible.
            if (!mListView.isShown()) {
                mListView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRefreshDocFavoriteStatus(String docId, boolean favorStatus) {
        // A null or empty docId is ignored, so no list item is updated.
        if (!TextUtils.isEmpty(docId)) {
            mHomePageAdapter.notifyDataSetChanged(docId, favorStatus);
        }
    }

    @Override
    public boolean isCloseInterestView() {
        return isCloseInterestView;
    }

    @Override
    public void onRefreshInterestViewStatus(boolean hide) {
        // Only hide=true changes the flag. A false value leaves it as it is, so this callback
        // never reopens the interest view.
        if (hide) {
            isCloseInterestView = true;
        }
    }

    @Override
    public void onRefreshLoadingStatus(boolean showing) {
        mPullToRefreshView.setRefreshState(showing);
    }

    @Override
    public void onRefreshSyncFavorView(SyncFavorInfo syncFavorInfo) {
        // The banner appears only for a non-empty favorList. With exactly one item, the
        // single-item tip shows that item's title, or "" when the title is null. With two or more
        // items, the generic many-items tip is shown instead. Both tags are set so a later tap
        // reaches onSyncFavorViewClick.
        if (syncFavorInfo != null && syncFavorInfo.favorList != null && !syncFavorInfo.favorList.isEmpty()) {
            mSyncViewContainer.setVisibility(View.VISIBLE);
            mSyncViewContainer.setTag(SYNC_FAVOR_TAG);
            mSyncTipView.setTag(syncFavorInfo);
            if (syncFavorInfo.favorList.size() == 1) {
                String title = syncFavorInfo.favorList.get(0).title;
                if (title == null) {
                    title = "";
                }
                mSyncTipView.setText(String.format(mContext.getString(R.string.ea_sync_favor_single_tips), title));
            } else {
                mSyncTipView.setText(R.string.ea_sync_favor_many_tips);
            }

            TraceLog.getInstance().onSyncFavorDisplay();
        }
    }

    @Override
    public void onRefreshSyncCatalogView(UniversitySyncCatalogInfo syncDocInfo) {
        // A match shows the catalog tip using explain.thirdName, which falls back to "" when
        // explain is null. A non-match hides the banner. The display trace is logged in both
        // cases.
        if (syncDocInfo.match) {
            mSyncViewContainer.setVisibility(View.VISIBLE);
            mSyncViewContainer.setTag(SYNC_CATALOG_TAG);
            mSyncTipView.setTag(syncDocInfo);
            String title = "";
            if (syncDocInfo.explain != null) {
                title = syncDocInfo.explain.thirdName;
            }
            mSyncTipView.setText(String.format(mContext.getString(R.string.ea_university_sync_catalog_tips), title));
        } else {
            mSyncViewContainer.setVisibility(View.GONE);
        }
        TraceLog.getInstance().onSyncCatalogDisplay();
    }

    @Override
    public void onHomePageLoadedError() {
        // When the list already has content, only a toast is shown and the content stays visible.
        // With an empty list, the full error view appears: NOT_RES_TYPE if the network is up,
        // NET_ERROR_TYPE if it is down.
        if (mHomePageAdapter.getCount() > 0) {
            ShowToastUtil.showToast(mContext, mContext.getString(R.string.ea_net_request_error));
        } else {
            mErrorView.setErrorType(NetUtil.isNetworkAvailable(mContext) ? CommonErrorView.ErrorType.NOT_RES_TYPE:CommonErrorView.ErrorType.NET_ERROR_TYPE);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    private View.OnClickListener mErrorRefreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only puts the pull-to-refresh view into its refreshing state; this listener makes no
            // presenter call itself.
            mPullToRefreshView.setRefreshState(true);
        }
    };

    private UniversityHomePageListAdapter.OnItemClickListener mPageItemClickListener = new UniversityHomePageListAdapter.OnItemClickListener() {
        @Override
        public void onDocItemClick(HomePageResourceListItemInfo itemInfo) {
            mPresenter.onDocItemClick(itemInfo);
        }

        @Override
        public void onBookItemClick(HomePageResourceListItemInfo itemInfo) {
            mPresenter.onBookItemClick(itemInfo);
        }

        @Override
        public void onVideoItemClick(HomePageResourceListItemInfo itemInfo) {
            mPresenter.onVideoItemClick(itemInfo);
        }

        @Override
        public void onBaikeItemClick(HomePageResourceListItemInfo itemInfo) {
            mPresenter.onBaikeItemClick(itemInfo);
        }

        @Override
        public void onDayCardItemClick(HomePageResourceListItemInfo itemInfo) {
            mPresenter.onDayCardItemClick(itemInfo);
        }

        @Override
        public void onDayMoreItemClick(String url) {
            mPresenter.onDayMoreItemClick(url);
        }

        @Override
        public void onWeekCardItemClick(UniversitySkillResourceInfo itemInfo) {
            mPresenter.onWeekCardItemClick(itemInfo);
        }

        @Override
        public void onWeekMoreItemClick() {
            mPresenter.onWeekMoreItemClick();
        }

        @Override
        public void onInterestingItemCLick() {
            // Both the interest item and the recommend-more item route to the same presenter call.
            mPresenter.onInterestSubmitClick();
        }

        @Override
        public void onRecommendMoreItemClick() {
            mPresenter.onInterestSubmitClick();
        }
    };

    private View.OnClickListener mSearchEditClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openSearchPage();
            TraceLog.getInstance().onSearchTextClick();
        }
    };

    private View.OnClickListener mSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 语音搜索
            Intent intent = new Intent(mContext, VoiceSearchActivity.class);
            // Request code 100 is the one onActivityResult checks for the voice search result.
            startActivityForResult(intent, 100);
            TraceLog.getInstance().onSearchVoiceClick();
        }
    };

    private UniversityHomePageDailyCourseAdapter.OnItemClickListener mDayCourseClickListener = new UniversityHomePageDailyCourseAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(HomePageResourceListItemInfo lessonInfo) {
            mPresenter.onDayCardItemClick(lessonInfo);
        }
    };

    /**
     * Estimates the scroll distance by assuming every row is as tall as the first visible child.
     * For example, with first visible position 2, a child top of -30 and a height of 200, the
     * result is 30 + 400 = 430. It returns 0 when the list has no children.
     */
    private int getScrollY() {
        View c = mListView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int top = c.getTop();

        return -top + firstVisiblePosition * c.getHeight();
    }

    /**
     * Holds the top bar style currently applied, so onScroll restyles only when the style actually
     * changes rather than on every scroll event.
     */
    private boolean isShowSearchResultTopStyle;
    private int mHomeBannerTopMargin;

    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The scrolled style applies once the header row is no longer first or the estimated
            // scroll passes the banner margin. With a margin of 120 and the header still first, a
            // scroll of 90 keeps the default style and a scroll of 150 switches to white.
            boolean curShowStatus = firstVisibleItem > 0 || getScrollY() > mHomeBannerTopMargin;

            if (curShowStatus != isShowSearchResultTopStyle) {
                isShowSearchResultTopStyle = curShowStatus;
                if (isShowSearchResultTopStyle) {
                    mTopbarSearchView.setBackGroundColor(mContext.getResources().getColor(R.color.white));
                    mTopbarSearchView.setSearchEditBackGroundDrawable(R.drawable.ea_search_result_topbar_edit_bg_shape);
                    mTopbarSearchView.showBottomDivider();
                } else {
                    mTopbarSearchView.setBackGroundColor(mContext.getResources().getColor(R.color.ea_default_bg_color));
                    mTopbarSearchView.setSearchEditBackGroundDrawable(R.drawable.ea_home_topbar_search_edit_bg_shape);
                    mTopbarSearchView.hideBottomDivider();
                }
            }
        }
    };

    private void openSearchPage() {
        Intent intent = new Intent(mContext, SearchResultActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the voice search request (100) when it returns result code 101, and shows
        // that result's "result_param" extra as a toast.
        if (requestCode == 100 && resultCode == 101) {
            ShowToastUtil.showToast(mContext, data.getStringExtra("result_param"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released here, matching its creation in onCreateView.
        mPresenter.destroy();
    }
}
