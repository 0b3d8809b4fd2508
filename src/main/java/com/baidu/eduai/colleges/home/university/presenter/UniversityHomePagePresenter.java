/*
 * Drives the university home page: it loads the paged recommendation list, picks which sync banner
 * to show, and turns item clicks into screen launches and trace events. start() requests page 0,
 * runs the favourite-then-catalog sync chain and registers the login and favourite listeners;
 * destroy() unregisters both. List results are posted as messages to a Handler on the context's
 * main looper, and handleMessage passes them to the view. mPn and isFirstStartLoading are shared
 * by the load callbacks, onRefresh and onLoadMore.
 */
package com.baidu.eduai.colleges.home.university.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.baidu.eduai.colleges.home.common.DocCallbackHelper;
import com.baidu.eduai.colleges.home.common.DocFavoriteReceiver;
import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.home.common.data.CommonDataRepository;
import com.baidu.eduai.colleges.home.common.view.HomeBaseWebActivity;
import com.baidu.eduai.colleges.home.common.view.HomeCostVideoWebActivity;
import com.baidu.eduai.colleges.home.common.view.TraceBookWebActivity;
import com.baidu.eduai.colleges.home.common.view.TraceVideoWebActivity;
import com.baidu.eduai.colleges.home.model.CatalogDetailInfo;
import com.baidu.eduai.colleges.home.model.HomePageResourceListItemInfo;
import com.baidu.eduai.colleges.home.model.SyncFavorInfo;
import com.baidu.eduai.colleges.home.model.UniversityHomePageInfo;
import com.baidu.eduai.colleges.home.model.UniversitySkillResourceInfo;
import com.baidu.eduai.colleges.home.model.UniversitySyncCatalogInfo;
import com.baidu.eduai.colleges.home.university.UniversityHomePageContract;
import com.baidu.eduai.colleges.home.university.data.UniversityDataRepository;
import com.baidu.eduai.colleges.home.university.view.UniversityCatalogDocDetailActivity;
import com.baidu.eduai.colleges.home.university.view.UniversityInterestWebActivity;
import com.baidu.eduai.colleges.login.model.UserInfo;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.colleges.search.view.MyCollectionActivity;
import com.baidu.eduai.colleges.trace.EventTraceLog;
import com.baidu.eduai.colleges.util.AppPrefsUtil;
import com.baidu.eduai.colleges.util.ClickUtil;
import com.baidu.eduai.colleges.util.ShowDialogUtil;
import com.baidu.eduai.frame.app.BroadcastSender;
import com.baidu.eduai.frame.login.LoginWrapper;
import com.baidu.eduai.reader.wk.DocReaderController;
import com.baidu.eduai.reader.wk.DocReaderControllerFactory;

