/*
 * Shows the document list for one catalog entry received as an intent extra, with a filter bar
 * (two school tabs, a sort tab and a type tab) and one dropdown list shared by the sort and type
 * filters. onCreate reads the extra, binds the views, adjusts the status bar, then builds and
 * starts the presenter. From then on, every tap on a tab, dropdown, error view or list row is
 * passed to the presenter, and the View-contract methods below redraw the list, error view and
 * filter bar. initView must run before compatStatusBar, which uses mTopPlaceHolder. The dropdown
 * adapter is reused for both filters, and its click listener is swapped to match whichever list is
 * open.
 */
package com.baidu.eduai.colleges.home.university.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.baidu.eduai.colleges.home.common.view.BlankEventListView;
import com.baidu.eduai.colleges.home.common.view.CommonErrorView;
import com.baidu.eduai.colleges.home.common.view.PullToRefreshView;
import com.baidu.eduai.colleges.home.model.CatalogDetailInfo;
import com.baidu.eduai.colleges.home.model.HomePageResourceListItemInfo;
import com.baidu.eduai.colleges.home.model.UniversityCatalogDetailInfo;
import com.baidu.eduai.colleges.home.model.UniversityFilterInfo;
import com.baidu.eduai.colleges.home.model.UniversityFilterItemInfo;
import com.baidu.eduai.colleges.home.university.UniversityCatalogDetailPageContract;
import com.baidu.eduai.colleges.home.university.adapter.UniversityCatalogDetailListAdapter;
import com.baidu.eduai.colleges.home.university.adapter.UniversityFilterListAdapter;
import com.baidu.eduai.colleges.home.university.presenter.UniversityCatalogDetailPagePresenter;
import com.baidu.eduai.colleges.util.NetUtil;
import com.baidu.eduai.educloud_colleges.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 目录文档详情页面。
 */
public class UniversityCatalogDocDetailActivity extends FragmentActivity implements UniversityCatalogDetailPageContract.View, OnLoadMoreListener, UniversityCatalogDetailListAdapter.OnCatalogItemListener {

    /**
     * Extra key: startSelf stores the serializable CatalogDetailInfo under it and parseIntent
     * reads it back.
     */
    public static final String KEY_SUB_CATALOG_DETAIL = "sub_catalog_detail";

    private ImageView mBackView;
    private TextView mTitleView;

    private View mRootView;
    private View mTopPlaceHolder;
    private CommonErrorView mErrorView;
    private PullToRefreshView mPullToRefreshView;
    private ListView mListView;
    private UniversityCatalogDetailListAdapter mAdapter;

    private LinearLayout mFilterContainer;
    private RelativeLayout mSortTabContainer;
    private ImageView mSortTabImgView;
    private TextView mSortTabTextView;
    private TextView mNbSchoolTabView;
    private TextView mSelfSchoolTabView;
    private TextView mFilterTabView;

    private BlankEventListView mFilterListView;
    private UniversityFilterListAdapter mFilterAdapter;

    private CatalogDetailInfo mSubCatalogInfo;
    private UniversityCatalogDetailPageContract.Presenter mPresenter;

    /**
     * Does nothing when catalogInfo is null, so this entry point never opens the page without its
     * extra.
     */
    public static void startSelf(Context context, CatalogDetailInfo catalogInfo) {
        if (catalogInfo != null) {
            Intent intent = new Intent(context, UniversityCatalogDocDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(KEY_SUB_CATALOG_DETAIL, catalogInfo);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    private View.OnClickListener mBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Retry button on the error view; it asks the presenter to reload the page.
     */
    private View.OnClickListener mErrorRefreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPresenter.onRefresh();
        }
    };

    /**
     * These listeners are attached in initView, before initData creates mPresenter, so each one
     * checks for null to cover taps in that window.
     */
    private BlankEventListView.IBlankClickListener mBlankClickListener = new BlankEventListView.IBlankClickListener() {
        @Override
        public void onBlankClick() {
            if (mPresenter != null) {
                mPresenter.onFilterListBlankClick();
            }
        }
    };

    /**
     * Used while the sort dropdown is open; onRefreshFilterSortListView installs it on the shared
     * filter adapter.
     */
    private UniversityFilterListAdapter.OnItemClickListener mSortItemClickListener = new UniversityFilterListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(UniversityFilterItemInfo data) {
            if (mPresenter != null) {
                mPresenter.onFilterSortItemClick(data);
            }
        }
    };

