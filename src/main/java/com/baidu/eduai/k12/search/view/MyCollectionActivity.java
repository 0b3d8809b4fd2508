/*
 * Shows a collection screen with three tabbed pages (document, video, book), each a
 * SearchResultFragment inside a ViewPager that is kept in step with a custom tab strip. onCreate
 * reads the starting tab from the intent, builds the layout, adjusts the status bar, starts a
 * SearchResultPresenter and registers a DocFavoriteReceiver. When onQueryResult receives a
 * SearchResultInfo, the activity finds each page's fragment by the tag FragmentPagerAdapter gives
 * it and hands it its part of the result. Favorite changes are passed through the adapter to every
 * fragment it has recorded, and the presenter and receiver are released in onDestroy.
 */
package com.baidu.eduai.k12.search.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.frame.app.BizActivity;
import com.baidu.eduai.frame.home.navibar.model.TabInfo;
import com.baidu.eduai.k12.home.common.DocFavoriteReceiver;
import com.baidu.eduai.k12.search.SearchResultPageContract;
import com.baidu.eduai.k12.search.model.SearchResultInfo;
import com.baidu.eduai.k12.search.presenter.SearchResultPresenter;
import com.baidu.eduai.k12.widgets.LectureDetailTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BizActivity implements SearchResultPageContract.View,
        View.OnClickListener, LectureDetailTabLayout.TabSelectedListener {
    SearchResultPageContract.Presenter mSearchResultPresenter;

    /**
     * Tab ids accepted by startSelf; initViewPager maps 1, 2 and 3 to pages 0, 1 and 2, and any
     * other value leaves page 0.
     */
    public static final int DOC_TAB_ID = 1;
    public static final int VIDEO_TAB_ID = 2;
    public static final int BOOK_TAB_ID = 3;
    public static final String COLLECTION_SELECTED_TAB_KEY = "collection_selected_tab_key";

    private static final String TAG = MyCollectionActivity.class.getSimpleName();
    public static final String INTENT_FROM_COLLECTION = "COLLECTION";

    private LectureDetailTabLayout mLectureDetailTabLayout;
    private ViewPager mViewPager;
    private FragmentManager mFragmentManager;

    private View mCollectionBackView;
    private View mCollectionTitleContainer;
    private View mTopPlaceHolderView;

    /**
     * Stays on the document tab when the intent carries no tab extra.
     */
    private int mDefaultSelectedTabId = DOC_TAB_ID;

    private SearchResultInfo mSearchResultInfo;

    private DocFavoriteReceiver mDocFavoriteReceiver;
    /**
     * Forwards each favorite change to the adapter, which passes it on to every fragment it has
     * recorded; the null check skips the call while no adapter exists.
     */
    private DocFavoriteReceiver.IDocFavoriteListener mDocFavoriteListener = new DocFavoriteReceiver.IDocFavoriteListener() {
        @Override
        public void onDocFavorite(String docId, boolean favoried) {
            if (mPagerAdapter != null) {
                mPagerAdapter.notifyResFavorStatus(docId,favoried);
            }
        }
    };

    /**
     * For example, startSelf(context, VIDEO_TAB_ID) opens the screen on page 1; the action marks
     * the intent as coming from the collection entry.
     */
    public static void startSelf(Context context, int defaultSelectTabId) {
        Intent intent = new Intent(context, MyCollectionActivity.class);
        intent.putExtra(COLLECTION_SELECTED_TAB_KEY, defaultSelectTabId);
        intent.setAction(INTENT_FROM_COLLECTION);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initUI, because initViewPager reads mDefaultSelectedTabId to choose the
        // first page.
        parseIntent();

        setContentView(R.layout.ea_collection_layout);
        initUI();
        // Runs after initUI because it uses mTopPlaceHolderView, which is looked up there.
        compatStatusBar();

        initPresenter();

        // Registered here and removed in onDestroy, so the receiver lives exactly as long as the
        // activity.
        mDocFavoriteReceiver = new DocFavoriteReceiver(this);
        mDocFavoriteReceiver.setIDocFavoriteListener(mDocFavoriteListener);
        mDocFavoriteReceiver.registerSelf();

    }

    private void parseIntent() {
        mDefaultSelectedTabId = getIntent().getIntExtra(COLLECTION_SELECTED_TAB_KEY, DOC_TAB_ID);
    }

    /**
     * Below API 21 the placeholder is hidden. From 21 the layout is drawn behind a transparent
     * status bar and the placeholder stays to reserve that space. From 23 the light status bar
     * flag gives dark icons; on 21 and 22, where that flag is not applied, the placeholder gets a
     * translucent black background instead.
     */
    private void compatStatusBar() {
        if (Build.VERSION.SDK_INT < 21) {
            mTopPlaceHolderView.setVisibility(View.GONE);
        } else {
            View decorView = getWindow().getDecorView();
            int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(systemUiVisibility);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            if (Build.VERSION.SDK_INT  < 23) {
                mTopPlaceHolderView.setBackground(new ColorDrawable(0x32000000));
            }
        }
    }

    private void initUI() {
        mCollectionTitleContainer = findViewById(R.id.ea_collection_title_container);
        mTopPlaceHolderView = findViewById(R.id.ea_status_place_holder_view);
        mCollectionBackView = findViewById(R.id.ea_collection_top_back);
        mLectureDetailTabLayout = (LectureDetailTabLayout) findViewById(R.id.ea_collection_tab_container);
        mLectureDetailTabLayout.setData(getTabData());
        mLectureDetailTabLayout.setOnTabSelectedListener(this);
        // The strip starts on tab 0; a different starting page is reflected later through
        // onPageSelected when initViewPager moves the pager.
        mLectureDetailTabLayout.setDefaultTab(0);

        mLectureDetailTabLayout.setVisibility(View.VISIBLE);
        mCollectionTitleContainer.setVisibility(View.VISIBLE);

        mCollectionBackView.setOnClickListener(this);

        initViewPager();
    }

    /**
     * Tab ids are built from the array index ("tab0", "tab1", ...), matching what onTabSelected
     * compares; the number of titles comes from the resource array while the pager always has
     * three pages.
     */
    private TabInfo getTabData() {
        TabInfo info = new TabInfo();
        info.mTabItemsInfo = new ArrayList<>(3);

        String[] tabTitle = getResources().getStringArray(R.array.ea_search_result_tab_array);
        int count = tabTitle.length;

        TabInfo.TabItemInfo itemInfo;
        for (int i = 0; i < count; i++) {
            itemInfo = new TabInfo.TabItemInfo();
            itemInfo.setName(tabTitle[i]);
            itemInfo.setId("tab" + i);
            info.mTabItemsInfo.add(itemInfo);
        }
        return info;
    }

    private void initViewPager() {
        mFragmentManager = getSupportFragmentManager();

        mViewPager = (ViewPager) findViewById(R.id.ea_collection_view_pager);

        mPagerAdapter = new HistoryPagerAdapter(mFragmentManager);
        mViewPager.setAdapter(mPagerAdapter);
        // A limit of 3 keeps all three page fragments created, so the tag lookups in
        // showDocumentInfo, showVideoInfo and showBookInfo can find each of them.
        mViewPager.setOffscreenPageLimit(3);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mLectureDetailTabLayout.setSelectedTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        int defaultIndex = 0;
        if (mDefaultSelectedTabId == DOC_TAB_ID) {
            defaultIndex = 0;
        } else if (mDefaultSelectedTabId == VIDEO_TAB_ID) {
            defaultIndex = 1;
        } else if (mDefaultSelectedTabId == BOOK_TAB_ID) {
            defaultIndex = 2;
        }
        // The page-change listener is already attached, so moving to a non-zero page also updates
        // the tab strip via onPageSelected; false jumps without animation.
        mViewPager.setCurrentItem(defaultIndex,false);

    }



    private void initPresenter() {
        // The activity is passed both as the context and as the contract view.
        mSearchResultPresenter = new SearchResultPresenter(this,this);
        mSearchResultPresenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after super.onDestroy together with the receiver registered in onCreate.
        mSearchResultPresenter.destroy();
        mDocFavoriteReceiver.removeSelf();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ea_collection_top_back) {
            onBackPressed();
        }
    }

    private void showDocumentInfo() {
        // Returns null while the fragment for page 0 has not been added; the instanceof check then
        // fails and nothing is set.
        Fragment fragment = mFragmentManager.findFragmentByTag(
                makeFragmentName(mViewPager.getId(), 0));
        if (fragment instanceof SearchResultFragment) {
            ((SearchResultFragment) fragment).setDocumentInfo(mSearchResultInfo.documentInfo);
        }
    }

    private void showVideoInfo() {
        Fragment fragment = mFragmentManager.findFragmentByTag(
                makeFragmentName(mViewPager.getId(), 1));
        if (fragment instanceof SearchResultFragment) {
            ((SearchResultFragment) fragment).setVideoInfo(mSearchResultInfo.videoInfo);
        }
    }

    private void showBookInfo() {
        Fragment fragment = mFragmentManager.findFragmentByTag(
                makeFragmentName(mViewPager.getId(), 2));
        if (fragment instanceof SearchResultFragment) {
            ((SearchResultFragment) fragment).setBookInfo(mSearchResultInfo.bookInfo);
        }
    }

    @Override
    public void setPresenter(SearchResultPresenter presenter) {

    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onQueryResult(SearchResultInfo resultInfo) {
        mSearchResultInfo = resultInfo;
        updateListInfo();
    }

    @Override
    public void onQueryError() {

    }

    /**
     * Fragments are updated only when at least one of the three lists is non-null; each show
     * method then passes its own field, which may still be null.
     */
    private void updateListInfo() {
        if (mSearchResultInfo.bookInfo != null || mSearchResultInfo.documentInfo != null ||
                mSearchResultInfo.videoInfo != null) {
            showViewPager();
            showDocumentInfo();
            showVideoInfo();
            showBookInfo();
        }
    }

    private void showViewPager() {
        mLectureDetailTabLayout.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTabSelected(TabInfo.TabItemInfo tabItemInfo) {
        // Ids match those built in getTabData; setting the strip directly keeps it correct even
        // when the pager is already on that page and fires no onPageSelected.
        String id =  tabItemInfo.getId();
        if (id.equals("tab0")) {
            mViewPager.setCurrentItem(0);
            mLectureDetailTabLayout.setSelectedTab(0);
        }else if (id.equals("tab1")) {
            mViewPager.setCurrentItem(1);
            mLectureDetailTabLayout.setSelectedTab(1);
        } else if (id.equals("tab2")) {
            mViewPager.setCurrentItem(2);
            mLectureDetailTabLayout.setSelectedTab(2);
        }
    }

    private HistoryPagerAdapter mPagerAdapter;

    /**
     * Always supplies three pages; fragmentList gathers every fragment created or restored so
     * favorite changes can reach each one.
     */
    class HistoryPagerAdapter extends FragmentPagerAdapter {

        View mContainer;

        List<SearchResultFragment> fragmentList = new ArrayList<>();

        public HistoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mContainer = container;
        }

        public void notifyResFavorStatus(String id, boolean favorStatus)
        {
            for (SearchResultFragment fragment : fragmentList)
            {
                fragment.notifyResFavorStatus(id,favorStatus);
            }
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment with the page's tag exists,
            // so each call builds a fresh instance that is not yet in the list.
            Bundle bundle = createBundle(position);
            SearchResultFragment historyFragment = new SearchResultFragment();
            historyFragment.setArguments(bundle);
            if (!fragmentList.contains(historyFragment)) {
                fragmentList.add(historyFragment);
            }

            return historyFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment the FragmentManager restored after recreation,
            // which getItem never saw; this adds it, and the contains check avoids duplicating one
            // already added by getItem.
            Object item = super.instantiateItem(container, position);
            if (item instanceof SearchResultFragment && !fragmentList.contains(item)) {
                fragmentList.add((SearchResultFragment) item);
            }
            return item;
        }

        /**
         * Sets queryType by page and always sets "from" to INTENT_FROM_COLLECTION; a position
         * outside 0 to 2 gets only "from".
         */
        private Bundle createBundle(int position) {
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    bundle.putInt("queryType", SearchResultFragment.QUERY_TYPE_DOCUMENT);
                    break;
                case 1:
                    bundle.putInt("queryType", SearchResultFragment.QUERY_TYPE_VIDEO);
                    break;
                case 2:
                    bundle.putInt("queryType", SearchResultFragment.QUERY_TYPE_BOOK);
                    break;
                default:
                    break;
            }
            bundle.putString("from",INTENT_FROM_COLLECTION);
            return bundle;
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so the fragment tags end in 0, 1 and 2, which is what
            // makeFragmentName rebuilds for the lookups.
            return position;
        }
    }

    private String makeFragmentName(int viewId, long id) {
        // Reproduces the tag format FragmentPagerAdapter uses, e.g. "android:switcher:" + pager id
        // + ":1" for the video page.
        return "android:switcher:" + viewId + ":" + id;
    }

}
