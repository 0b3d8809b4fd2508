/*
 * Shows a lesson's documents as one pager page per tab, with sort and filter panels above the
 * pages. startSelf packs the title, base URL and ids into the intent, and onCreate copies them
 * into a request param. It then binds the title bar and error view, and starts a presenter that
 * loads the tab list while a loading state is shown. When the tab info arrives, the tab strip and
 * a ViewPager of fragment pages are built; the tabs stay hidden until every tab has reported its
 * initial filter info. Clicks on the sort and filter controls are forwarded to the presenter,
 * which calls back the onRefresh methods to redraw the panels and push new request params into the
 * current page's fragment.
 */
package com.baidu.eduai.k12.home.k12.view;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.frame.app.BizActivity;
import com.baidu.eduai.frame.home.navibar.model.TabInfo;
import com.baidu.eduai.k12.home.common.view.BlankEventListView;
import com.baidu.eduai.k12.home.common.view.CommonErrorView;
import com.baidu.eduai.k12.home.k12.K12LessonDetailSelectContract;
import com.baidu.eduai.k12.home.k12.adapter.K12DocFilterListAdapter;
import com.baidu.eduai.k12.home.k12.adapter.K12FilterListAdapter;
import com.baidu.eduai.k12.home.k12.adapter.K12ProvinceFilterListAdapter;
import com.baidu.eduai.k12.home.k12.presenter.K12LessonDetailSelectPresenter;
import com.baidu.eduai.k12.home.model.K12FilterInfo;
import com.baidu.eduai.k12.home.model.K12FilterItemInfo;
import com.baidu.eduai.k12.home.model.K12LessonDetailRequestParam;
import com.baidu.eduai.utility.DensityUtil;
import com.baidu.eduai.k12.util.NetUtil;
import com.baidu.eduai.k12.widgets.LectureDetailGuideView;
import com.baidu.eduai.k12.widgets.LectureDetailTabLayout;
import com.baidu.eduai.k12.widgets.NoHeightLimitGridView;
import com.baidu.eduai.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class K12DetailActivity extends BizActivity implements K12LessonDetailSelectContract.View,
        LectureDetailTabLayout.TabSelectedListener, View.OnClickListener {

    private static final String TAG = "K12DetailActivity";
    // 权限调用request code
    private static final int PERMISSION_REQUEST_CODE_LOCATION = 10;
    /**
     * A bit mask: BOTH (0x11) is REFERENCE (0x01) OR'd with OTHER (0x10), so testing either bit
     * against BOTH gives a non-zero result.
     */
    public static final int SHOW_GUIDE_TYPE_BOTH = 0x00000011;
    public static final int SHOW_GUIDE_TYPE_REFERENCE = 0x00000001;
    public static final int SHOW_GUIDE_TYPE_OTHER = 0x00000010;
    /**
     * The four strings below start empty but are replaced in parseIntent, and become null when the
     * intent lacks an extra.
     */
    private String mBaseUrl = "";
    private String mUnitId = "";
    private String mLessonId = "";
    private String mTitle = "";
    private TextView mTitleTv;
    private View mBackView;
    private ViewPager mDetailListViewPager;
    private LectureDetailTabLayout mLectureDetailTabLayout;
    private View mTopPlaceHolderView;
    private FragmentManager mFragmentManager;
    private DetailPagerAdapter mPagerAdapter;
    private TabInfo mTabInfo;
    /**
     * Index of the page currently shown. It is set both by tab taps and by swipes, and
     * getCurrentFragment reads it to pick the fragment that receives refreshed request params.
     */
    private int mSelectedTabIndex = 0;
    /**
     * Number of onSetInitFilterInfo callbacks received so far; the tab views are revealed once it
     * equals the tab count.
     */
    private int tabInfoCount = 0;
    /**
     * Request param built from the intent extras and handed to the presenter at creation.
     */
    private K12LessonDetailRequestParam mRequestParamInfo;
    private K12LessonDetailSelectContract.Presenter mPresenter;
    private View mSelectTabContainer;
    private View mSmartSortContainer;
    private TextView mSmartSort;
    private ImageView mSmartSortIcon;
    private TextView mSchoolRankSort;
    private TextView mUserSchoolSort;
    private TextView mExtraFilterSort;
    private BlankEventListView mSmartSortListView;
    private View mExtraFilterContainer;
    private View mResetFilterConditionView;
    private View mSaveFilterConditionView;
    private View mBlankView;
    private View mProvinceContainer;
    private TextView mProvinceExpandView;
    private NoHeightLimitGridView mDocTypeGridView;
    private NoHeightLimitGridView mProvinceGridView;
    private K12FilterListAdapter mFilterListAdapter;
    private K12DocFilterListAdapter mDocTypeAdapter;
    private K12ProvinceFilterListAdapter mProvinceAdapter;
    private CommonErrorView mErrorView;
    private RelativeLayout mContainerView;

    /**
     * The extra keys written here must match the ones parseIntent reads back.
     */
    public static void startSelf(Context context, String title, String indexUrl, String unitId, String lessonId) {
        Intent intent = new Intent(context, K12DetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("baseUrl", indexUrl);
        intent.putExtra("unitId", unitId);
        intent.putExtra("lessonId", lessonId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters: initUI binds the error view and title before initPresenter uses the
        // error view and starts loading, and the presenter may call back into the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea_k12_lecture_detail);
        parseIntent();
        initUI();
        initPresenter();
    }

    @Override
    public void onGetTabInfo(TabInfo tabInfo) {
        // mTabInfo must be set before initPageView, because the tab layout, the pager adapter's
        // getCount and the offscreen limit all read it.
        this.mTabInfo = tabInfo;
        initPageView();
    }

    @Override
    public void onGetEmptyTabInfo() {
        // Both branches show the error view over the page. With a network connection an empty tab
        // list gets the no-resource type that offers no refresh; without one, the network error
        // type is used.
        mErrorView.setErrorType(NetUtil.isNetworkAvailable(K12DetailActivity.this) ?
                CommonErrorView.ErrorType.NOT_RES_NOT_REFRESH_TYPE : CommonErrorView.ErrorType.NET_ERROR_TYPE);
        mErrorView.setVisibility(View.VISIBLE);

    }


    @Override
    public void onGetTabInfoFailed() {
        // Unlike the empty case, a failed load with the network up uses NOT_RES_TYPE rather than
        // the no-refresh variant.
        mErrorView.setErrorType(NetUtil.isNetworkAvailable(K12DetailActivity.this) ?
                CommonErrorView.ErrorType.NOT_RES_TYPE : CommonErrorView.ErrorType.NET_ERROR_TYPE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its own work once the activity is gone.
        mPresenter.destroy();
    }

    private void parseIntent() {
        // getStringExtra returns null for an absent key, so any missing extra becomes null here
        // and in the request param.
        mTitle = getIntent().getStringExtra("title");
        mBaseUrl = getIntent().getStringExtra("baseUrl");
        mUnitId = getIntent().getStringExtra("unitId");
        mLessonId = getIntent().getStringExtra("lessonId");
        mRequestParamInfo = new K12LessonDetailRequestParam();
        mRequestParamInfo.title = mTitle;
        mRequestParamInfo.baseUrl = mBaseUrl;
        mRequestParamInfo.unitId = mUnitId;
        mRequestParamInfo.lessonID = mLessonId;
    }

    private void initUI() {
        mContainerView = (RelativeLayout) findViewById(R.id.container_view);
        mTitleTv = (TextView) findViewById(R.id.title_center_tv);
        mTitleTv.setText(mTitle);
        mBackView = findViewById(R.id.title_left_iv);
        mBackView.setOnClickListener(this);

        // Placeholder strip at the top that stands where the status bar would overlap;
        // compatStatusBar decides whether it shows.
        mTopPlaceHolderView = findViewById(R.id.ea_status_place_holder_view);

        mErrorView = (CommonErrorView) findViewById(R.id.lecture_error_view);
        mErrorView.setSubmitClickListener(mRefreshListener);
        // Runs last so the placeholder view has already been found.
        compatStatusBar();
    }

    private void initPageView() {
        // The tab views must be bound before the pager, since the pager's page listener calls
        // mLectureDetailTabLayout.
        initTabView();
        initViewPager();
    }

    private void compatStatusBar() {
        // Below API 21 the content is not drawn under the status bar, so the placeholder is
        // removed.
        if (Build.VERSION.SDK_INT < 21) {
            mTopPlaceHolderView.setVisibility(View.GONE);
        } else {
            View decorView = getWindow().getDecorView();
            int option;
            // From API 23 the light status bar flag can also be set, giving dark status bar icons
            // over the transparent bar.
            if (Build.VERSION.SDK_INT >= 23) {
                option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // API 21 and 22 only get the fullscreen-stable layout, which draws content behind
                // the bar.
                option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }
            decorView.setSystemUiVisibility(option);
            // 设置状态栏为透明
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            // On API 21 and 22 the placeholder gets a black background at alpha 50 of 255, about
            // 20 percent opacity, behind the light icons.
            if (Build.VERSION.SDK_INT < 23) {
                // 高版本android暂时不改变占位View的背景色
                mTopPlaceHolderView.setBackground(new ColorDrawable(Color.argb(50, 0, 0, 0)));
            }
        }
    }

    private void initTabView() {
        mLectureDetailTabLayout = (LectureDetailTabLayout) findViewById(R.id.ea_k12_lecture_tab_layout);
        // Hands the whole tab list to the strip and starts on tab 0, which matches the pager's
        // initial page.
        mLectureDetailTabLayout.setData(mTabInfo);
        mLectureDetailTabLayout.setOnTabSelectedListener(this);
        mLectureDetailTabLayout.setDefaultTab(0);

        mSelectTabContainer = findViewById(R.id.ea_k12_lecture_selector_tab_layout);
        mSmartSortContainer = findViewById(R.id.smart_sort_tab_container);
        mSmartSort = (TextView) findViewById(R.id.smart_sort);
        mSmartSortIcon = (ImageView) findViewById(R.id.smart_sort_expand_icon);
        // Each tab in the filter row forwards its click to the presenter; the presenter decides
        // what opens and calls back onRefreshSortTab or onRefreshFilterTab.
        mSmartSortContainer.setOnClickListener(mSmartSortTabClickListener);

        mSchoolRankSort = (TextView) findViewById(R.id.school_rank_sort);
        mSchoolRankSort.setOnClickListener(mSchoolRankClickListener);
        mUserSchoolSort = (TextView) findViewById(R.id.user_school_sort);
        mUserSchoolSort.setOnClickListener(mUserSchoolClickListener);
        mExtraFilterSort = (TextView) findViewById(R.id.extra_sort);
        mExtraFilterSort.setOnClickListener(mExtraSortClickListener);

        mDocTypeGridView = (NoHeightLimitGridView) findViewById(R.id.ea_k12_lecture_doc_type_grid_view);
        mSmartSortListView = (BlankEventListView) findViewById(R.id.ea_k12_lecture_smart_sort_container);
        mExtraFilterContainer = findViewById(R.id.ea_k12_lecture_extra_filter_container);
        mBlankView = findViewById(R.id.ea_k12_lecture_filter_blank_view);
        // Sizes the blank view before it is shown, so the dimmed area below an open panel fills
        // the rest of the screen.
        updateBlankViewHeight();

        mBlankView.setOnClickListener(this);
        mProvinceContainer = findViewById(R.id.ea_k12_lecture_detail_province_container);
        mProvinceExpandView = (TextView) findViewById(R.id.ea_k12_lecture_detail_area_title);
        mProvinceGridView = (NoHeightLimitGridView) findViewById(R.id.ea_k12_lecture_province_grid_view);
        // Taps on empty space inside the sort list report as onBlankViewClick(false), while taps
        // on mBlankView go through onClick and report true.
        mSmartSortListView.setBlankClickLister(mBlankClickListener);

        mResetFilterConditionView = findViewById(R.id.ea_k12_lecture_detail_sort_reset);
        mResetFilterConditionView.setOnClickListener(mFilterResetClickListener);
        mSaveFilterConditionView = findViewById(R.id.ea_k12_lecture_detail_sort_sure);
        mSaveFilterConditionView.setOnClickListener(mFilterSaveClickListener);
    }

    private void updateBlankViewHeight() {
        // The blank view's height is the screen height minus a fixed dimension. For example, a
        // 1920 px screen with a 300 px dimension gives 1620 px.
        int screenHeight = DensityUtil.getScreenHeightPx(this);
        int blankHeight = getResources().getDimensionPixelOffset(R.dimen.ea_lecture_filter_blank_view_height);
        screenHeight = screenHeight - blankHeight;

        // Assumes the view already has layout params from the inflated layout.
        ViewGroup.LayoutParams layoutParams = mBlankView.getLayoutParams();
        layoutParams.height = screenHeight;
        mBlankView.setLayoutParams(layoutParams);
    }

    @Override
    public void onHideTabView() {
        // Closes both the sort dropdown and the extra filter panel. The save button and a sort
        // refresh both rely on this to dismiss whatever is open.
        mSmartSortListView.setVisibility(View.GONE);
        mExtraFilterContainer.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initLocationService() {
        // Before API 23 location permission is granted at install, so the service is started
        // directly.
        if (Build.VERSION.SDK_INT < 23) {
            mPresenter.startLocationService();
        } else if (checkCallingPermission("location") != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION },
                    PERMISSION_REQUEST_CODE_LOCATION);
        } else {
            // Even when the permission check passes, the coarse location app-op is checked too,
            // and permission is requested again if that op is not allowed.
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int checkOp = appOpsManager.checkOp(AppOpsManager.OPSTR_COARSE_LOCATION, Process.myUid(), getPackageName());
            if (checkOp != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE_LOCATION);
            } else {
                mPresenter.startLocationService();
            }
        }
    }

    private void initPresenter() {
        // The loading state covers the screen from now until all tabs report their filter info or
        // a failure callback replaces it.
        mErrorView.setErrorType(CommonErrorView.ErrorType.CUSTOM_LOADING);
        mErrorView.setVisibility(View.VISIBLE);
        // Passes this activity twice, along with the request param built in parseIntent.
        mPresenter = new K12LessonDetailSelectPresenter(this, this, mRequestParamInfo);
        mPresenter.start();
    }

    private void initViewPager() {
        mFragmentManager = getSupportFragmentManager();

        mDetailListViewPager = (ViewPager) findViewById(R.id.ea_k12_detail_view_pager);
        mPagerAdapter = new DetailPagerAdapter(mFragmentManager);
        mPagerAdapter.setBaseUrl(mBaseUrl);
        mPagerAdapter.setLessonId(mLessonId);
        mPagerAdapter.setUnitId(mUnitId);
        mDetailListViewPager.setAdapter(mPagerAdapter);
        // Keeping the offscreen limit equal to the tab count means no page is destroyed while
        // swiping, so every tab keeps its fragment.
        mDetailListViewPager.setOffscreenPageLimit(mTabInfo.mTabItemsInfo.size());
        mDetailListViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe updates the stored index and moves the tab strip highlight, keeping the
                // strip and the pager in step.
                mSelectedTabIndex = position;
                mLectureDetailTabLayout.setSelectedTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onTabSelected(TabInfo.TabItemInfo tabItemInfo) {
        // The index is the tapped item's position in the tab list. The pager is moved to it, then
        // the presenter is told, so the presenter sees the new index already stored.
        mSelectedTabIndex = mTabInfo.mTabItemsInfo.indexOf(tabItemInfo);
        mDetailListViewPager.setCurrentItem(mTabInfo.getTabItemsInfo().indexOf(tabItemInfo));
        mPresenter.onTabSwitched(mSelectedTabIndex);
    }

    private View.OnClickListener mSmartSortTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPresenter.onFilterSortTabClick();
        }
    };

    private View.OnClickListener mSchoolRankClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPresenter.onFilterSchoolRankItemClick();
        }
    };

    private View.OnClickListener mUserSchoolClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPresenter.onFilterUserSchoolItemClick();
        }
    };

    private View.OnClickListener mExtraSortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The presenter is asked to open the extra filter panel whether or not the location
            // city is valid.
            if (!mPresenter.isLocationCityValid()) {

            }
            mPresenter.onFilterExtraTabClick();
        }
    };

    private View.OnClickListener mFilterResetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPresenter.onResetFilterCondition();
        }
    };

    private View.OnClickListener mFilterSaveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The panels are hidden before the presenter saves, so the presenter's later refresh
            // callbacks run against closed panels.
            onHideTabView();
            mPresenter.onSaveFilterCondition();
        }
    };

    private K12FilterListAdapter.OnItemClickListener mSortItemClickListener = new K12FilterListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(K12FilterItemInfo data) {
            mPresenter.onFilterSortItemClick(data);
        }
    };

    private BlankEventListView.IBlankClickListener mBlankClickListener = new BlankEventListView.IBlankClickListener() {
        @Override
        public void onBlankClick() {
            // false marks a tap on blank space inside the sort list, as opposed to the separate
            // blank view in onClick.
            mPresenter.onBlankViewClick(false);
        }
    };

    private K12DocFilterListAdapter.OnItemClickListener mDocTypeClickListener = new K12DocFilterListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(K12FilterItemInfo data) {
            mPresenter.onFilterDocTypeItemClick(data);
        }
    };

    private K12ProvinceFilterListAdapter.OnItemClickListener mProvinceClickListener = new K12ProvinceFilterListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(K12FilterItemInfo data) {
            mPresenter.onFilterProvinceTypeItemClick(data);
        }
    };

    private View.OnClickListener mAreaExpandViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           // The presenter answers with onRefreshProvinceExpandView to flip the area grid between
           // collapsed and expanded.
           mPresenter.onFilterAreaExpandViewClick();
        }
    };

    private View.OnClickListener mRefreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry goes back to the loading state before the presenter reloads, matching what
            // initPresenter shows on first start.
            mErrorView.setErrorType(CommonErrorView.ErrorType.CUSTOM_LOADING);
            mErrorView.setVisibility(View.VISIBLE);
            mPresenter.onRefresh();
        }
    };


    @Override
    public void onClick(View v) {
        // Handles only the back arrow and the blank view, which were given this activity as their
        // listener; the other controls use the dedicated listener fields.
        int id = v.getId();
        if (id == R.id.title_left_iv) {
            onBackPressed();
        } else if (id == R.id.ea_k12_lecture_filter_blank_view) {
            mPresenter.onBlankViewClick(true);
        }
    }

    @Override
    public void setPresenter(K12LessonDetailSelectPresenter presenter) {

    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onShowFilterLoading() {

    }

    @Override
    public void onRefreshLocationCityItem(String cityItemDes) {
        // Needs mProvinceAdapter, which onRefreshFilterView creates on its first call.
        mProvinceAdapter.setLocationItemDes(cityItemDes);
    }

    @Override
    public void onRefreshSortTab(K12FilterInfo filterInfo) {
        // The dropdown is visible exactly when the sort tab is selected, and its arrow icon
        // follows the same flag.
        mSmartSortListView.setVisibility(filterInfo.selectedInfo.hasSelectedSortTab ? View.VISIBLE : View.GONE);
        onRefreshSortTabIcon(filterInfo.selectedInfo.hasSelectedSortTab);
    }

    @Override
    public void onUpdateSortTabName(String sortTabName) {
        mSmartSort.setText(sortTabName);
    }

    @Override
    public void onRefreshRankSchoolTab(boolean isEnable, boolean isSelected) {
        // A disabled rank tab is hidden. An enabled one only has its text color set, green when
        // selected and grey otherwise.
        if (!isEnable) {
            mSchoolRankSort.setVisibility(View.GONE);
        } else {
            ColorStateList csl = getResources().getColorStateList(isSelected ? R.color.ea_2cb789 : R.color.ea_6b6b6b);
            mSchoolRankSort.setTextColor(csl);
        }
    }

    @Override
    public void onRefreshUserSchoolTab(boolean isEnable, boolean isSelected) {
        // A disabled user-school tab stays visible in a light grey, and its click listener is
        // removed so taps do nothing. Enabling it puts the listener back.
        if (!isEnable) {
            mUserSchoolSort.setTextColor(getResources().getColor(R.color.ea_d7d7d7));
            mUserSchoolSort.setOnClickListener(null);
        } else {
            ColorStateList csl = getResources().getColorStateList(isSelected ? R.color.ea_2cb789 : R.color.ea_6b6b6b);
            mUserSchoolSort.setTextColor(csl);
            mUserSchoolSort.setOnClickListener(mUserSchoolClickListener);
        }
    }

    @Override
    public void onRefreshFilterTab(boolean isOpen) {
        // The panel's visibility and the tab's icon and color follow the same open flag.
        mExtraFilterContainer.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        updateFilterTab(isOpen);
    }

    @Override
    public void onResetFilterCondition() {
        // Both adapters must exist already, which onRefreshFilterView ensures on its first call.
        mDocTypeAdapter.onResetSelectedPosition();
        mProvinceAdapter.onResetSelectedPosition();
    }

    @Override
    public void onRefreshFilterView(K12FilterInfo filterInfo) {
        // The adapters are created lazily on the first refresh, along with their click listeners.
        // Later refreshes pass the new list and the selected id to the same adapter instead of
        // replacing it.
        if (mDocTypeAdapter == null) {
            mDocTypeAdapter = new K12DocFilterListAdapter(this, filterInfo.k12FilterDocTypeList, filterInfo.selectedInfo.filterDocId);
            mDocTypeGridView.setAdapter(mDocTypeAdapter);
            mDocTypeAdapter.setOnItemClickListener(mDocTypeClickListener);
        } else {
            mDocTypeAdapter.notifyDataSetChanged(filterInfo.k12FilterDocTypeList, filterInfo.selectedInfo.filterDocId);
        }

        if (mProvinceAdapter == null) {
            mProvinceAdapter = new K12ProvinceFilterListAdapter(this, filterInfo.k12FilterProvinceList, filterInfo.selectedInfo.filterAreaId);
            mProvinceGridView.setAdapter(mProvinceAdapter);
            mProvinceAdapter.setOnItemClickListener(mProvinceClickListener);
        } else {
            mProvinceAdapter.notifyDataSetChanged(filterInfo.k12FilterProvinceList, filterInfo.selectedInfo.filterAreaId);
        }
    }

    @Override
    public void onRefreshProvinceFilterView(K12FilterInfo filterInfo) {
        // The area row is hidden for a single province. A list of two or three shows the grid
        // without the expand toggle, and a list of 0 also takes that branch. Four or more starts
        // collapsed, with a toggle whose arrow follows hasExpandedAreaTab.
        if (filterInfo.k12FilterProvinceList.size() == 1) {
            mProvinceContainer.setVisibility(View.GONE);
            mProvinceGridView.setVisibility(View.GONE);
        } else if (filterInfo.k12FilterProvinceList.size() <= 3) {
            mProvinceContainer.setVisibility(View.VISIBLE);
            mProvinceGridView.setVisibility(View.VISIBLE);
            mProvinceExpandView.setVisibility(View.GONE);
        } else {
            mProvinceGridView.setVisibility(View.VISIBLE);
            // This branch calls mProvinceAdapter, so onRefreshFilterView must have run first.
            mProvinceAdapter.setExpand(false);
            mProvinceContainer.setVisibility(View.VISIBLE);
            mProvinceExpandView.setVisibility(View.VISIBLE);
            mProvinceExpandView.setCompoundDrawables(null, null, getExpandViewTabIcon(filterInfo.selectedInfo.hasExpandedAreaTab), null);
            mProvinceExpandView.setOnClickListener(mAreaExpandViewListener);
        }
    }

    @Override
    public void onRefreshProvinceExpandView(boolean isExpand) {
        // The arrow icon, the toggle label and the adapter's expanded state all follow the same
        // flag.
        Drawable drawable = getExpandViewTabIcon(isExpand);
        mProvinceExpandView.setCompoundDrawables(null, null, drawable, null);
        mProvinceExpandView.setText(isExpand ? getString(R.string.ea_k12_lecture_area_icon_collapse)
                : getString(R.string.ea_k12_lecture_area_icon_expand));
        mProvinceAdapter.setExpand(isExpand);
    }

    private void onRefreshSortTabIcon(boolean isSelected) {
        mSmartSortIcon.setImageDrawable(getExpandViewTabIcon(isSelected));
    }

    @NonNull
    private Drawable getExpandViewTabIcon(boolean isSelected) {
        Resources res = getResources();
        // Green arrow when selected, plain expand arrow otherwise.
        Drawable drawable = res.getDrawable(isSelected ? R.drawable.ea_catalog_filter_sj_green : R.drawable.ea_university_catalog_expan);
        // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set here
        // to the drawable's minimum size. The same drawable is also used with setImageDrawable.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    private void updateFilterTab(boolean isSelected) {
        Resources res = getResources();
        Drawable drawable = res.getDrawable(isSelected ?
                R.drawable.ea_k12_lecture_tab_filter_selected : R.drawable.ea_k12_lecture_tab_filter);
        // Bounds are needed for the same reason as in getExpandViewTabIcon, since
        // setCompoundDrawables is used.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mExtraFilterSort.setCompoundDrawables(null, null, drawable, null);
        // The filter tab's text color uses the same green and grey pair as the other filter tabs.
        ColorStateList csl = getResources().getColorStateList(isSelected ? R.color.ea_2cb789 : R.color.ea_6b6b6b);
        mExtraFilterSort.setTextColor(csl);
    }

    @Override
    public void onRefreshFilterSortListView(K12FilterInfo filterInfo) {
        // The first call only builds the adapter. Later calls, made after a sort choice, update
        // the list, relabel the sort tab with the chosen name and close the dropdown.
        if (mFilterListAdapter == null) {
            mFilterListAdapter = new K12FilterListAdapter(this, filterInfo.k12FilterSortList, filterInfo.selectedInfo.sortId);
            mFilterListAdapter.setOnItemClickListener(mSortItemClickListener);
            mSmartSortListView.setAdapter(mFilterListAdapter);
        } else {
            mFilterListAdapter.notifyDataSetChanged(filterInfo.k12FilterSortList, filterInfo.selectedInfo.sortId);
            mSmartSort.setText(getSelectedSortName(filterInfo));
            onHideTabView();
        }
    }

    private String getSelectedSortName(K12FilterInfo filterInfo) {
        // Returns the name of the entry whose id equals sortId. If none matches, for example
        // because sortId is null, it falls back to the first entry's name.
        String selectedId = filterInfo.selectedInfo.sortId;
        for (K12FilterItemInfo itemInfo : filterInfo.k12FilterSortList) {
            if (itemInfo.id.equals(selectedId)) {
                return itemInfo.name;
            }
        }

        return filterInfo.k12FilterSortList.get(0).name;
    }

    @Override
    public void onRefreshFragment(K12LessonDetailRequestParam requestParam) {
        // The new request param goes only to the page at mSelectedTabIndex.
        getCurrentFragment().refreshFragment(requestParam);
    }

    @Override
    public K12FilterItemInfo getSelectedDocItemInfo() {
        // Reads the current choice straight from the doc-type grid's adapter, so it reflects taps
        // not yet saved.
        return mDocTypeAdapter.getSelectedItemInfo();
    }

    @Override
    public K12FilterItemInfo getSelectedProvinceItemInfo() {
        return mProvinceAdapter.getSelectedItemInfo();
    }

    private K12LessonDetailDocFragment getCurrentFragment() {
        // Pages are looked up by tab index as instantiateItem records them. The offscreen limit
        // set in initViewPager keeps every page created, so each tab index should have an entry
        // here.
        return mPagerAdapter.k12LessonDetailDocFragmentList.get(mSelectedTabIndex);
    }

    @Override
    public void onSetInitFilterInfo(K12FilterInfo k12FilterInfo, int index) {
        // Every call increments the count, whatever its index. With three tabs, the third call
        // reveals the tab strip and filter row and hides the loading or error view.
        tabInfoCount++;
        if (tabInfoCount == mTabInfo.mTabItemsInfo.size()) {
            mLectureDetailTabLayout.setVisibility(View.VISIBLE);
            mSelectTabContainer.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
        }
        // The presenter receives each tab's filter info whether or not all tabs have reported yet.
        mPresenter.onSetFilterInitInfo(k12FilterInfo, index);
    }

    @Override
    public void onInitFilterInfoFailed() {
        mErrorView.setErrorType(NetUtil.isNetworkAvailable(K12DetailActivity.this) ?
                CommonErrorView.ErrorType.NOT_RES_TYPE : CommonErrorView.ErrorType.NET_ERROR_TYPE);
        mErrorView.setVisibility(View.VISIBLE);
        // The count restarts at zero so that a refresh, which reports every tab again, reaches the
        // tab count afresh.
        tabInfoCount = 0;
    }

    @Override
    public void onShowGuideView() {
        // Only shown once the tab strip is visible, that is after every tab has reported its
        // filter info. The guide view itself decides through shouldShowGuide whether to appear.
        if (mLectureDetailTabLayout.getVisibility() == View.VISIBLE) {
            // 显示蒙层引导
            LectureDetailGuideView lectureDetailGuideView = new LectureDetailGuideView(this, null, mLectureDetailTabLayout, mTabInfo);
            if (lectureDetailGuideView.shouldShowGuide()) {
                lectureDetailGuideView.initView();
                mContainerView.addView(lectureDetailGuideView);
            }
        }
    }

    /**
     * Creates one K12LessonDetailDocFragment per tab and keeps them in a list indexed by tab,
     * which the activity uses to reach the current page.
     */
    class DetailPagerAdapter extends FragmentPagerAdapter {
        private String baseUrl;
        private String unitId;
        private String lessonId;
        View mContainer;
        /**
         * Filled by getItem and corrected by instantiateItem, so that index i ends up holding tab
         * i's fragment.
         */
        public List<K12LessonDetailDocFragment> k12LessonDetailDocFragmentList = new ArrayList<>();

        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setBaseUrl(String indexUrl) {
            baseUrl = indexUrl;
        }

        public void setUnitId(String id) {
            unitId = id;
        }

        public void setLessonId(String id) {
            lessonId = id;
        }

        @Override
        public int getCount() {
            // Requires mTabInfo to be set, which onGetTabInfo does before the adapter is created.
            return mTabInfo.mTabItemsInfo.size();
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mContainer = container;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // A NullPointerException from the base class's finishUpdate is logged and swallowed
            // here instead of propagating.
            try {
                super.finishUpdate(container);
            } catch (NullPointerException nullPointer) {
                Logger.d("FragmentPagerAdapter", "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its tab index and the activity's ids. stype is the tab id parsed as
            // an int, so a non-numeric id throws NumberFormatException.
            Bundle bundle = new Bundle();
            bundle.putInt("tabIndex", position);
            bundle.putInt("stype", Integer.valueOf(mTabInfo.getTabItemsInfo().get(position).getId()));
            bundle.putString("baseUrl", baseUrl);
            bundle.putString("unitId", unitId);
            bundle.putString("lessonId", lessonId);
            K12LessonDetailDocFragment fragment = new K12LessonDetailDocFragment();
            fragment.setArguments(bundle);
            // Appends, so the entry may first land at the wrong index when pages are created out
            // of order. For example, creating page 1 first puts it at index 0; instantiateItem
            // then pads index 1 and sets it there, and index 0 is overwritten when page 0 arrives.
            k12LessonDetailDocFragmentList.add(fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // A page reused from the fragment manager skips getItem, so every page is also
            // recorded here at its tab index.
            while (k12LessonDetailDocFragmentList.size() <= position) {
                k12LessonDetailDocFragmentList.add(null);
            }
            // The null padding lets set reach any position. Pages beyond the end of the list are
            // filled with nulls until they are instantiated.
            k12LessonDetailDocFragmentList.set(position, (K12LessonDetailDocFragment) item);
            return item;
        }

        @Override
        public long getItemId(int position) {
            // The fragment manager finds existing pages by this id, so each position maps to the
            // same fragment across updates.
            return position;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page matches a view when that view is the fragment's root view.
            return ((Fragment) object).getView() == view;
        }
    }
}