    /**
     * Used while the type dropdown is open; onRefreshFilterTypeListView installs it on the same
     * adapter, replacing the sort listener.
     */
    private UniversityFilterListAdapter.OnItemClickListener mFilterItemClickListener = new UniversityFilterListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(UniversityFilterItemInfo data) {
            if (mPresenter != null) {
                mPresenter.onFilterDocTypeItemClick(data);
            }
        }
    };

    private View.OnClickListener mSortTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPresenter != null) {
                mPresenter.onFilterSortTabClick();
            }
        }
    };

    /**
     * The tab's tag holds the UniversityFilterItemInfo set in onRefreshFilterView; before the
     * first filter refresh the tag is null, and null is passed on.
     */
    private View.OnClickListener mNbSchoolTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPresenter != null) {
                mPresenter.onFilterSchoolTypeItemClick((UniversityFilterItemInfo) v.getTag());
            }
        }
    };
    private View.OnClickListener mSelfSchoolTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPresenter != null) {
                mPresenter.onFilterSchoolTypeItemClick((UniversityFilterItemInfo) v.getTag());
            }
        }
    };

    private View.OnClickListener mFilterTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPresenter != null) {
                mPresenter.onFilterDocTypeTabClick();
            }
        }
    };

    /**
     * parseIntent runs before initData so the title and the presenter receive the catalog.
     * initView runs before compatStatusBar because the status-bar step changes mTopPlaceHolder.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ea_university_catalog_doc_detail_layout);
        parseIntent();
        initView();

        compatStatusBar();
        initData();
    }

    /**
     * Below Lollipop the status-bar placeholder is hidden. From Lollipop the layout extends under
     * a transparent status bar and the placeholder stays visible. From M the light-status-bar flag
     * is added. On Lollipop versions below M, the placeholder instead gets a translucent black
     * background.
     */
    private void compatStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mTopPlaceHolder.setVisibility(View.GONE);
        } else {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                option = option | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                mTopPlaceHolder.setBackground(new ColorDrawable(0x32000000));
            }
        }
    }

    /**
     * If the extra is missing, mSubCatalogInfo stays null; initData then skips the title and hands
     * null to the presenter.
     */
    public void parseIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Object object = bundle.getSerializable(KEY_SUB_CATALOG_DETAIL);
            if (object != null) {
                mSubCatalogInfo = (CatalogDetailInfo) object;
            }
        }
    }

    /**
     * Binds the views and wires the listeners. The list adapter starts with an empty list, and
     * onRefreshPageListView and onLoadMoreSuccess fill it later.
     */
    private void initView() {
        mFilterContainer = (LinearLayout) findViewById(R.id.ea_filter_tab_container);
        mSortTabContainer = (RelativeLayout) findViewById(R.id.ea_doc_sort_tab_container);
        mSortTabImgView = (ImageView) findViewById(R.id.ea_catalog_sort_tab_imgview);
        mSortTabTextView = (TextView) findViewById(R.id.ea_doc_sort_tab_view);
        mNbSchoolTabView = (TextView) findViewById(R.id.ea_doc_nb_school_tab_view);
        mSelfSchoolTabView = (TextView) findViewById(R.id.ea_doc_self_school_tab_view);
        mFilterTabView = (TextView) findViewById(R.id.ea_doc_filter_tab_view);

        mFilterListView = (BlankEventListView) findViewById(R.id.ea_filter_list_view);
        // Empty-area taps on the dropdown go to mBlankClickListener.
        mFilterListView.setBlankClickLister(mBlankClickListener);

        mSortTabContainer.setOnClickListener(mSortTabClickListener);
        mNbSchoolTabView.setOnClickListener(mNbSchoolTabClickListener);
        mSelfSchoolTabView.setOnClickListener(mSelfSchoolTabClickListener);
        mFilterTabView.setOnClickListener(mFilterTabClickListener);

        mRootView = findViewById(R.id.ea_container);
        mTopPlaceHolder = findViewById(R.id.ea_status_place_holder_view);
        mBackView = (ImageView) findViewById(R.id.ea_catalog_detail_top_back);
        mBackView.setOnClickListener(mBackClickListener);
        mTitleView = (TextView) findViewById(R.id.ea_catalog_detail_top_title);

        //页面加载出错view
        mErrorView = (CommonErrorView) findViewById(R.id.ea_error_view);
        mErrorView.setSubmitClickListener(mErrorRefreshClickListener);
        mErrorView.setVisibility(View.GONE);

        //列表
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.ea_catalog_detail_pull_view);
        mPullToRefreshView.setOnLoadMoreListener(this);

        mListView = mPullToRefreshView.getListView();
        mAdapter = new UniversityCatalogDetailListAdapter(this, new ArrayList<HomePageResourceListItemInfo>(0));
        mAdapter.setOnCatalogItemListener(this);
        mListView.setAdapter(mAdapter);
    }

    /**
     * 数据初始化.
     */
    private void initData() {
        if (mSubCatalogInfo != null) {
            mTitleView.setText(mSubCatalogInfo.name);
        }

        // The activity is passed twice, once as the context and once as the contract view. start()
        // triggers the first load.
        mPresenter = new UniversityCatalogDetailPagePresenter(this, this, mSubCatalogInfo);
        mPresenter.start();
    }

    @Override
    public void onLoadMore() {
        // Passes the number of rows already listed; for example, with 20 rows shown it passes 20.
        mPresenter.onLoadMore(mAdapter.getCount());
    }

    @Override
    public void setPresenter(UniversityCatalogDetailPageContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void onShowPageLoading() {
        // The error view doubles as the full-page loading indicator.
        mErrorView.setErrorType(CommonErrorView.ErrorType.CUSTOM_LOADING); // 页面加载
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDismissPageLoading() {
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onShowErrorView() {
        // With a network connection, the empty result is shown as the no-resource type; without
        // one, as a network error.
        mErrorView.setErrorType(NetUtil.isNetworkAvailable(this) ? CommonErrorView.ErrorType.NOT_RES_TYPE : CommonErrorView.ErrorType.NET_ERROR_TYPE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShowFilterBarViewStatus(boolean hidden) {
        mFilterContainer.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * The loading-more state is cleared first. The new items are then appended to the adapter's
     * rows rather than replacing them, and the list scrolls by the view's default amount.
     */
    @Override
    public void onLoadMoreSuccess(List<HomePageResourceListItemInfo> itemList) {
        mPullToRefreshView.setLoadingMoreState(false);
        mAdapter.notifyPatchDataSetChanged(itemList);
        mPullToRefreshView.smoothScrollByDefault();
    }

    @Override
    public void onLoadMoreFailed() {
        mPullToRefreshView.setLoadingMoreState(false);
    }

    /**
     * A non-empty resList replaces all rows and hides the error view. For a null detail, a null
     * list or an empty list, the not-refreshable no-result view is shown and the adapter keeps its
     * previous rows. Either way, if any rows remain, the list jumps back to the first one.
     */
    @Override
    public void onRefreshPageListView(UniversityCatalogDetailInfo detailInfo) {
        if (detailInfo != null && detailInfo.resList != null && !detailInfo.resList.isEmpty()) {
            mErrorView.setVisibility(View.GONE);
            mAdapter.resetDataChanged(detailInfo.resList);
        } else {
            mErrorView.setErrorType(CommonErrorView.ErrorType.NOT_RES_NOT_REFRESH_TYPE);
            mErrorView.setVisibility(View.VISIBLE);
        }
        if (mAdapter.getCount() > 0) {
            mListView.setSelection(0);
        }
    }

    /**
     * itemInfo is not used; the whole list is redrawn so a changed row, such as a favorite toggle,
     * shows its new state.
     */
    @Override
    public void onRefreshPageListItemView(HomePageResourceListItemInfo itemInfo) {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A null filterInfo hides the whole bar. Otherwise nbSchoolFilterInfo, selfSchoolFilterInfo
     * and selectedInfo are read without checks, so they must be non-null.
     */
    @Override
    public void onRefreshFilterView(UniversityFilterInfo filterInfo) {
        if (filterInfo == null) {
            mFilterContainer.setVisibility(View.GONE);
            return;
        }

        if (!mFilterContainer.isShown()) {
            mFilterContainer.setVisibility(View.VISIBLE);
        }

        initSchoolTabView(mNbSchoolTabView, filterInfo.nbSchoolFilterInfo.name, filterInfo.hasNbSchoolFilter, filterInfo.selectedInfo.selectedNbSchoolTab);
        // The tag is read by the school tab click listeners and passed to the presenter.
        mNbSchoolTabView.setTag(filterInfo.nbSchoolFilterInfo);

        initSchoolTabView(mSelfSchoolTabView, filterInfo.selfSchoolFilterInfo.name, filterInfo.hasSelfSchoolFilter, filterInfo.selectedInfo.selectedSelfSchoolTab);
        mSelfSchoolTabView.setTag(filterInfo.selfSchoolFilterInfo);

        initSortFilterTabView(filterInfo);
        initTypeFilterTabView(filterInfo);
    }

    @Override
    public void onRefreshFilterSortListView(UniversityFilterInfo filterInfo) {
        // The dropdown is shown only while the sort tab is selected. The sort listener is set
        // after showFilterListView, which creates the adapter on first use.
        if (filterInfo == null || !filterInfo.selectedInfo.selectedSortTab) {
            mFilterListView.setVisibility(View.GONE);
        } else {
            showFilterListView(filterInfo.filterSortList, filterInfo.selectedInfo.sortId);

            if (mFilterAdapter != null) {
                mFilterAdapter.setOnItemClickListener(mSortItemClickListener);
            }
        }
    }

    @Override
    public void onRefreshFilterTypeListView(UniversityFilterInfo filterInfo) {
        if (filterInfo == null || !filterInfo.selectedInfo.selectedTypeTab) {
            mFilterListView.setVisibility(View.GONE);
        } else {
            showFilterListView(filterInfo.filterTypeList, filterInfo.selectedInfo.filterId);

            if (mFilterAdapter != null) {
                mFilterAdapter.setOnItemClickListener(mFilterItemClickListener);
            }
        }
    }

    /**
     * Creates the one shared adapter on first use and binds it to the list. Later calls only swap
     * its data and preselected id, so the sort and type dropdowns share a single adapter instance.
     */
    private void showFilterListView(List<UniversityFilterItemInfo> dataList, String defaultSelectId) {
        if (mFilterAdapter == null) {
            mFilterAdapter = new UniversityFilterListAdapter(this, dataList, defaultSelectId);
            mFilterListView.setAdapter(mFilterAdapter);
        } else {
            mFilterAdapter.notifyDataSetChanged(dataList, defaultSelectId);
        }

        if (!mFilterListView.isShown()) {
            mFilterListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 文档全部类型筛选条件tab选项.
     */
    private void initTypeFilterTabView(UniversityFilterInfo filterInfo) {
        UniversityFilterItemInfo selectedItem = null;

        for (UniversityFilterItemInfo itemInfo : filterInfo.filterTypeList) {
            if (itemInfo.id.equals(filterInfo.selectedInfo.filterId)) {
                selectedItem = itemInfo;
                break;
            }
        }

        if (selectedItem != null) {
            Drawable drawable;
            boolean isAll = selectedItem.id.equals("t0");
            ColorStateList csl = getResources().getColorStateList(isAll && !filterInfo.selectedInfo.selectedTypeTab ? R.color.ea_6b6b6b : R.color.ea_2cb789);
            mFilterTabView.setTextColor(csl);

            Resources res = getResources();
            if (isAll && !filterInfo.selectedInfo.selectedTypeTab) {
                drawable = filterInfo.selectedInfo.selectedTypeTab ?
                        res.getDrawable(R.drawable.ea_university_catalog_coll) :
                        res.getDrawable(R.drawable.ea_k12_lesson_tab_icon_expand);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to its minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            } else {
                drawable = filterInfo.selectedInfo.selectedTypeTab ?
                        res.getDrawable(R.drawable.ea_catalog_filter_sj_green) :
                        res.getDrawable(R.drawable.ea_university_catalog_expan);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }

            if (drawable != null) {
                mFilterTabView.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

    /**
     * Sets the tab label to the name of the sort item whose id equals sortId. If nothing matches,
     * or the name is empty, the previous label stays. The arrow icon is green while the sort
     * dropdown is open.
     */
    private void initSortFilterTabView(UniversityFilterInfo filterInfo) {
        String tabName = "";
        for (UniversityFilterItemInfo itemInfo : filterInfo.filterSortList) {
            if (itemInfo.id.equals(filterInfo.selectedInfo.sortId)) {
                tabName = itemInfo.name;
                break;
            }
        }
        if (!TextUtils.isEmpty(tabName)) {
            mSortTabTextView.setText(tabName);
        }

        mSortTabImgView.setImageResource(filterInfo.selectedInfo.selectedSortTab ? R.drawable.ea_catalog_filter_sj_green : R.drawable.ea_university_catalog_expan);
    }

    /**
     * If the tab exists, it is shown with its name and made clickable, colored ea_2cb789 when
     * selected and ea_6b6b6b otherwise. If it is absent, the nb-school tab is hidden, while the
     * self-school tab stays visible with its name in ea_d7d7d7. setClickable(false) then turns off
     * its clicks, even though initView gave it a listener.
     */
    private void initSchoolTabView(TextView tabView, String name, boolean hasTabView, boolean isSelectedSelf) {
        if (hasTabView) {
            tabView.setVisibility(View.VISIBLE);
            tabView.setText(name);
            tabView.setClickable(hasTabView);
            ColorStateList csl = getResources().getColorStateList(isSelectedSelf ? R.color.ea_2cb789 : R.color.ea_6b6b6b);
            tabView.setTextColor(csl);
        } else if (tabView == mNbSchoolTabView) {
            tabView.setVisibility(View.GONE);
        } else if (tabView == mSelfSchoolTabView) {
            tabView.setVisibility(View.VISIBLE);
            tabView.setText(name);
            ColorStateList csl = getResources().getColorStateList(R.color.ea_d7d7d7);
            tabView.setTextColor(csl);
            tabView.setClickable(hasTabView);
        }
    }

    /**
     * Row taps and favorite toggles from the list adapter are passed straight to the presenter.
     */
    @Override
    public void onItemClick(HomePageResourceListItemInfo itemInfo) {
        mPresenter.onItemClick(itemInfo);
    }

    @Override
    public void onItemFavoritesClick(HomePageResourceListItemInfo itemInfo, boolean status) {
        mPresenter.onItemFavoritesClick(itemInfo, status);
    }
}