public class UniversityHomePagePresenter implements UniversityHomePageContract.Presenter,
        Handler.Callback, LoginWrapper.IUserInfoListener {

    private static final String TAG = "K12HomePagePresenter";

    // 事件处理类型
    private static final int EVENT_REFRESH_HOME_PAGE_LIST_MSG = 2;
    /**
     * Sent with a null payload when a page request fails; handleMessage shows the error view for
     * it.
     */
    private static final int EVENT_REFRESH_HOME_PAGE_LIST_ERROR_MSG = 4;

    // 首页每页分页数据
    private static final int PAGE_SIZE = 20;

    // 0表示add,1表示非add
    private static final int IS_ADD_ARGS_FLAG = 1;

    private Context mContext;
    private UniversityHomePageContract.View mViewController;
    private UniversityDataRepository mDataSource;
    private CommonDataRepository mCommonDataSource;

    /**
     * Bound to the main looper so handleMessage, and the view calls it makes, run on the main
     * thread.
     */
    private Handler mEventHandler;

    private DocFavoriteReceiver mDocFavoriteReceiver;

    // 加载首页数据的分页的页面数(从第0页到n页)
    private volatile int mPn = 0;
    // 首次加载是否仍在进行中
    private volatile boolean isFirstStartLoading = false;

    /**
     * Registers itself with the view here, so the view can call back before start() runs.
     */
    public UniversityHomePagePresenter(Context context, UniversityHomePageContract.View viewController) {
        mContext = context;
        mViewController = viewController;
        mViewController.setPresenter(this);
        mDataSource = UniversityDataRepository.getInstance();
        mCommonDataSource = CommonDataRepository.getInstance();
        mEventHandler = new Handler(mContext.getMainLooper(), this);

        mDocFavoriteReceiver = new DocFavoriteReceiver(mContext);
        // mDocFavoriteListener is a field initializer, so it is already set when the constructor
        // body runs and is never null here.
        mDocFavoriteReceiver.setIDocFavoriteListener(this.mDocFavoriteListener);
    }

    @Override
    public void start() {
        // Cleared by either page-0 callback; until then onRefresh does not start a second page-0
        // request.
        isFirstStartLoading = true;
        LoginWrapper.getInstance().registerUserInfoListener(this);
        getHomePageInfo(0);
        checkSyncInfo();
        mDocFavoriteReceiver.registerSelf();
    }

    /**
     * Shows at most one sync banner: the favourite sync is asked first, and the catalog sync runs
     * only if that fails or returns no favourites.
     */
    private void checkSyncInfo() {
        mCommonDataSource.syncFavorInfo(AppPrefsUtil.getBestStartTimestamp(),
                AppPrefsUtil.getBestEndTimestamp(), new ILoadDataCallback<SyncFavorInfo>() {
                    @Override
                    public void onLoadedSuccess(SyncFavorInfo data) {
                        // A null result, a null list and an empty list are all treated as "nothing
                        // to sync" and fall through to the catalog check.
                        if (data == null || data.favorList == null || data.favorList.isEmpty()) {
                            checkSyncCatalogInfo();
                        } else {
                            mViewController.onRefreshSyncFavorView(data);
                        }
                    }

                    @Override
                    public void onLoadedFailed(SyncFavorInfo data) {
                        checkSyncCatalogInfo();
                    }
                });
    }

    private void checkSyncCatalogInfo() {
        mDataSource.syncCatalogInfo(new ILoadDataCallback<UniversitySyncCatalogInfo>() {
            @Override
            public void onLoadedSuccess(UniversitySyncCatalogInfo data) {
                if (data != null) {
                    mViewController.onRefreshSyncCatalogView(data);
                }
            }

            // A failed catalog sync is ignored, so no banner is shown.
            @Override
            public void onLoadedFailed(UniversitySyncCatalogInfo data) {

            }
        });
    }


    /**
     * pn is the zero-based page index. On success mPn moves past it, so the next onLoadMore asks
     * for the following page; on failure mPn is left unchanged, so the same page is asked for
     * again.
     */
    private void getHomePageInfo(final int pn) {
        mViewController.onPageListLoading();
        mDataSource.getHomePageInfo(pn, PAGE_SIZE, new ILoadDataCallback<UniversityHomePageInfo>() {
            @Override
            public void onLoadedSuccess(UniversityHomePageInfo data) {
                mPn = pn + 1;
                // Example: the first load has pn 0, so arg1 is 1 and the list is replaced, and mPn
                // becomes 1. onLoadMore then asks for page 1, arg1 is 0, the page is appended, and
                // mPn becomes 2.
                int isAddArg = (pn == 0) ? 1 : 0;
                isFirstStartLoading = false;
                mViewController.onPageListLoaded();
                sendMessage(EVENT_REFRESH_HOME_PAGE_LIST_MSG, data, isAddArg);
            }

            @Override
            public void onLoadedFailed(UniversityHomePageInfo data) {
                isFirstStartLoading = false;
                mViewController.onPageListLoadedFailed();
                mViewController.onPageListLoaded();
                sendMessage(EVENT_REFRESH_HOME_PAGE_LIST_ERROR_MSG, null, 0);
            }
        });
    }

    /**
     * Packs the payload and arg1 into a Handler message so the list update runs later, on the main
     * thread.
     */
    private void sendMessage(int what, Object obj, int arg1) {
        Message msg = mEventHandler.obtainMessage(what, obj);
        msg.arg1 = arg1;
        msg.sendToTarget();
    }

    @Override
    public void onLoadMore(int pn) {
        // Asks for the page stored in mPn, the one after the last page that loaded.
        getHomePageInfo(mPn);
    }

    @Override
    public void onRefresh() {
        if (!isFirstStartLoading) {
            getHomePageInfo(0);
        } else {
            mViewController.onRefreshLoadingStatus(false);
        }
    }

    @Override
    public void onDocItemClick(final HomePageResourceListItemInfo itemInfo) {
        // Rapid repeat taps are dropped, so one tap opens one reader.
        if (!ClickUtil.isFastClick()) {
            DocReaderController docReaderController = DocReaderControllerFactory.getDocController(
                    mContext, itemInfo.eid, itemInfo.quality, true, itemInfo.isCollection);
            DocCallbackHelper favoriteOpHelper = new DocCallbackHelper(mContext);
            favoriteOpHelper.setIDocFavoriteCallback(new DocCallbackHelper.IDocFavoriteCallback() {
                // Writes favourite changes made in the reader back into this list item when the
                // document id matches, so the item's isCollection flag stays current.
                @Override
                public void onDocFavorite(String docId, boolean favorited) {
                    if (docId.equals(itemInfo.eid)) {
                        itemInfo.isCollection = favorited;
                    }
                }
            });

            docReaderController.setIDocReaderCallback(favoriteOpHelper.getDocCallback(itemInfo.eid,
                    itemInfo.etype, itemInfo.type, itemInfo.title, itemInfo.isCollection));
            docReaderController.openDoc();

            // The second argument marks the item type (1 document); a missing feed is logged as 0
            // or an empty string.
            EventTraceLog.onUniversityHomeRecommendResItemClick(itemInfo.eid, "1", itemInfo.score,
                    itemInfo.explain, itemInfo.tagFr, itemInfo.feed == null ? 0 :itemInfo.feed.userType,
                    itemInfo.feed == null ? 0 : itemInfo.feed.testType, itemInfo.feed == null ? "" : itemInfo.feed.tracecode,
                    itemInfo.feed == null ? "" : itemInfo.feed.callBy,  "");
        }
    }

    @Override
    public void onBookItemClick(HomePageResourceListItemInfo itemInfo) {
        // Unlike the other item clicks, this one has no fast-click guard.
        bookItemClick(itemInfo);
        EventTraceLog.onUniversityHomeRecommendResItemClick(itemInfo.eid, "3", itemInfo.score,
                itemInfo.explain, itemInfo.tagFr, itemInfo.feed == null ? 0 :itemInfo.feed.userType,
                itemInfo.feed == null ? 0 : itemInfo.feed.testType, itemInfo.feed == null ? "" : itemInfo.feed.tracecode,
                itemInfo.feed == null ? "" : itemInfo.feed.callBy,  "");
    }

    private void bookItemClick(final HomePageResourceListItemInfo itemInfo) {
        if (itemInfo != null) {
            TraceBookWebActivity.startSelf(mContext, itemInfo.title, itemInfo.url, itemInfo.isCollection, itemInfo.eid);
            EventTraceLog.onResDisplay(itemInfo.eid, "3");
        }
    }

    @Override
    public void onVideoItemClick(HomePageResourceListItemInfo itemInfo) {
        if (!ClickUtil.isFastClick()) {
            videoItemClick(itemInfo);

            EventTraceLog.onUniversityHomeRecommendResItemClick(itemInfo.eid, "2", itemInfo.score,
                    itemInfo.explain, itemInfo.tagFr, itemInfo.feed == null ? 0 :itemInfo.feed.userType,
                    itemInfo.feed == null ? 0 : itemInfo.feed.testType, itemInfo.feed == null ? "" : itemInfo.feed.tracecode,
                    itemInfo.feed == null ? "" : itemInfo.feed.callBy,  "");
        }
    }

    @Override
    public void onBaikeItemClick(HomePageResourceListItemInfo itemInfo) {
        if (!ClickUtil.isFastClick()) {
            TraceVideoWebActivity.startSelf(mContext, itemInfo.title, itemInfo.url);

            EventTraceLog.onUniversityHomeRecommendResItemClick(itemInfo.eid, "6", itemInfo.score,
                    itemInfo.explain, itemInfo.tagFr, itemInfo.feed == null ? 0 :itemInfo.feed.userType,
                    itemInfo.feed == null ? 0 : itemInfo.feed.testType, itemInfo.feed == null ? "" : itemInfo.feed.tracecode,
                    itemInfo.feed == null ? "" : itemInfo.feed.callBy,  itemInfo.url);
            EventTraceLog.onResDisplay("", "6");
        }
    }

    /**
     * Paid videos (cost above 0) open the paid player only when schoolServiceCheck returns false,
     * and they log no display event. Free videos open the tracked player and log one. The cast
     * requires mContext to be a FragmentActivity.
     */
    private void videoItemClick(final HomePageResourceListItemInfo itemInfo) {
        if (itemInfo != null) {
            if (itemInfo.cost > 0) {
                if (!ShowDialogUtil.schoolServiceCheck((FragmentActivity) mContext)) {
                    HomeCostVideoWebActivity.startSelf(mContext, itemInfo.title,
                            itemInfo.eid, itemInfo.cost, itemInfo.url, itemInfo.isCollection);
                }
            } else {
                TraceVideoWebActivity.startSelf(mContext, itemInfo.title, itemInfo.url, itemInfo.isCollection, itemInfo.eid);
                EventTraceLog.onResDisplay(itemInfo.eid, "2");
            }
        }
    }

    @Override
    public void onDayCardItemClick(final HomePageResourceListItemInfo itemInfo) {
        if (itemInfo != null) {
            if (!ClickUtil.isFastClick()) {
                // etype: 1文档, 2视频, 3图书
                if (itemInfo.etype == 1) {
                    DocReaderController docReaderController = DocReaderControllerFactory.getDocController(
                            mContext, itemInfo.eid, itemInfo.quality, true, itemInfo.isCollection);
                    DocCallbackHelper favoriteOpHelper = new DocCallbackHelper(mContext);
                    favoriteOpHelper.setIDocFavoriteCallback(new DocCallbackHelper.IDocFavoriteCallback() {
                        @Override
                        public void onDocFavorite(String docId, boolean favorited) {
                            if (docId.equals(itemInfo.eid)) {
                                itemInfo.isCollection = favorited;
                            }
                        }
                    });

                    docReaderController.setIDocReaderCallback(favoriteOpHelper.getDocCallback(itemInfo.eid,
                            itemInfo.etype, itemInfo.type, itemInfo.title, itemInfo.isCollection));

                    docReaderController.openDoc();

                    EventTraceLog.onUniversityHomeDayFeedItemClick(itemInfo.eid, "1");
                } else if (itemInfo.etype == 2) {
                    videoItemClick(itemInfo);

                    EventTraceLog.onUniversityHomeDayFeedItemClick(itemInfo.eid, "2");
                } else if (itemInfo.etype == 3) {
                    bookItemClick(itemInfo);

                    EventTraceLog.onUniversityHomeDayFeedItemClick(itemInfo.eid, "3");
                }
            }
        }
    }

    @Override
    public void onDayMoreItemClick(String url) {
        // An empty or null url opens nothing and logs no click.
        if (!TextUtils.isEmpty(url)) {
            HomeBaseWebActivity.startSelf(mContext, "", true, "", url);

            EventTraceLog.onUniversityHomeDayFeedMoreItemClick();
        }
    }

    @Override
    public void onWeekCardItemClick(UniversitySkillResourceInfo itemInfo) {
        if (itemInfo != null) {
            HomeBaseWebActivity.startSelf(mContext, "", true, itemInfo.title, itemInfo.url);

            EventTraceLog.onUniversityHomeWeekFeedItemClick(itemInfo.id + "", "");
        }
    }

    @Override
    public void onWeekMoreItemClick() {
        // Instead of opening a page directly, this broadcasts a context-switch request with a page
        // id extra for a receiver elsewhere in the app.
        Intent intent = new Intent("com.baidu.eduai.action.SWITCH_CONTEXT");
        intent.putExtra("extra_business_pageId", "202");
        BroadcastSender.getInstance(mContext).sendBroadcast(intent);

        EventTraceLog.onUniversityHomeWeekFeedMoreItemClick();
    }

    @Override
    public boolean isShowInterestView() {
        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        // The interest prompt is shown when no user is known or the user's hasGene flag is false.
        return userInfo == null || !userInfo.hasGene;
    }

    @Override
    public void onInterestSubmitClick() {
        UniversityInterestWebActivity.startSelf(mContext, true, "", "https://learning.example/app?v=2.0#/gene?from=chat");
        EventTraceLog.onUniversityHomeInterestClick();
    }

    @Override
    public void onSyncFavorViewClick(final SyncFavorInfo syncFavorInfo) {
        // One favourite opens that resource directly. Several favourites open the collection
        // screen instead. The click is logged only when the list is not empty.
        if (!ClickUtil.isFastClick()) {
            if (syncFavorInfo != null && syncFavorInfo.favorList != null && !syncFavorInfo.favorList.isEmpty()) {
                if (syncFavorInfo.favorList.size() == 1) {
                    SyncFavorInfo.ResSummaryInfo summaryInfo = syncFavorInfo.favorList.get(0);
                    // etype: 1文档, 2视频, 3图书, 5百科
                    if (summaryInfo.etype == 1) {
                        // If summaryInfo is missing or its score does not parse, the default 5 is
                        // kept. For example, "4.5" gives 4.5, and null or "abc" gives 5.
                        float docScore = 5f;
                        if (summaryInfo.summaryInfo != null) {
                            try {
                                docScore = Float.parseFloat(summaryInfo.summaryInfo.qualityScore);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // If summaryInfo is missing or its type does not parse, type stays 1.
                        int type = 1;
                        if (summaryInfo.summaryInfo != null) {
                            try {
                                type = Integer.parseInt(summaryInfo.summaryInfo.type);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The favourited flag is passed as true because every entry comes from the
                        // user's favourites.
                        DocReaderController docReaderController = DocReaderControllerFactory.getDocController(
                                mContext, summaryInfo.eid, docScore, true, true);
                        DocCallbackHelper favoriteOpHelper = new DocCallbackHelper(mContext);
                        docReaderController.setIDocReaderCallback(favoriteOpHelper.getDocCallback(summaryInfo.eid,
                                summaryInfo.etype, type, summaryInfo.title, true));
                        docReaderController.openDoc();
                    } else if (summaryInfo.etype == 2) {
                        int cost = 0;
                        if (summaryInfo.summaryInfo != null) {
                            cost = summaryInfo.summaryInfo.cost;
                        }
                        if (cost > 0) {
                            if (!ShowDialogUtil.schoolServiceCheck((FragmentActivity) mContext)) {
                                HomeCostVideoWebActivity.startSelf(mContext, summaryInfo.title,
                                        summaryInfo.eid, cost, summaryInfo.url, true);
                            }
                        } else {
                            TraceVideoWebActivity.startSelf(mContext, summaryInfo.title, summaryInfo.url, true, summaryInfo.eid);
                        }
                    } else if (summaryInfo.etype == 3) {
                        TraceBookWebActivity.startSelf(mContext, summaryInfo.title, summaryInfo.url, true, summaryInfo.eid);
                    } else if (summaryInfo.etype == 5) {
                        TraceVideoWebActivity.startSelf(mContext, summaryInfo.title, summaryInfo.url);
                    }
                } else {
                    // The tab comes from the first favourite's etype: 2 selects tab 2, 3 selects
                    // tab 3, and any other value, including 5, selects tab 1.
                    SyncFavorInfo.ResSummaryInfo summaryInfo = syncFavorInfo.favorList.get(0);
                    // 收藏页tab: 1文档, 2视频, 3图书
                    int tabId = 1;
                    if (summaryInfo.etype == 2) {
                        tabId = 2;
                    } else if (summaryInfo.etype == 3) {
                        tabId = 3;
                    }
                    MyCollectionActivity.startSelf(mContext, tabId);
                }

                EventTraceLog.onSyncFavorClick();
            }
        }
    }

    @Override
    public void onSyncCatalogViewClick(final UniversitySyncCatalogInfo syncDocInfo) {
        // cid and explain are dereferenced without checks, so both must be non-null when
        // syncDocInfo is.
        if (syncDocInfo != null) {
            CatalogDetailInfo info = new CatalogDetailInfo();
            info.firstCatalogId = syncDocInfo.cid.s;
            info.firstCatalogName = syncDocInfo.explain.firstName;
            info.secondCatalogId = syncDocInfo.cid.t;
            info.id = syncDocInfo.cid.m;
            info.secondCatalogName = syncDocInfo.explain.secondName;
            info.name = syncDocInfo.explain.thirdName;
            UniversityCatalogDocDetailActivity.startSelf(mContext, info);

            EventTraceLog.onSyncCatalogClick();
        }
    }

    @Override
    public void destroy() {
        LoginWrapper.getInstance().unregisterUserInfoListener(this);
        mDocFavoriteReceiver.removeSelf();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case EVENT_REFRESH_HOME_PAGE_LIST_MSG:
                UniversityHomePageInfo homePageInfo = (UniversityHomePageInfo)msg.obj;
                handleRefreshHomePage(homePageInfo, msg.arg1 != IS_ADD_ARGS_FLAG);
                break;
            case EVENT_REFRESH_HOME_PAGE_LIST_ERROR_MSG:
                mViewController.onHomePageLoadedError();
                break;
            default:
                break;
        }
        // Returns true for every message, including unknown ones, so the Handler does no further
        // handling of them.
        return true;
    }

    private void handleRefreshHomePage(UniversityHomePageInfo homePageInfo, boolean isAdd) {
        // A successful load that returns null is shown as an error, the same as a failed load.
        if (homePageInfo == null) {
            mViewController.onHomePageLoadedError();
        } else {
            mViewController.onRefreshHomePageView(homePageInfo, isAdd);
        }
    }

    @Override
    public void onGetUserInfo() {
        UserContext.getUserContext().getUserInfo();

        if (!mViewController.isCloseInterestView()) {
            mViewController.onRefreshInterestViewStatus(!isShowInterestView());
        }

        onRefresh();
    }

    private DocFavoriteReceiver.IDocFavoriteListener mDocFavoriteListener = new DocFavoriteReceiver
            .IDocFavoriteListener() {
        @Override
        public void onDocFavorite(String docId, boolean favorited) {
            // Forwards favourite changes broadcast from other screens so the view can update the
            // matching item.
            mViewController.onRefreshDocFavoriteStatus(docId, favorited);
        }
    };
}
