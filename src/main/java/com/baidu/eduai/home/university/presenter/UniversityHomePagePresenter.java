/*
 * Drives the university home page: start() loads page 0 of the recommendation list, checks for a
 * sync-favorites prompt (falling back to a sync-catalog prompt), and begins listening for
 * user-info and favorite-change events. List results from the repository are reposted as Messages
 * to a Handler on the main looper, so list content reaches the view through handleMessage. mPn
 * holds the next page to fetch, and isFirstStartLoading keeps pull-to-refresh from reloading until
 * the first request ends. Click handlers send each item kind to the document reader or a web
 * activity and log a trace event. destroy() undoes the two registrations made in start().
 */
package com.baidu.eduai.home.university.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.eduai.app.BroadcastSender;
import com.baidu.eduai.home.common.DocCallbackHelper;
import com.baidu.eduai.home.common.DocFavoriteReceiver;
import com.baidu.eduai.home.common.ILoadDataCallback;
import com.baidu.eduai.home.common.data.CommonDataRepository;
import com.baidu.eduai.home.common.view.HomeBaseWebActivity;
import com.baidu.eduai.home.common.view.HomeCostVideoWebActivity;
import com.baidu.eduai.home.common.view.TraceBookWebActivity;
import com.baidu.eduai.home.common.view.TraceVideoWebActivity;
import com.baidu.eduai.home.model.CatalogDetailInfo;
import com.baidu.eduai.home.model.HomePageResourceListItemInfo;
import com.baidu.eduai.home.model.SyncFavorInfo;
import com.baidu.eduai.home.model.UniversityHomePageInfo;
import com.baidu.eduai.home.model.UniversitySkillResourceInfo;
import com.baidu.eduai.home.model.UniversitySyncCatalogInfo;
import com.baidu.eduai.home.university.UniversityHomePageContract;
import com.baidu.eduai.home.university.data.UniversityDataRepository;
import com.baidu.eduai.home.university.view.UniversityCatalogDocDetailActivity;
import com.baidu.eduai.home.university.view.UniversityInterestWebActivity;
import com.baidu.eduai.login.LoginWrapper;
import com.baidu.eduai.login.UserContext;
import com.baidu.eduai.reader.wk.DocReaderController;
import com.baidu.eduai.reader.wk.DocReaderControllerFactory;
import com.baidu.eduai.search.view.MyCollectionActivity;
import com.baidu.eduai.trace.TraceLog;
import com.baidu.eduai.util.AppPrefsUtil;
import com.baidu.eduai.util.ClickUtil;
import com.baidu.eduai.util.ShowDialogUtil;
import com.baidu.model.UserInfo;
import com.baidu.util.UserInfoUtil;

/**
 * 大学版首页Presenter
 */

