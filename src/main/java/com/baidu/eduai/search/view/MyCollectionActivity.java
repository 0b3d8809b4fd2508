/*
 * Shows the user's collected resources in three swipeable pages, one SearchResultFragment per
 * kind, with a tab strip that follows the pager and a pager that follows the tab strip. onCreate
 * reads the requested starting tab from the intent, builds the tabs and the pager, adjusts the
 * status bar, then starts a SearchResultPresenter. The presenter's onQueryResult callback pushes
 * each part of the result into the matching fragment, which is found by its pager tag. A
 * DocFavoriteReceiver is registered in onCreate and removed in onDestroy, and it forwards favorite
 * changes through the adapter to every fragment the adapter has tracked.
 */
package com.baidu.eduai.search.view;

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

import com.baidu.eduai.app.BizActivity;
import com.baidu.eduai.app.R;
import com.baidu.eduai.home.common.DocFavoriteReceiver;
import com.baidu.eduai.home.navibar.model.TabInfo;
import com.baidu.eduai.search.SearchResultPageContract;
import com.baidu.eduai.search.model.SearchResultInfo;
import com.baidu.eduai.search.presenter.SearchResultPresenter;
import com.baidu.eduai.widgets.LectureDetailTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BizActivity implements SearchResultPageContract.View, View
        .OnClickListener, LectureDetailTabLayout.TabSelectedListener {

    private static final String TAG = "MyCollectionActivity";
    public static final String COLLECTION_SELECTED_TAB_KEY = "collection_selected_tab_key";
    public static final String INTENT_FROM_COLLECTION = "COLLECTION";
    /**
     * Starting tab id taken from the intent; it stays DOC_TAB_ID unless startSelf supplied
     * another, and initViewPager maps it to a pager page.
     */
    private int mDefaultSelectedTabId = DOC_TAB_ID;
    private View mCollectionTitleContainer;
    private View mTopPlaceHolderView;
    private View mCollectionBackView;
    private ViewPager mViewPager;
    private LectureDetailTabLayout mLectureDetailTabLayout;
    private HistoryPagerAdapter mPagerAdapter;
    /**
     * Latest presenter result; it is null until the first onQueryResult, and the show methods read
     * it only after that call has stored it.
     */
    private SearchResultInfo mSearchResultInfo;

    private FragmentManager mFragmentManager;
    SearchResultPageContract.Presenter mSearchResultPresenter;
    private DocFavoriteReceiver mDocFavoriteReceiver;

    /**
     * Tab ids that callers pass to startSelf; 1, 2 and 3 map to pager pages 0, 1 and 2, and
     * createBundle sends the same numbers as queryType.
     */
    public static final int DOC_TAB_ID = 1;
    public static final int VIDEO_TAB_ID = 2;
    public static final int BOOK_TAB_ID = 3;

    /**
     * Stores the tab id under COLLECTION_SELECTED_TAB_KEY, which parseIntent reads back, and marks
     * the launch with the collection action.
     */
    public static void startSelf(Context context, int defaultSelectTabId) {
        //跳转到我的收藏界面。
        Intent intent = new Intent(context, MyCollectionActivity.class);
        intent.putExtra(COLLECTION_SELECTED_TAB_KEY, defaultSelectTabId);
        intent.setAction(INTENT_FROM_COLLECTION);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initUI, because initViewPager picks the starting page from
        // mDefaultSelectedTabId; compatStatusBar must follow initUI because it uses the
        // placeholder view found there.
        parseIntent();
        setContentView(R.layout.ea_collection_layout);
        initUI();
        compatStatusBar();
        initPresenter();
        // The listener field is already set at this point, since field initializers run when the
        // activity is constructed.
        mDocFavoriteReceiver = new DocFavoriteReceiver(this);
        mDocFavoriteReceiver.setIDocFavoriteListener(mDocFavoriteListener);
        mDocFavoriteReceiver.registerSelf();
    }

    private void parseIntent() {
        mDefaultSelectedTabId = getIntent().getIntExtra(COLLECTION_SELECTED_TAB_KEY, DOC_TAB_ID);
    }

    private void compatStatusBar() {
        // API>=21 ，需要对状态使用另外采用模式
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Below API 21 the window does not draw behind the status bar, so the placeholder that
            // reserves its height is removed.
            mTopPlaceHolderView.setVisibility(View.GONE);
        } else {
            View decorView = getWindow().getDecorView();
            // Lays content out under a transparent status bar, with the placeholder view keeping
            // the title clear of it; from API 23 the light-status-bar flag switches to dark icons.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            // Dark status bar icons are not available on API 21 and 22, so the placeholder gets a
            // tinted background to keep the light system icons readable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                mTopPlaceHolderView.setBackground(new ColorDrawable(0x32000000));
            }
        }
    }

    private void initUI() {
        mCollectionTitleContainer = findViewById(R.id.ea_collection_title_container);
        mTopPlaceHolderView = findViewById(R.id.ea_status_place_holder_view);
        mCollectionBackView = findViewById(R.id.ea_collection_top_back);
        mLectureDetailTabLayout = (LectureDetailTabLayout) findViewById(R.id.ea_collection_tab_container);

        // The tab ids come out as "tab0", "tab1" and "tab2" in array order, and onTabSelected
        // relies on that order.
        mLectureDetailTabLayout.setData(getTabData());
        mLectureDetailTabLayout.setOnTabSelectedListener(this);
        mLectureDetailTabLayout.setDefaultTab(0);

        mLectureDetailTabLayout.setVisibility(View.VISIBLE);
        mCollectionTitleContainer.setVisibility(View.VISIBLE);
        mCollectionBackView.setOnClickListener(this);
        initViewPager();
    }


    /**
     * Builds one tab per entry of the string array and gives each an id of "tab" plus its index;
     * for example, the second name gets "tab1".
     */
    private TabInfo getTabData() {
        TabInfo tabInfo = new TabInfo();
        tabInfo.mTabItemsInfo = new ArrayList<TabInfo.TabItemInfo>(3);

        String[] tabNames = getResources().getStringArray(R.array.ea_search_result_tab_array);
        TabInfo.TabItemInfo tabItemInfo;
        for (String name : tabNames) {
            tabItemInfo = new TabInfo.TabItemInfo();
            tabItemInfo.setName(name);
            tabItemInfo.setId("tab" + tabInfo.mTabItemsInfo.size());
            tabInfo.mTabItemsInfo.add(tabItemInfo);
        }
        return tabInfo;
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        mFragmentManager = getSupportFragmentManager();
        mViewPager = (ViewPager) findViewById(R.id.ea_collection_view_pager);
        mPagerAdapter = new HistoryPagerAdapter(mFragmentManager);

        mViewPager.setAdapter(mPagerAdapter);
        // With three pages this keeps every fragment alive, so the show methods can find all three
        // by tag whatever page is showing.
        mViewPager.setOffscreenPageLimit(3);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Keeps the tab strip in step when the user swipes between pages.
            public void onPageSelected(int position) {
                mLectureDetailTabLayout.setSelectedTab(position);
            }
        });

        // Unknown tab ids fall back to page 0; for example, VIDEO_TAB_ID (2) opens page 1. The
        // first placement uses no animation.
        int position = 0;
        if (mDefaultSelectedTabId == DOC_TAB_ID) {
            position = 0;
        } else if (mDefaultSelectedTabId == VIDEO_TAB_ID) {
            position = 1;
        } else if (mDefaultSelectedTabId == BOOK_TAB_ID) {
            position = 2;
        }
        mViewPager.setCurrentItem(position, false);
    }

    private void initPresenter() {
        // The activity serves as both the context and the view, so results come back through
        // onQueryResult.
        mSearchResultPresenter = new SearchResultPresenter(this, this);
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
        // Releases the presenter and unregisters the receiver registered in onCreate, so neither
        // one calls back into the destroyed activity.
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
    public void onClick(View view) {
        int vId = view.getId();
        // Only the back arrow is registered with this listener.
        if (vId == R.id.ea_collection_top_back) {
            onBackPressed();
        }
    }

    /**
     * Looks up page 0's fragment by the tag FragmentPagerAdapter gave it; if that fragment has not
     * been created yet, nothing happens.
     */
    private void showDocumentInfo() {
        Fragment fragment = mFragmentManager.findFragmentByTag(makeFragmentName(mViewPager.getId(), 0));
        if (fragment instanceof SearchResultFragment) {
            ((SearchResultFragment) fragment).setDocumentInfo(mSearchResultInfo.documentInfo);
        }
    }

    private void showVideoInfo() {
        Fragment fragment = mFragmentManager.findFragmentByTag(makeFragmentName(mViewPager.getId(), 1));
        if (fragment instanceof SearchResultFragment) {
            ((SearchResultFragment) fragment).setVideoInfo(mSearchResultInfo.videoInfo);
        }
    }

    private void showBookInfo() {
        Fragment fragment = mFragmentManager.findFragmentByTag(makeFragmentName(mViewPager.getId(), 2));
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
        // The result is stored before dispatch because the show methods read it from this field.
        mSearchResultInfo = resultInfo;
        updateListInfo();
    }

    /**
     * 把查询结果分发到各个fragment
     */
    private void updateListInfo() {
        // If all three parts of the result are null, the pages and tabs are left untouched.
        if (mSearchResultInfo.bookInfo != null || mSearchResultInfo.documentInfo != null || mSearchResultInfo
                .videoInfo != null) {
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
    public void onQueryError() {

    }

    @Override
    public void onTabSelected(TabInfo.TabItemInfo tabItemInfo) {
        // The ids are the ones built in getTabData; when the page changes, moving the pager also
        // fires onPageSelected, which selects the same tab again.
        String id = tabItemInfo.getId();
        if (true == id.equals("tab0")) {
            mViewPager.setCurrentItem(0);
            mLectureDetailTabLayout.setSelectedTab(0);
        } else if (true == id.equals("tab1")) {
            mViewPager.setCurrentItem(1);
            mLectureDetailTabLayout.setSelectedTab(1);
        } else if (true == id.equals("tab2")) {
            mViewPager.setCurrentItem(2);
            mLectureDetailTabLayout.setSelectedTab(2);
        }
    }

    /*三个fragment对应的viewpager*/
    class HistoryPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds every fragment the pager instantiates, created or restored, so favorite changes can
         * reach all of them.
         */
        List<SearchResultFragment> fragmentList = new ArrayList<>();
        /**
         * Holds the container passed to the latest startUpdate call.
         */
        View mContainer;

        public HistoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mContainer = container;
        }

        @Override
        public int getCount() {
            // The pager always has three pages, matching the three tabs and the three show
            // methods.
            return 3;
        }

        @Override
        public long getItemId(int position) {
            // Returning the position makes each fragment tag "android:switcher:<pager
            // id>:<position>", which is the form makeFragmentName rebuilds.
            return position;
        }

        /**
         * Forwards a favorite change to each tracked fragment, whether it was newly created or
         * restored.
         */
        public void notifyResFavorStatus(String resId, boolean isFavor) {
            for (SearchResultFragment fragment : fragmentList) {
                fragment.notifyResFavorStatus(resId, isFavor);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a restore, the base class returns the fragment already held by the
            // FragmentManager without calling getItem, so it is recorded here; the contains check
            // stops a fresh fragment, already added in getItem, from being listed twice.
            Object item = super.instantiateItem(container, position);
            if (item instanceof SearchResultFragment && false == fragmentList.contains(item)) {
                fragmentList.add((SearchResultFragment) item);
            }
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            // Called only for pages that have no existing fragment; the arguments tell the
            // fragment which kind to query and that it serves the collection screen.
            Bundle bundle = createBundle(position);
            SearchResultFragment fragemnt = new SearchResultFragment();
            fragemnt.setArguments(bundle);
            if (false == fragmentList.contains(fragemnt)) {
                fragmentList.add(fragemnt);
            }
            return fragemnt;
        }

        private Bundle createBundle(int position) {
            Bundle bundle = new Bundle();
            // queryType is the position plus one, the same numbering as DOC_TAB_ID, VIDEO_TAB_ID
            // and BOOK_TAB_ID; any other position gets only the from key.
            switch (position) {
                case 0:
                    bundle.putInt("queryType", 1);
                    break;
                case 1:
                    bundle.putInt("queryType", 2);
                    break;
                case 2:
                    bundle.putInt("queryType", 3);
                    break;
                default:
                    break;
            }
            bundle.putString("from", INTENT_FROM_COLLECTION);
            return bundle;
        }

    }

    /**
     * 遵循fragment的在viewpager的命名规则
     */
    private String makeFragmentName(int viewId, long index) {
        // Rebuilds FragmentPagerAdapter's tag; because getItemId returns the position, index is
        // the page number.
        return "android:switcher:" + viewId + ":" + index;
    }

    /**
     * Passes the changed resource id and its favorite state to the fragments through the adapter.
     */
    private DocFavoriteReceiver.IDocFavoriteListener mDocFavoriteListener = new DocFavoriteReceiver
            .IDocFavoriteListener() {
        @Override
        public void onDocFavorite(String docId, boolean isFavor) {
            if (mPagerAdapter != null) {
                mPagerAdapter.notifyResFavorStatus(docId, isFavor);
            }
        }
    };
}
