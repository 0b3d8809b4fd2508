/*
 * Runs a home page screen built from a pull-to-refresh list with a daily-course gallery header, a
 * top search bar, a sync tip banner and an error view, all driven by a presenter. onAttach stores
 * the context, then onCreateView runs initView to bind views and listeners and initData to create
 * the presenter, show the refreshing state and start loading. The presenter answers through the
 * View callbacks, which fill both adapters, show or hide the banner and error view, and clear the
 * loading indicators. User clicks on list items, gallery cards and the banner are forwarded back
 * to the presenter. The banner keeps its state in view tags: the container tag holds the tip kind
 * and the tip text view's tag holds the matching payload.
 */
package com.baidu.eduai.colleges.home.university.view;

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
import com.baidu.eduai.colleges.home.common.view.CommonErrorView;
import com.baidu.eduai.colleges.home.common.view.HomePageFragment;
import com.baidu.eduai.colleges.home.common.view.Indicator;
import com.baidu.eduai.colleges.home.common.view.PullToRefreshView;
import com.baidu.eduai.colleges.home.common.view.TopbarSearchView;
import com.baidu.eduai.colleges.home.common.view.XGallery;
import com.baidu.eduai.colleges.home.model.HomePageResourceListItemInfo;
import com.baidu.eduai.colleges.home.model.SyncFavorInfo;
import com.baidu.eduai.colleges.home.model.UniversityHomePageInfo;
import com.baidu.eduai.colleges.home.model.UniversitySkillResourceInfo;
import com.baidu.eduai.colleges.home.model.UniversitySyncCatalogInfo;
import com.baidu.eduai.colleges.home.university.UniversityHomePageContract;
import com.baidu.eduai.colleges.home.university.adapter.UniversityHomePageDailyCourseAdapter;
import com.baidu.eduai.colleges.home.university.adapter.UniversityHomePageListAdapter;
import com.baidu.eduai.colleges.home.university.presenter.UniversityHomePagePresenter;
import com.baidu.eduai.colleges.search.view.SearchResultActivity;
import com.baidu.eduai.colleges.search.view.VoiceSearchActivity;
import com.baidu.eduai.colleges.trace.EventTraceLog;
import com.baidu.eduai.colleges.util.NetUtil;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.app.GoTravel;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;

/**
 * @deprecated 弃用
 * 大学主页Fragment
 */