public class UniversityHomePagePresenter implements UniversityHomePageContract.Presenter, Handler
        .Callback, LoginWrapper.IUserInfoListener {

    private static final String TAG = "K12HomePagePresenter";

    private Context mContext;
    private UniversityHomePageContract.View mViewController;
    private UniversityDataRepository mDataSource;
    private CommonDataRepository mCommonDataSource;
    private Handler mEventHandler;
    private DocFavoriteReceiver mDocFavoriteReceiver;

    /**
     * Set in start() and cleared by the first success or failure callback of any list load; while
     * it is true, onRefresh only tells the view to stop its refresh state.
     */
    private volatile boolean isFirstStartLoading = false;

    /**
     * Page size sent with every list request.
     */
    private static final int RN = 20;
    /**
     * Next page number to request; after page 0 loads it becomes 1, so onLoadMore asks for page 1,
     * while a failed load leaves it unchanged so the same page is tried again.
     */
    private volatile int mPn = 0;

    /**
     * what codes for mEventHandler; handleMessage ignores any other code.
     */
    private static final int EVENT_REFRESH_HOME_PAGE_LIST_MSG = 2;
    private static final int EVENT_REFRESH_HOME_PAGE_LIST_ERROR_MSG = 4;

    /**
     * Compared with arg1 in handleMessage: the success callback puts 1 for page 0, giving isAdd
     * false (replace the list), and 0 for later pages, giving isAdd true (append).
     */
    private static final int IS_ADD_ARGS_FLAG = 1;

    public UniversityHomePagePresenter(Context context, UniversityHomePageContract.View view) {
        mContext = context;
        mViewController = view;
        mViewController.setPresenter(this);

        mDataSource = UniversityDataRepository.getInstance();
        mCommonDataSource = CommonDataRepository.getInstance();
        // Bound to the main looper with this class as callback, so list results are handled on the
        // UI thread whichever thread the repository calls back on.
        mEventHandler = new Handler(mContext.getMainLooper(), this);

        mDocFavoriteReceiver = new DocFavoriteReceiver(mContext);
        // mDocFavoriteListener is a field initializer, which runs before this constructor body, so
        // it is already non-null here.
        mDocFavoriteReceiver.setIDocFavoriteListener(mDocFavoriteListener);
    }

    @Override
    public void start() {
        // Set before the request so that a refresh gesture during the first load does not start a
        // second page-0 request.
        isFirstStartLoading = true;
        LoginWrapper.getInstance().registerUserInfoListener(this);
        getHomePageInfo(0);

        // Runs alongside the list request; neither waits for the other.
        checkSyncInfo();

        // Paired with removeSelf() in destroy().
        mDocFavoriteReceiver.registerSelf();
    }

    /**
     * 判断是否需要显示同步收藏提示框
     */
    private void checkSyncInfo() {
        // Asks for favorites within the time range stored in preferences.
        mCommonDataSource.syncFavorInfo(AppPrefsUtil.getBestStartTimestamp(), AppPrefsUtil.getBestEndTimestamp(), new
                ILoadDataCallback<SyncFavorInfo>() {
                    @Override
                    public void onLoadedSuccess(SyncFavorInfo result) {
                        // A non-empty favorite list shows the favorites prompt; an empty or
                        // missing list, or a failure, moves on to the catalog check, so this chain
                        // shows at most one of the two prompts.
                        if (result != null && result.favorList != null && !result.favorList.isEmpty()) {
                            mViewController.onRefreshSyncFavorView(result);
                        } else {
                            checkSyncCatalogInfo();
                        }
                    }

                    @Override
                    public void onLoadedFailed(SyncFavorInfo result) {
                        checkSyncCatalogInfo();
                    }
                });
    }

    /**
     * 判断是否需要显示同步目录浏览信息提示框
     */
    private void checkSyncCatalogInfo() {
        // The catalog prompt is shown only for a non-null success result; a failure shows nothing.
        mDataSource.syncCatalogInfo(new ILoadDataCallback<UniversitySyncCatalogInfo>() {

            @Override
            public void onLoadedSuccess(UniversitySyncCatalogInfo result) {
                if (result != null) {
                    mViewController.onRefreshSyncCatalogView(result);
                }
            }

            @Override
            public void onLoadedFailed(UniversitySyncCatalogInfo result) {
                return;
            }
        });
    }

    /**
     * 获取主页数据
     *
     * @param pn
     */
    private void getHomePageInfo(final int pn) {
        // Shown before the request; both callbacks call onPageListLoaded to end it.
        mViewController.onPageListLoading();
        mDataSource.getHomePageInfo(pn, RN, new ILoadDataCallback<UniversityHomePageInfo>() {

            @Override
            public void onLoadedSuccess(UniversityHomePageInfo result) {
                // pn is final and captured, so mPn advances from the page that was actually
                // requested, e.g. 2 becomes 3.
                mPn = pn + 1;
                boolean isRefresh = pn == 0;
                isFirstStartLoading = false;
                mViewController.onPageListLoaded();
                // The result may be null; handleRefreshHomePage turns a null into the error view.
                sendMessage(EVENT_REFRESH_HOME_PAGE_LIST_MSG, result, isRefresh ? 1 : 0);
            }

            @Override
            public void onLoadedFailed(UniversityHomePageInfo result) {
                isFirstStartLoading = false;
                mViewController.onPageListLoadedFailed();
                mViewController.onPageListLoaded();
                // The failed load leaves mPn as it was, and the error view is shown from the
                // Handler.
                sendMessage(EVENT_REFRESH_HOME_PAGE_LIST_ERROR_MSG, null, 0);
            }
        });
    }

    /**
     * 发送message
     *
     * @param msgCode
     * @param obj
     */
    private void sendMessage(int msgCode, Object obj, int arg) {
        // obtainMessage takes a Message from the pool already targeted at mEventHandler;
        // sendToTarget queues it on the main looper.
        Message msg = mEventHandler.obtainMessage(msgCode, obj);
        msg.arg1 = arg;
        msg.sendToTarget();
    }

    @Override
    public void onLoadMore(int pn) {
        // The page argument is not used; paging always follows mPn.
        getHomePageInfo(mPn);
    }

    @Override
    public void onRefresh() {
        // The first load already fetches page 0, so during it a refresh only clears the view's
        // refresh state.
        if (!isFirstStartLoading) {
            getHomePageInfo(0);
        } else {
            mViewController.onRefreshLoadingStatus(false);
        }
    }

    @Override
    public void onDocItemClick(final HomePageResourceListItemInfo itemInfo) {
        // Repeated taps within ClickUtil's window are ignored.
        if (!ClickUtil.isFastClick()) {
            DocReaderController docReaderController = DocReaderControllerFactory.getDocController(mContext,
                    itemInfo.eid, itemInfo.quality, true, itemInfo.isCollection);
            DocCallbackHelper favoriteOpHelper = new DocCallbackHelper(mContext);
            // When the reader reports a favorite change for this eid, the list item's flag is
            // updated in place, so the list shows the new state without a reload.
            favoriteOpHelper.setIDocFavoriteCallback(new DocCallbackHelper.IDocFavoriteCallback() {

                @Override
                public void onDocFavorite(String id, boolean isCollection) {
                    if (id.equals(itemInfo.eid)) {
                        itemInfo.isCollection = isCollection;
                    }
                }
            });
            // The reader callback is built with the item's current collected state.
            docReaderController.setIDocReaderCallback(favoriteOpHelper.getDocCallback(itemInfo.eid, itemInfo.etype,
                    itemInfo.type, itemInfo.title, itemInfo.isCollection));
            docReaderController.openDoc();

            // The second argument is "1" here, "2" for videos, "3" for books and "6" for baike;
            // missing feed data is logged as 0 or an empty string.
            TraceLog.getInstance().onUniversityHomeRecommendResItemClick(itemInfo.eid, "1", itemInfo.score,
                    itemInfo.explain, itemInfo.tagFr, itemInfo.feed == null ? 0 : itemInfo.feed.userType, itemInfo.feed
                            != null ? itemInfo.feed.testType : 0, itemInfo.feed == null ? "" : itemInfo.feed.tracecode,
                    itemInfo.feed == null ? "" : itemInfo.feed.callBy, "");
        }
    }

    @Override
    public void onBookItemClick(HomePageResourceListItemInfo itemInfo) {
        // Opens the book page first, then logs the recommendation click with kind "3".
        bookItemClick(itemInfo);
        TraceLog.getInstance().onUniversityHomeRecommendResItemClick(itemInfo.eid, "3", itemInfo.score, itemInfo
                .explain, itemInfo.tagFr, itemInfo.feed == null ? 0 : itemInfo.feed.userType, itemInfo.feed != null ?
                itemInfo.feed.testType : 0, itemInfo.feed == null ? "" : itemInfo.feed.tracecode, itemInfo.feed ==
                null ? "" : itemInfo.feed.callBy, "");
    }

    private void bookItemClick(HomePageResourceListItemInfo itemInfo) {
        if (itemInfo != null) {
            // The book page receives the collected flag and eid so it can show and change the
            // favorite state.
            TraceBookWebActivity.startSelf(mContext, itemInfo.title, itemInfo.url, itemInfo.isCollection, itemInfo
                    .eid);
            TraceLog.getInstance().onResDisplay(itemInfo.eid, "3");
        }
    }

    @Override
    public void onVideoItemClick(HomePageResourceListItemInfo itemInfo) {
        if (!ClickUtil.isFastClick()) {
            videoItemClick(itemInfo);
            TraceLog.getInstance().onUniversityHomeRecommendResItemClick(itemInfo.eid, "2", itemInfo.score, itemInfo
                    .explain, itemInfo.tagFr, itemInfo.feed == null ? 0 : itemInfo.feed.userType, itemInfo.feed != null
                    ? itemInfo.feed.testType : 0, itemInfo.feed == null ? "" : itemInfo.feed.tracecode, itemInfo.feed
                    == null ? "" : itemInfo.feed.callBy, "");
        }
    }

    @Override
    public void onBaikeItemClick(HomePageResourceListItemInfo itemInfo) {
        if (!ClickUtil.isFastClick()) {
            // Baike items open in the video web page with only title and url, so no favorite state
            // is passed.
            TraceVideoWebActivity.startSelf(mContext, itemInfo.title, itemInfo.url);
            TraceLog.getInstance().onUniversityHomeRecommendResItemClick(itemInfo.eid, "6", itemInfo.score, itemInfo
                    .explain, itemInfo.tagFr, itemInfo.feed == null ? 0 : itemInfo.feed.userType, itemInfo.feed != null
                    ? itemInfo.feed.testType : 0, itemInfo.feed == null ? "" : itemInfo.feed.tracecode, itemInfo.feed
                    == null ? "" : itemInfo.feed.callBy, itemInfo.url);
            // Logged with an empty id, unlike the book and video display events.
            TraceLog.getInstance().onResDisplay("", "6");
        }
    }

    private void videoItemClick(HomePageResourceListItemInfo itemInfo) {
        if (itemInfo != null) {
            // A positive cost means a paid video; free videos open the plain video page.
            if (itemInfo.cost > 0) {
                UserInfo userInfo = UserContext.getUserContext().getUserInfo();
                boolean isNeedBind = UserInfoUtil.isAccountNeedBind(userInfo);
                // An account that needs binding gets the bind dialog and the video is not opened,
                // unless entryType is 2; the cast requires mContext to be an Activity.
                if (isNeedBind && userInfo.entryType != 2) {
                    ShowDialogUtil.bindCheckDialog((Activity) mContext);
                    return;
                }
                // Paid videos go to the cost page, which receives the price and eid.
                HomeCostVideoWebActivity.startSelf(mContext, itemInfo.title, itemInfo.eid, itemInfo.cost, itemInfo
                        .url, itemInfo.isCollection);
            } else {
                TraceVideoWebActivity.startSelf(mContext, itemInfo.title, itemInfo.url, itemInfo.isCollection,
                        itemInfo.eid);
                TraceLog.getInstance().onResDisplay(itemInfo.eid, "2");
            }
        }
    }

    @Override
    public void onDayCardItemClick(final HomePageResourceListItemInfo itemInfo) {
        if (itemInfo != null && !ClickUtil.isFastClick()) {

            // Day-card items are routed by type: 1 opens the document reader, 2 follows the video
            // path, 3 the book path, and other types do nothing.
            if (itemInfo.type == 1) { // doc
                DocReaderController docReaderController = DocReaderControllerFactory.getDocController(mContext,
                        itemInfo.eid, itemInfo.quality, true, itemInfo.isCollection);
                DocCallbackHelper favoriteOpHelper = new DocCallbackHelper(mContext);
                favoriteOpHelper.setIDocFavoriteCallback(new DocCallbackHelper.IDocFavoriteCallback() {

                    @Override
                    public void onDocFavorite(String id, boolean isCollection) {
                        if (id.equals(itemInfo.eid)) {
                            itemInfo.isCollection = isCollection;
                        }
                    }
                });
                docReaderController.setIDocReaderCallback(favoriteOpHelper.getDocCallback(itemInfo.eid, itemInfo.etype,
                        itemInfo.type, itemInfo.title, itemInfo.isCollection));
                docReaderController.openDoc();
                TraceLog.getInstance().onUniversityHomeDayFeedItemClick(itemInfo.eid, "1");
            } else if (itemInfo.type == 2) { // video
                videoItemClick(itemInfo);
                TraceLog.getInstance().onUniversityHomeDayFeedItemClick(itemInfo.eid, "2");
            } else if (itemInfo.type == 3) { // book
                bookItemClick(itemInfo);
                TraceLog.getInstance().onUniversityHomeDayFeedItemClick(itemInfo.eid, "3");
            }
        }
    }

    @Override
    public void onDayMoreItemClick(String url) {
        // An empty or null url does nothing and logs nothing.
        if (!TextUtils.isEmpty(url)) {
            HomeBaseWebActivity.startSelf(mContext, "", true, "", url);
            TraceLog.getInstance().onUniversityHomeDayFeedMoreItemClick();
        }
    }

    @Override
    public void onWeekCardItemClick(UniversitySkillResourceInfo itemInfo) {
        if (itemInfo != null) {
            HomeBaseWebActivity.startSelf(mContext, "", true, itemInfo.title, itemInfo.url);
            // The numeric id is turned into a string for the trace call.
            TraceLog.getInstance().onUniversityHomeWeekFeedItemClick(itemInfo.id + "", "");
        }
    }

    @Override
    public void onWeekMoreItemClick() {
        // Broadcasts a request to switch to business page "202" rather than starting an activity
        // directly.
        Intent intent = new Intent("com.baidu.eduai.action.SWITCH_CONTEXT");
        intent.putExtra("extra_business_pageId", "202");
        BroadcastSender.getInstance(mContext).sendBroadcast(intent);

        TraceLog.getInstance().onUniversityHomeWeekFeedMoreItemClick();
    }

    @Override
    public boolean isShowInterestView() {
        UserInfo userInfo = UserContext.getUserContext().getUserInfo();

        // The interest view is shown when there is no user info or when hasGene is false.
        if (userInfo == null || !userInfo.hasGene) {
            return true;
        }
        return false;
    }

    @Override
    public void onInterestSubmitClick() {
        // Opens the interest web page, then logs the click.
        UniversityInterestWebActivity.startSelf(mContext, true, "",
                "https://eduai.baidu.com/app?v=2.0#/gene?from=chat");
        TraceLog.getInstance().onUniversityHomeInterestClick();
    }

    @Override
    public void onSyncFavorViewClick(SyncFavorInfo syncFavorInfo) {
        if (!ClickUtil.isFastClick() && syncFavorInfo != null && syncFavorInfo.favorList != null && !syncFavorInfo
                .favorList.isEmpty()) {
            // A single favorite opens that resource directly; two or more open the collection
            // screen.
            if (syncFavorInfo.favorList.size() == 1) {
                final SyncFavorInfo.ResSummaryInfo itemInfo = syncFavorInfo.favorList.get(0);
                if (itemInfo.etype == 1) {
                    // doc
                    float quality = 5.0f;
                    // quality starts at 5.0; a parsable qualityScore such as "4.5" replaces it
                    // with 4.5f, while a missing summary or a value that fails to parse keeps 5.0.
                    if (itemInfo.summaryInfo != null) {
                        try {
                            quality = Float.parseFloat(itemInfo.summaryInfo.qualityScore);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    int type = 1;
                    // type starts at 1 and is replaced only when summaryInfo.type parses as an
                    // integer.
                    if (itemInfo.summaryInfo != null) {
                        try {
                            type = Integer.parseInt(itemInfo.summaryInfo.type);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Opened as already collected, since the item came from the favorites list.
                    DocReaderController docReaderController = DocReaderControllerFactory.getDocController(mContext,
                            itemInfo.eid, quality, true, true);
                    DocCallbackHelper favoriteOpHelper = new DocCallbackHelper(mContext);
                    docReaderController.setIDocReaderCallback(favoriteOpHelper.getDocCallback(itemInfo.eid, itemInfo
                            .etype, type, itemInfo.title, true));
                    docReaderController.openDoc();
                } else if (itemInfo.etype == 2) {
                    // video
                    int cost = 0;
                    // With no summary the cost stays 0, so the video takes the free path.
                    if (itemInfo.summaryInfo != null) {
                        cost = itemInfo.summaryInfo.cost;
                    }

                    // Same bind check as videoItemClick; here the else branch opens the cost page
                    // only when no binding is required.
                    if (cost > 0) {
                        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
                        boolean isNeedBind = UserInfoUtil.isAccountNeedBind(userInfo);
                        if (isNeedBind && userInfo.entryType != 2) {
                            ShowDialogUtil.bindCheckDialog((Activity) mContext);
                        } else {
                            HomeCostVideoWebActivity.startSelf(mContext, itemInfo.title, itemInfo.eid, cost, itemInfo
                                    .url, true);
                        }
                    } else {
                        TraceVideoWebActivity.startSelf(mContext, itemInfo.title, itemInfo.url, true, itemInfo.eid);
                    }
                } else if (itemInfo.etype == 3) {
                    // book
                    TraceBookWebActivity.startSelf(mContext, itemInfo.title, itemInfo.url, true, itemInfo.eid);
                } else if (itemInfo.etype == 5) {
                    // baike
                    TraceVideoWebActivity.startSelf(mContext, itemInfo.title, itemInfo.url);
                }
            } else {
                // The tab is chosen from the first favorite only: etype 2 opens videos, 3 opens
                // books, and any other value, 5 included, opens documents.
                final SyncFavorInfo.ResSummaryInfo itemInfo = syncFavorInfo.favorList.get(0);
                int curTabId = MyCollectionActivity.DOC_TAB_ID;
                if (itemInfo.etype == 2) {
                    curTabId = MyCollectionActivity.VIDEO_TAB_ID;
                } else if (itemInfo.etype == 3) {
                    curTabId = MyCollectionActivity.BOOK_TAB_ID;
                }
                MyCollectionActivity.startSelf(mContext, curTabId);
            }

            // Logged for both the single and the multiple case.
            TraceLog.getInstance().onSyncFavorClick();
        }
    }

    @Override
    public void onSyncCatalogViewClick(UniversitySyncCatalogInfo syncDocInfo) {
        // Copies the cid parts s, t and m and the explain names into a CatalogDetailInfo; cid and
        // explain must be non-null.
        if (syncDocInfo != null) {
            CatalogDetailInfo info = new CatalogDetailInfo();
            info.firstCatalogId = syncDocInfo.cid.s;
            info.firstCatalogName = syncDocInfo.explain.firstName;
            info.secondCatalogId = syncDocInfo.cid.t;
            info.id = syncDocInfo.cid.m;
            info.secondCatalogName = syncDocInfo.explain.secondName;
            info.name = syncDocInfo.explain.thirdName;

            UniversityCatalogDocDetailActivity.startSelf(mContext, info);
            TraceLog.getInstance().onSyncCatalogClick();
        }
    }

    @Override
    public void destroy() {
        // Undoes the listener and receiver registrations made in start().
        LoginWrapper.getInstance().unregisterUserInfoListener(this);
        mDocFavoriteReceiver.removeSelf();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case EVENT_REFRESH_HOME_PAGE_LIST_MSG:
                // arg1 of 1 (page 0) replaces the list and 0 appends to it.
                handleRefreshHomePage((UniversityHomePageInfo) msg.obj, msg.arg1 != IS_ADD_ARGS_FLAG);
                break;
            case EVENT_REFRESH_HOME_PAGE_LIST_ERROR_MSG:
                mViewController.onHomePageLoadedError();
                break;
            default:
                break;
        }
        // Returning true marks every message as handled, so the Handler does not call its own
        // handleMessage.
        return true;
    }

    /**
     * 处理刷新首页数据
     */
    private void handleRefreshHomePage(UniversityHomePageInfo homePageInfo, boolean isAdd) {
        // A success callback with a null result is shown as a load error, the same way a failure
        // is.
        if (homePageInfo == null) {
            mViewController.onHomePageLoadedError();
        } else {
            mViewController.onRefreshHomePageView(homePageInfo, isAdd);
        }
    }

    /**
     * 收藏状态变化监听器
     */
    private DocFavoriteReceiver.IDocFavoriteListener mDocFavoriteListener = new DocFavoriteReceiver.IDocFavoriteListener
            () {
        // Receives favorite changes from DocFavoriteReceiver and passes the id and new state to
        // the view, so matching list items can update.
        @Override
        public void onDocFavorite(String id, boolean isCollection) {
            mViewController.onRefreshDocFavoriteStatus(id, isCollection);
        }
    };

    @Override
    public void onGetUserInfo() {
        // K12 users get no update here; other users refresh the interest view and the list after
        // their info arrives.
        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        if (!UserInfoUtil.isK12User(userInfo)) {
            if (!mViewController.isCloseInterestView()) {
                // Passes the opposite of isShowInterestView(), and does so only while the user has
                // not closed the interest view.
                mViewController.onRefreshInterestViewStatus(!isShowInterestView());
            }
            // During the first load, this only clears the refresh state instead of loading again.
            onRefresh();
        }
    }
}
