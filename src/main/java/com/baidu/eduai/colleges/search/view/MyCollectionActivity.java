/*
 * Shows the user's collected items in three swipeable pages (documents, videos, textbooks), each a
 * SearchResultFragment, with a tab strip above that is kept in step with the pager in both
 * directions. The caller picks the opening page through an intent extra, which is read before the
 * views are built. A SearchResultPresenter is started in onCreate, and its onQueryResult hands the
 * result to whichever page fragments the FragmentManager already holds, found by the tag
 * FragmentPagerAdapter gives them. A DocFavoriteReceiver is registered in onCreate and removed in
 * onDestroy; it relays favourite changes to every page fragment the adapter tracks.
 */
package com.baidu.eduai.colleges.search.view;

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

import com.baidu.eduai.colleges.home.common.DocFavoriteReceiver;
import com.baidu.eduai.colleges.search.SearchResultPageContract;
import com.baidu.eduai.colleges.search.model.SearchResultInfo;
import com.baidu.eduai.colleges.search.presenter.SearchResultPresenter;
import com.baidu.eduai.colleges.widgets.LectureDetailTabLayout;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.app.BizActivity;
import com.baidu.eduai.frame.home.navibar.model.TabInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏界面
 */

public class MyCollectionActivity extends BizActivity
        implements SearchResultPageContract.View, View.OnClickListener, LectureDetailTabLayout.TabSelectedListener {

    private static final String TAG = "MyCollectionActivity";

    private View mCollectionTitleContainer;

    /** 列表标题 */
    private LectureDetailTabLayout mLectureDetailTabLayout;

    private View mTopPlaceHolderView;

    private View mCollectionBackView;

    /** 结果列表 */
    private ViewPager mViewPager;
    private HistoryPagerAdapter mPagerAdapter;
    private FragmentManager mFragmentManager;

    SearchResultPageContract.Presenter mSearchResultPresenter;

    private SearchResultInfo mSearchResultInfo;

    /** Intent: 来自收藏 */
    public static final String INTENT_FROM_COLLECTION = "COLLECTION";

    /** intent传递选中Tab的id，integer*/
    public static final String COLLECTION_SELECTED_TAB_KEY = "collection_selected_tab_key";

    /** 文档id */
    public static final int DOC_TAB_ID = 1;

    /** 视频id */
    public static final int VIDEO_TAB_ID = 2;

    /** 教材id */
    public static final int BOOK_TAB_ID = 3;
    /**默认选中Tab**/
    private int mDefaultSelectedTabId = DOC_TAB_ID;

    private DocFavoriteReceiver mDocFavoriteReceiver;

    /**跳转我的收藏界面**/
    public static void startSelf(Context context, int select_tab_id) {

        Intent intent = new Intent(context, MyCollectionActivity.class);
        // The tab id should be DOC_TAB_ID, VIDEO_TAB_ID or BOOK_TAB_ID; any other int falls back
        // to the first page in initViewPager.
        intent.putExtra(COLLECTION_SELECTED_TAB_KEY, select_tab_id);
        intent.setAction(INTENT_FROM_COLLECTION);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initUI, because initViewPager inside it reads mDefaultSelectedTabId to
        // choose the opening page.
        parseIntent();

        setContentView(R.layout.ea_colleges_collection_layout);

        initUI();

        // Runs after initUI, since it uses mTopPlaceHolderView, which initUI looks up.
        compatStatusBar();

        initPresenter();

        // Registration is paired with removeSelf in onDestroy; mDocFavoriteListener is already set
        // here because field initializers run before onCreate.
        mDocFavoriteReceiver = new DocFavoriteReceiver(this);
        mDocFavoriteReceiver.setIDocFavoriteListener(mDocFavoriteListener);
        mDocFavoriteReceiver.registerSelf();

    }

    private void parseIntent() {

        // A missing extra defaults to DOC_TAB_ID, which is the documents page.
        mDefaultSelectedTabId = getIntent().getIntExtra(COLLECTION_SELECTED_TAB_KEY, DOC_TAB_ID);
    }


    /**兼容状态栏**/
    private void compatStatusBar(){
        // Below Lollipop the layout is not drawn behind the status bar, so the placeholder that
        // reserves the bar's height is removed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            mTopPlaceHolderView.setVisibility(View.GONE);
        } else {
            View decorView = getWindow().getDecorView();
            // Lets the content extend under the status bar, and the placeholder view then fills
            // that strip.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

            if (Build.VERSION.SDK_INT >= 23){
                // From API 23 the status bar icons can be drawn dark over the transparent bar.
                option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(option);

            getWindow().setStatusBarColor(Color.TRANSPARENT);

            // On API 21 and 22 the icons stay light, so the placeholder gets a semi-transparent
            // black fill behind them instead.
            if (Build.VERSION.SDK_INT < 23){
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
        // Highlights the first tab; when the intent asks for another page, setCurrentItem in
        // initViewPager fires onPageSelected, which moves the highlight.
        mLectureDetailTabLayout.setDefaultTab(0);
        mLectureDetailTabLayout.setVisibility(View.VISIBLE);

        mCollectionTitleContainer.setVisibility(View.VISIBLE);

        mCollectionBackView.setOnClickListener(this);

        initViewPager();
    }

    private TabInfo getTabData() {
        // 设置数据
        TabInfo tabInfo = new TabInfo();
        // A capacity of 3 is only a hint; the number of tabs comes from the string array.
        tabInfo.mTabItemsInfo = new ArrayList<TabInfo.TabItemInfo>(3);
        String[] searchTabItems = getResources().getStringArray(R.array.ea_search_result_tab_array);
        int length = searchTabItems.length;
        for (int ii = 0; ii < length; ++ii) {
            TabInfo.TabItemInfo tabItemInfo = new TabInfo.TabItemInfo();
            tabItemInfo.setName(searchTabItems[ii]);
            // Ids are "tab" plus the index, so the second entry becomes "tab1", which
            // onTabSelected maps back to page 1.
            tabItemInfo.setId("tab" + ii);
            tabInfo.mTabItemsInfo.add(tabItemInfo);
        }
        return tabInfo;
    }

    /**初始化ViewPager**/
    private void initViewPager() {
        mFragmentManager = getSupportFragmentManager();
        mViewPager = (ViewPager) findViewById(R.id.ea_collection_view_pager);
        mPagerAdapter = new HistoryPagerAdapter(mFragmentManager);
        mViewPager.setAdapter(mPagerAdapter);
        // With three pages, a limit of 3 keeps every page fragment alive once it is created, so
        // the show*Info lookups can still find pages that are off screen.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight following swipes; taps on a tab go the other way through
                // onTabSelected.
                mLectureDetailTabLayout.setSelectedTab(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Maps the intent tab id to a page index: DOC_TAB_ID gives 0, VIDEO_TAB_ID gives 1,
        // BOOK_TAB_ID gives 2, and any other value keeps 0.
        int viewPageItem = 0;
        if (mDefaultSelectedTabId == DOC_TAB_ID){
            viewPageItem = 0;
        }else if (mDefaultSelectedTabId == VIDEO_TAB_ID){
            viewPageItem = 1;
        }else if (mDefaultSelectedTabId == BOOK_TAB_ID){
            viewPageItem = 2;
        }
        // Passing false jumps without a scroll animation; the listener is registered before this
        // call, so a non-zero page still updates the tab.
        mViewPager.setCurrentItem(viewPageItem, false);

    }

    private void initPresenter() {
        // The activity serves as both the context and the view that receives onQueryResult.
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
        // Both objects are created in onCreate, so these calls rely on onCreate having completed.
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
    public void setPresenter(SearchResultPresenter presenter) {

    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onQueryResult(SearchResultInfo resultInfo) {
        // resultInfo must be non-null, because updateListInfo reads its fields without a null
        // check.
        mSearchResultInfo = resultInfo;
        updateListInfo();

    }

    private void updateListInfo() {
        // When all three lists are null, nothing is shown or forwarded; otherwise each page
        // receives its own field, which may itself be null.
        if (mSearchResultInfo.bookInfo == null && mSearchResultInfo.documentInfo == null && mSearchResultInfo.videoInfo == null){
            return;
        }

        showViewPager();

        showDocumentInfo();
        showVideoInfo();
        showBookInfo();

    }

    private void showViewPager() {

        mLectureDetailTabLayout.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);

    }

    @Override
    public void onQueryError() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ea_collection_top_back){
            onBackPressed();
        }

    }

    @Override
    public void onTabSelected(TabInfo.TabItemInfo tabItemInfo) {
        // Ids come from getTabData; any id other than tab0, tab1 or tab2 is ignored.
        final String id = tabItemInfo.getId();
        if (id.equals("tab0")){
            mViewPager.setCurrentItem(0);
            mLectureDetailTabLayout.setSelectedTab(0);

        } else if (id.equals("tab1")){
            mViewPager.setCurrentItem(1);
            mLectureDetailTabLayout.setSelectedTab(1);

        } else if (id.equals("tab2")){
            mViewPager.setCurrentItem(2);
            mLectureDetailTabLayout.setSelectedTab(2);
        }

    }

    private void showDocumentInfo() {
        // The fragment is found by tag rather than through the adapter; if the page has not been
        // created yet, the lookup returns null, the instanceof check fails and that page's data is
        // dropped.
        Fragment fragment = mFragmentManager.findFragmentByTag(makeFragmentName(mViewPager.getId(), 0));
        if (fragment instanceof SearchResultFragment){
            ((SearchResultFragment)fragment).setDocumentInfo(mSearchResultInfo.documentInfo);
        }
    }

    private void showVideoInfo() {
        Fragment fragment = mFragmentManager.findFragmentByTag(makeFragmentName(mViewPager.getId(), 1));
        if (fragment instanceof SearchResultFragment){
            ((SearchResultFragment)fragment).setVideoInfo(mSearchResultInfo.videoInfo);
        }
    }

    private void showBookInfo() {
        Fragment fragment = mFragmentManager.findFragmentByTag(makeFragmentName(mViewPager.getId(), 2));
        if (fragment instanceof SearchResultFragment){
            ((SearchResultFragment)fragment).setBookInfo(mSearchResultInfo.bookInfo);
        }
    }

    private String makeFragmentName(int viewId, long id) {
        // Rebuilds the tag FragmentPagerAdapter gives a page: "android:switcher:" + pager view id
        // + ":" + getItemId(position). Since getItemId returns the position, page 1 of a pager
        // whose id is 42 is "android:switcher:42:1".
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * 收藏分页适配器
     */
    class HistoryPagerAdapter extends FragmentPagerAdapter {
        /**
         * Page fragments that receive favourite changes; both getItem and instantiateItem add to
         * it.
         */
        List<SearchResultFragment> fragmentList = new ArrayList<SearchResultFragment>();
        View mContainer;

        @Override
        public void startUpdate(ViewGroup container) {
            mContainer = container;
        }

        /**
         * Forwards one resource's favourite state to every tracked fragment, so each page can
         * update its own entries.
         */
        public void notifyResFavorStatus(String resId, boolean isFavor){

            for (int i = 0, length = fragmentList.size(); i < length; i++){
                SearchResultFragment fragment = fragmentList.get(i);
                fragment.notifyResFavorStatus(resId, isFavor);
            }

        }

        public HistoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at three pages, matching the indices 0 to 2 used by createBundle,
            // initViewPager and onTabSelected.
            return 3; // 文档、视频、教材
        }

        @Override
        public Fragment getItem(int position) {

            // Called only when the FragmentManager holds no fragment under this page's tag.
            Bundle args = createBundle(position);

            SearchResultFragment fragment = new SearchResultFragment();
            fragment.setArguments(args);

            // Fragment equality is identity, so a freshly created fragment is always added here.
            if (!fragmentList.contains(fragment)) {

                fragmentList.add(fragment);
            }

            return fragment;

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the FragmentManager returns existing fragments without calling
            // getItem, so they are tracked here; the contains check keeps a fragment that getItem
            // already added from appearing twice.
            Object item = super.instantiateItem(container, position);
            if (item instanceof SearchResultFragment && !fragmentList.contains(item)) {
                fragmentList.add((SearchResultFragment) item);
            }
            return item;
        }

        private Bundle createBundle(int position) {
            Bundle bundle = new Bundle();
            // queryType selects the result kind for the page; a position outside 0 to 2 gets only
            // the "from" entry.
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
            bundle.putString("from", INTENT_FROM_COLLECTION);
            return bundle;
        }

        @Override
        public long getItemId(int position) {
            // Returning the position makes each page's fragment tag end in 0, 1 or 2, which
            // makeFragmentName relies on.
            return position;
        }
    }

    private DocFavoriteReceiver.IDocFavoriteListener mDocFavoriteListener = new DocFavoriteReceiver.IDocFavoriteListener() {
        /**
         * 当文档收藏成功，或取消收藏成功都会执行这个方法
         * @param docId
         * @param isFavor
         */
        @Override
        public void onDocFavorite(String docId, boolean isFavor) {

            // mPagerAdapter is set in initUI, which runs before the receiver is registered in
            // onCreate.
            if (mPagerAdapter != null){
                mPagerAdapter.notifyResFavorStatus(docId, isFavor);
            }

        }
    };

}