@GoTravel(value = "entrance", pagerId = "200")
@Deprecated
public class UniversityHomePageFragment extends HomePageFragment implements UniversityHomePageContract.View,
        OnRefreshListener, OnLoadMoreListener{

    /**
     * Set in onAttach; initView and initData read it, so the fragment must be attached before
     * onCreateView runs.
     */
    private Context mContext;

    private View mRootView;

    /** 顶部工具栏 */
    private TopbarSearchView mTopbarSearchView;

    /** 排轴view容器 */
    private View mSyncViewContainer;

    /** 排轴提示 */
    private TextView mSyncTipView;

    private final static String TAG = "UniversityHomePageFragment";

    /** 排轴View标签 */
    private static final String SYNC_FAVOR_TAG = "sync_favor";

    private static final String SYNC_CATALOG_TAG = "sync_catalog";

    private ImageView mSyncCloseView;

    private CommonErrorView mErrorView;

    private PullToRefreshView mPullToRefreshView;

    private ListView mListView;

    private UniversityHomePageListAdapter mHomePageAdapter;

    private View mHeaderContainer;

    private UniversityHomePageDailyCourseAdapter mDailyCourseAdapter;

    private XGallery mDailyCourseGallery;

    private Indicator mDailyCourseIndicator;

    /**
     * Top bar style that was last applied; onScroll restyles the bar only when the newly computed
     * state differs from this value.
     */
    private boolean isShowSearchResultTopStyle;

    /**
     * Scroll distance in pixels, read from a dimension resource, beyond which the top bar switches
     * to the white style.
     */
    private int mHomeBannerTopMargin;

    /**
     * Created in initData with this fragment as its view; setPresenter can replace it.
     */
    private UniversityHomePageContract.Presenter mPresenter;

    /** 是否关闭了感兴趣View */
    private boolean isCloseInterestView = true;

    // region ------------ 排轴View点击，关闭事件 ------------

    private View.OnClickListener mSyncTipsItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // This tag is set by onRefreshSyncFavorView or onRefreshSyncCatalogView and selects
            // the tip kind; the matching payload sits on mSyncTipView's tag. If neither tag
            // matches, the click only hides the banner.
            final String syncTag = (String) v.getTag();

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

            // The banner is hidden after every click, whether or not a presenter call was made.
            mSyncViewContainer.setVisibility(View.GONE);
        }
    };

    private View.OnClickListener mSyncTipsCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mSyncViewContainer.setVisibility(View.GONE);
        }
    };

    // endregion ------------ 排轴View点击，关闭事件 ------------

    // region ------------ 故障View点击事件 ------------

    private View.OnClickListener mErrorRefreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry puts the pull-to-refresh view into its refreshing state, the same call
            // initData uses for the first load.
            mPullToRefreshView.setRefreshState(true);
        }
    };

    // endregion ------------ 故障View点击事件 ------------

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
            // Both interest entry points, this one and onRecommendMoreItemClick, lead to the same
            // presenter call.
            mPresenter.onInterestSubmitClick(); // 激活是否感兴趣界面
        }

        @Override
        public void onRecommendMoreItemClick() { // 激活是否感兴趣界面
            mPresenter.onInterestSubmitClick();
        }
    };

    private View.OnClickListener mSearchEditClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openSearchPage();
            EventTraceLog.onSearchTextClick();
        }
    };

    private View.OnClickListener mSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, VoiceSearchActivity.class);
            // Request code 100 is checked in onActivityResult together with result code 101.
            startActivityForResult(intent, 100);
            EventTraceLog.onSearchVoiceClick();
        }
    };

    /**
     * 每日一课条目点击监听
     */
    private UniversityHomePageDailyCourseAdapter.OnItemClickListener mDayCourseClickListener = new UniversityHomePageDailyCourseAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(final HomePageResourceListItemInfo lessonInfo) {
            // Gallery cards in the header reach the same presenter method as day cards inside the
            // list.
            mPresenter.onDayCardItemClick(lessonInfo);
        }
    };

    // region ------------ 上滑下滑，下拉刷新等事件 ------------

    /** 上滑UI 调整 */
    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            boolean currentShowStatus;
            // The header is list position 0, so any later first position means the header has
            // scrolled away. Example: with a 200px margin, the header at position 0 and its top at
            // -250 give getScrollY() = 250 > 200, so the white style is used.
            if (firstVisibleItem > 0 || getScrollY() > mHomeBannerTopMargin) {
                currentShowStatus = true;
            } else {
                currentShowStatus = false;
            }

            // Restyle only on a change of state, so the colors and drawables are not set again on
            // every scroll callback.
            if (currentShowStatus != isShowSearchResultTopStyle) {
                //切换搜索框状态
                isShowSearchResultTopStyle = currentShowStatus;
                if (isShowSearchResultTopStyle) {
                    mTopbarSearchView.setBackGroundColor(mContext.getResources().getColor(R.color.white));
                    mTopbarSearchView.setSearchEditBackGroundDrawable(R.drawable.ea_colleges_search_result_topbar_edit_bg_shape);
                    mTopbarSearchView.showBottomDivider();
                } else {
                    mTopbarSearchView.setBackGroundColor(mContext.getResources().getColor(R.color.ea_default_bg_color));
                    mTopbarSearchView.setSearchEditBackGroundDrawable(R.drawable.ea_colleges_home_topbar_search_edit_bg_shape);
                    mTopbarSearchView.hideBottomDivider();
                }
            }
        }
    };

    /** 获取当前ListView 保持滑动距离*/
    private int getScrollY() {
        // Estimates the scrolled distance as -top + position * height, taking the first visible
        // row's height for every row above it; this is exact only at position 0. Example: position
        // 2, height 300, top -50 gives 650. Returns 0 when the list has no children.
        int height = 0;
        View c = mListView.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = mListView.getFirstVisiblePosition();
            int top = c.getTop();
            height = -top + firstVisiblePosition * c.getHeight();
        }

        return height;
    }

    // endregion ------------ 上滑下滑，下拉刷新等事件 ------------

    // region ------------ Fragment基本方法 ------------

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored here because initView, which runs later from onCreateView, needs the context for
        // resources and adapters.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ea_university_home_page_layout, container, false);

        // initView must run first, because initData uses mPullToRefreshView and the presenter's
        // callbacks touch the views bound here.
        initView();
        initData();

        return mRootView;
    }

    // endregion ------------ Fragment基本方法 ------------

    // region ------------ 初始化View ------------

    private void initView() {

        mSyncViewContainer = mRootView.findViewById(R.id.ea_home_sync_tips_container);
        mSyncTipView = (TextView) mRootView.findViewById(R.id.ea_home_sync_tips);
        mSyncCloseView = (ImageView) mRootView.findViewById(R.id.ea_home_sync_tips_close_btn);

        mSyncViewContainer.setOnClickListener(mSyncTipsItemClickListener);
        mSyncCloseView.setOnClickListener(mSyncTipsCloseClickListener);

        mErrorView = (CommonErrorView) mRootView.findViewById(R.id.ea_error_view);
        mErrorView.setSubmitClickListener(mErrorRefreshClickListener);
        mErrorView.setVisibility(View.GONE);

        mTopbarSearchView = (TopbarSearchView) mRootView.findViewById(R.id.ea_topbar_search);
        mTopbarSearchView.setVoiceClickListener(mSearchClickListener);
        mTopbarSearchView.setEditClickListener(mSearchEditClickListener);
        mTopbarSearchView.setBackGroundColor(mContext.getResources().getColor(R.color.ea_default_bg_color));

        mPullToRefreshView = (PullToRefreshView) mRootView.findViewById(R.id.ea_university_home_content_container);
        mPullToRefreshView.setOnRefreshListener(this);
        mPullToRefreshView.setOnLoadMoreListener(this);
        mPullToRefreshView.setUseCustomHeader(true);

        mListView = mPullToRefreshView.getListView();

        // 主页面列表
        mHomePageAdapter = new UniversityHomePageListAdapter(mContext);
        mHomePageAdapter.setOnItemListener(mPageItemClickListener);
        mListView.setAdapter(mHomePageAdapter);
        // Kept invisible until the first data arrives in onRefreshHomePageView.
        mListView.setVisibility(View.INVISIBLE);
        mListView.setOnScrollListener(mScrollListener);

        // 每日一课List HeaderView
        mHeaderContainer = View.inflate(mContext, R.layout.ea_university_home_list_header_layout, null);
        mDailyCourseGallery = (XGallery) mHeaderContainer.findViewById(R.id.ea_university_list_header_daily_xgallery);

        mDailyCourseAdapter = new UniversityHomePageDailyCourseAdapter(mContext);
        mDailyCourseGallery.setAdapter(mDailyCourseAdapter);
        // The header becomes list position 0, which the onScroll check relies on.
        mListView.addHeaderView(mHeaderContainer);

        mDailyCourseIndicator = (Indicator) mHeaderContainer.findViewById(R.id.ea_university_list_header_banner_indicator);
        // The adapter receives the indicator so the gallery can update it; its count is set in
        // onRefreshHomePageView.
        mDailyCourseAdapter.setIndicator(mDailyCourseIndicator);

        mDailyCourseAdapter.setItemListener(mDayCourseClickListener);

        mHomeBannerTopMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.ea_university_banner_top_margin);
    }

    private void initData() {

        mPullToRefreshView.setRefreshTips(mContext.getString(R.string.ea_university_pull_2_refresh_head_text));

        mPresenter = new UniversityHomePagePresenter(mContext, this);

        // The interest decision is read once at creation. Clearing the flag makes
        // isCloseInterestView report false until the presenter calls
        // onRefreshInterestViewStatus(true).
        if (mPresenter.isShowInterestView()) { // 需显示感兴趣界面
            isCloseInterestView = false; // 显示 感兴趣界面
            EventTraceLog.onUniversityHomeInterestDisplay();
        }

        // The refreshing indicator is shown before start(); onPageListLoaded clears it.
        mPullToRefreshView.setRefreshState(true);

        mPresenter.start();
    }

    // endregion ------------ 初始化View ------------

    // region ------------ PullToRefreshListener ------------

    @Override
    public void onRefresh() {
        // A new refresh hides any error view left from a previous failure.
        mErrorView.setVisibility(View.GONE);
        mPresenter.onRefresh();
    }

    @Override
    public void onLoadMore() {
        // The adapter's item count, which leaves out the header view, is passed as the offset for
        // the next page.
        mPresenter.onLoadMore(mHomePageAdapter.getCount());
    }

    // endregion ------------ PullToRefreshListener ------------

    // region ------------ Presenter View 绑定 ------------

    @Override
    public void setPresenter(UniversityHomePageContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onPageListLoading() {

    }

    @Override
    public void onPageListLoaded() {
        // Both indicators are cleared, whichever one was active.
        mPullToRefreshView.setRefreshState(false);
        mPullToRefreshView.setLoadingMoreState(false);
    }

    @Override
    public void onPageListLoadedFailed() {

    }

    @Override
    public void onRefreshHomePageView(UniversityHomePageInfo homePageInfo, boolean isAdd) {
        // A null result changes nothing. isAdd true appends the page and scrolls; false replaces
        // the list data and the header gallery.
        if (homePageInfo != null) {
            if (isAdd) {
                mHomePageAdapter.notifyDataSetChanged(homePageInfo);
                mPullToRefreshView.smoothScrollByDefault();
            }else {
                // The interest flag comes from the presenter and overrides any value in the loaded
                // data.
                homePageInfo.hasInterestingInfo = mPresenter.isShowInterestView(); // 重设是否显示感兴趣界面

                mHomePageAdapter.setDataList(homePageInfo);
                mHomePageAdapter.notifyDataSetChanged();

                // dayPageList is dereferenced here, so a full refresh expects it to be non-null.
                // The indicator count is set from the same list given to the gallery.
                mDailyCourseIndicator.setIndicatorCount(homePageInfo.dayPageList.size());
                mDailyCourseAdapter.setDataList(homePageInfo.dayPageList);
            }

            // The first successful load shows the list that initView hid.
            if (!mListView.isShown()) {
                mListView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRefreshDocFavoriteStatus(String docId, boolean favorStatus) {
        // A null or empty id is ignored.
        if (!TextUtils.isEmpty(docId)) {
            mHomePageAdapter.notifyDataSetChanged(docId, favorStatus);
        }
    }

    @Override
    public boolean isCloseInterestView() {
        return isCloseInterestView;
    }

    @Override
    public void onRefreshInterestViewStatus(boolean isHideInterestView) {
        // Only hiding is applied; false leaves the flag unchanged, so this call never reopens the
        // interest view.
        if (isHideInterestView) {
            isCloseInterestView = true; // 关闭感兴趣界面
        }
    }

    @Override
    public void onRefreshLoadingStatus(boolean isLoading) {
        mPullToRefreshView.setRefreshState(isLoading);
    }

    @Override
    public void onRefreshSyncFavorView(SyncFavorInfo syncFavorInfo) {
        // The banner appears only when at least one favor is present; otherwise its current state
        // is kept.
        if (syncFavorInfo != null && syncFavorInfo.favorList != null && !syncFavorInfo.favorList.isEmpty()) {
            mSyncViewContainer.setVisibility(View.VISIBLE);
            // The container tag and the text tag must be set together, because the click listener
            // reads both.
            mSyncViewContainer.setTag(SYNC_FAVOR_TAG);
            mSyncTipView.setTag(syncFavorInfo);

            // One favor puts its title into the single-item string, with a null title replaced by
            // an empty string; two or more use the generic text.
            if (syncFavorInfo.favorList.size() == 1) {
                String docTitle = syncFavorInfo.favorList.get(0).title;
                if (docTitle == null) {
                    docTitle = "";
                }

                mSyncTipView.setText(String.format(mContext.getString(R.string.ea_sync_favor_single_tips),
                        docTitle));
            } else {
                mSyncTipView.setText(R.string.ea_sync_favor_many_tips);
            }

            EventTraceLog.onSyncFavorDisplay();
        }
    }

    @Override
    public void onRefreshSyncCatalogView(UniversitySyncCatalogInfo syncDocInfo) {
        // syncDocInfo is dereferenced without a null check. match false hides the banner, yet the
        // display event below is logged in both branches.
        if (syncDocInfo.match) {
            mSyncViewContainer.setVisibility(View.VISIBLE);
            mSyncViewContainer.setTag(SYNC_CATALOG_TAG);
            mSyncTipView.setTag(syncDocInfo);

            String title = "";
            // With no explain object the title stays empty.
            if (syncDocInfo.explain != null) {
                title = syncDocInfo.explain.thirdName;
            }

            mSyncTipView.setText(String.format(mContext.getString(R.string.ea_university_sync_catalog_tips),
                    title));
        }else{
            mSyncViewContainer.setVisibility(View.GONE);
        }

        EventTraceLog.onSyncCatalogDisplay();
    }

    @Override
    public void onHomePageLoadedError() {
        // If rows are already loaded, a failure only shows a toast and keeps the content. With an
        // empty list the error view appears: NOT_RES_TYPE when the network is available,
        // NET_ERROR_TYPE when it is not.
        if (mHomePageAdapter.getCount() > 0) { // 列表页有数据
            ShowToastUtil.showToast(mContext, mContext.getString(R.string.ea_net_request_error));
        } else {
            mErrorView.setErrorType(NetUtil.isNetworkAvailable(mContext) ? CommonErrorView.ErrorType.NOT_RES_TYPE : CommonErrorView.ErrorType.NET_ERROR_TYPE);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    // endregion ------------ Presenter View 绑定 ------------

    // region ------------ 语音搜索事件处理 ------------

    /**
     * 打开搜索界面
     */
    private void openSearchPage() {
        Intent intent = new Intent(mContext, SearchResultActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Pairs with the request started by mSearchClickListener; data is read only for result
        // code 101, and its "result_param" extra is shown as a toast.
        if (requestCode == 100 && resultCode == 101) {
            ShowToastUtil.showToast(mContext, data.getStringExtra("result_param"));
        }
    }

    // endregion ------------ 语音搜索事件处理 ------------

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The presenter is released together with the fragment.
        mPresenter.destroy();
    }
}
