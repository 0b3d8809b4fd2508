/*
 * Drives the K12 home page: start() reads the user's target lesson, then the lecture outline for
 * that lesson, then pages of resources keyed by the chosen unit and lesson, and passes each result
 * to the view. Repository callbacks save their results in fields and post list updates and errors
 * to a Handler on the main looper, which handles them in handleMessage. Alongside this it loads a
 * synced-favorite or synced-lesson banner, routes item clicks to the matching reader or web page,
 * and decides when to show the new-term and set-lesson guides. Profile and app-state listeners
 * registered in start() can re-run the load chain and stay registered until destroy().
 */
package com.baidu.eduai.home.k12.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.eduai.app.ActivityLifecycleManager;
import com.baidu.eduai.app.BusinessContextManager;
import com.baidu.eduai.app.BusinessInfo;
import com.baidu.eduai.app.R;
import com.baidu.eduai.home.common.DocCallbackHelper;
import com.baidu.eduai.home.common.DocFavoriteReceiver;
import com.baidu.eduai.home.common.ILoadDataCallback;
import com.baidu.eduai.home.common.data.CommonDataRepository;
import com.baidu.eduai.home.common.global.GlobalInfoStore;
import com.baidu.eduai.home.common.view.HomeCostVideoWebActivity;
import com.baidu.eduai.home.common.view.TraceBookWebActivity;
import com.baidu.eduai.home.common.view.TraceVideoWebActivity;
import com.baidu.eduai.home.k12.K12HomePageContract;
import com.baidu.eduai.home.k12.adapter.K12HomePageLessonAdapter;
import com.baidu.eduai.home.k12.data.K12DataRepository;
import com.baidu.eduai.home.k12.view.K12DetailActivity;
import com.baidu.eduai.home.model.HomePageResourceListItemInfo;
import com.baidu.eduai.home.model.K12LectureInfo;
import com.baidu.eduai.home.model.K12PhaseGradeInfo;
import com.baidu.eduai.home.model.K12SyncLessonInfo;
import com.baidu.eduai.home.model.K12TargetLessonInfo;
import com.baidu.eduai.home.model.SyncFavorInfo;
import com.baidu.eduai.logger.Logger;
import com.baidu.eduai.login.LoginWrapper;
import com.baidu.eduai.login.UserContext;
import com.baidu.eduai.reader.wk.DocReaderController;
import com.baidu.eduai.reader.wk.DocReaderControllerFactory;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;
import com.baidu.eduai.search.view.MyCollectionActivity;
import com.baidu.eduai.trace.TraceLog;
import com.baidu.eduai.util.AppPrefsUtil;
import com.baidu.eduai.util.ClickUtil;
import com.baidu.eduai.util.DateUtil;
import com.baidu.eduai.util.ShowDialogUtil;
import com.baidu.model.UserInfo;
import com.baidu.util.UserInfoCompareUtil;
import com.baidu.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * K12首页
 */
public class K12HomePagePresenter implements K12HomePageContract.Presenter,
        Handler.Callback,
        LoginWrapper.IUserInfoListener,
        ActivityLifecycleManager.AppStateListener {
    private static final String TAG = "K12HomePagePresenter";
    private Context mContext;
    private K12HomePageContract.View mViewController;
    /**
     * Repository for K12 lesson, lecture, list and phase-grade data; mCommonDataSource below
     * serves the favorite sync.
     */
    private K12DataRepository mDataSource;
    private CommonDataRepository mCommonDataSource;
    /**
     * Built on the main looper, so handleMessage runs on the UI thread whichever thread the
     * repository calls back on.
     */
    private Handler mEventHandler;
    /**
     * Target lesson from the latest successful getK12TargetLessonInfo; set to null when that call
     * fails. getK12LessonInfo reads its cid.
     */
    private K12TargetLessonInfo mCurrentTargetLessonInfo;
    /**
     * Lecture outline for the target lesson. addSelectedInfo and addMoreInfo change it in place,
     * and onLoadMore reads it to build the list cid.
     */
    private K12LectureInfo mCurrentHomePageLessonInfo;
    /**
     * Holds the most recent page only, because handleRefreshHomePage overwrites it even when the
     * page is appended.
     */
    private ArrayList<HomePageResourceListItemInfo> mCurrentHomePageListInfo;
    private DocFavoriteReceiver mDocFavoriteReceiver;
    /**
     * True from start() until the first lesson or list request settles; meanwhile onRefresh and
     * onStateChanged do not start another load.
     */
    private volatile boolean isFirstStartLoading = false;
    /**
     * Page number the next onLoadMore will ask for; set to one past the last page loaded without
     * error.
     */
    private volatile int mPn = 0;
    /**
     * True when the last loaded page was not page 0. handleMessage reads it later as the append
     * flag, so it is not carried in the message itself.
     */
    private boolean mRefereshOp;
    /**
     * Together with isSetCourseGuideShowing, keeps showGuideIfNeeded from opening one guide while
     * the other is up.
     */
    private boolean isNewTermGuideShowing;
    private boolean isSetCourseGuideShowing;
    /**
     * Set when the new-term guide is clicked; onGetUserInfo then resets the target lesson if the
     * profile has changed.
     */
    private boolean mNeedResetLesson;
    /**
     * Static, so it is shared by every presenter instance; written only by isFastResumeStatus.
     */
    private static long sLastResumeTime;
    /**
     * Profile snapshot that onGetUserInfo compares with the current user to decide whether a
     * lesson reset is due.
     */
    private UserInfo mUserInfo;

    /**
     * Message codes for handleMessage; the two error codes share one branch there.
     */
    private static final int EVENT_REFRESH_HOME_PAGE_LESSON_MSG = 1;
    private static final int EVENT_REFRESH_HOME_PAGE_LIST_MSG = 2;
    private static final int EVENT_REFRESH_HOME_PAGE_LESSON_ERROR_MSG = 3;
    private static final int EVENT_REFRESH_HOME_PAGE_LIST_ERROR_MSG = 4;

    /**
     * Keys under which the latest target lesson and lecture outline are stored in GlobalInfoStore.
     */
    public static final String K12_TARGET_LESSON_KEY = "k12_target_lesson";
    public static final String K12_HOME_LESSON_KEY = "k12_home_lesson";
    public static final String K12_LESSON_MORE_SOURCE_KEY = "k12_lesson_more_source";

    /**
     * Number of items asked for in each page of getHomePageListInfo.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Hands itself to the view at once, so view callbacks can reach it even before start(). The
     * favorite receiver is only created here; start() registers it.
     */
    public K12HomePagePresenter(Context context, K12HomePageContract.View viewController) {
        mContext = context;
        mViewController = viewController;
        mViewController.setPresenter(this);
        mDataSource = K12DataRepository.getInstance();
        mCommonDataSource = CommonDataRepository.getInstance();
        mEventHandler = new Handler(mContext.getMainLooper(), this);
        mDocFavoriteReceiver = new DocFavoriteReceiver(mContext);
        mDocFavoriteReceiver.setIDocFavoriteListener(mDocFavoriteListener);
    }

    /**
     * Sets the first-load flag before any request so that refreshes arriving early are ignored.
     * The listeners added here are removed in destroy(). checkTargetLessonStatus(false) forces a
     * full load even if the lesson has not changed.
     */
    @Override
    public void start() {
        isFirstStartLoading = true;
        LoginWrapper.getInstance().registerUserInfoListener(this);
        ActivityLifecycleManager.getInstance().addAppStateListener(this);
        checkTargetLessonStatus(false);
        checkSyncInfo();
        mDocFavoriteReceiver.registerSelf();
        mUserInfo = UserContext.getUserContext().getUserInfo();
    }

    /**
     * Asks for favorites made between the stored best start and end timestamps. A non-empty list
     * shows the favorite banner. An empty list, a null result or a failure falls back to the
     * synced-lesson banner, so the lesson banner is requested only when there is no favorite to
     * show.
     */
    private void checkSyncInfo() {
        mCommonDataSource.syncFavorInfo(
                AppPrefsUtil.getBestStartTimestamp(),
                AppPrefsUtil.getBestEndTimestamp(),
                new ILoadDataCallback<SyncFavorInfo>() {
                    @Override
                    public void onLoadedSuccess(SyncFavorInfo data) {
                        if (data != null && data.favorList != null && !data.favorList.isEmpty()) {
                            mViewController.onRefreshSyncFavorView(data);
                        } else {
                            checkSyncLessonInfo();
                        }
                    }

                    @Override
                    public void onLoadedFailed(SyncFavorInfo data) {
                        checkSyncLessonInfo();
                    }
                });
    }

    /**
     * Shows the synced-lesson banner on success; on failure no banner is shown and the view is not
     * told.
     */
    private void checkSyncLessonInfo() {
        mDataSource.syncLessonInfo(new ILoadDataCallback<K12SyncLessonInfo>() {
            @Override
            public void onLoadedSuccess(K12SyncLessonInfo data) {
                mViewController.onRefreshSyncLessonView(data);
            }

            @Override
            public void onLoadedFailed(K12SyncLessonInfo data) {
            }
        });
    }

    /**
     * Must be called only when mCurrentTargetLessonInfo is non-null; checkTargetLessonStatus
     * ensures this by checking hasLessonInfo first. Each blank cid field is sent as an empty
     * string.
     */
    private void getK12LessonInfo() {
        mViewController.onPageListLoading();
        String phase = "", subject = "", ver = "", grade = "";
        if (mCurrentTargetLessonInfo.cid != null) {
            if (!TextUtils.isEmpty(mCurrentTargetLessonInfo.cid.phase)) {
                phase = mCurrentTargetLessonInfo.cid.phase;
            }
            if (!TextUtils.isEmpty(mCurrentTargetLessonInfo.cid.subject)) {
                subject = mCurrentTargetLessonInfo.cid.subject;
            }
            if (!TextUtils.isEmpty(mCurrentTargetLessonInfo.cid.version)) {
                ver = mCurrentTargetLessonInfo.cid.version;
            }
            if (!TextUtils.isEmpty(mCurrentTargetLessonInfo.cid.grade)) {
                grade = mCurrentTargetLessonInfo.cid.grade;
            }
        }
        mDataSource.getK12LectureInfo(phase, subject, ver, grade, new ILoadDataCallback<K12LectureInfo>() {
            @Override
            public void onLoadedSuccess(K12LectureInfo data) {
                // The outline is patched with the target's unit, lesson and progress before the
                // view sees it, and before page 0 is requested, because getPageListInfo builds its
                // cid from selectedUnit.
                mCurrentHomePageLessonInfo = data;
                addSelectedInfo();
                addMoreInfo();
                mViewController.onRefreshHomeLessonView(mCurrentTargetLessonInfo, mCurrentHomePageLessonInfo);
                if(data != null) {
                    GlobalInfoStore.getInstance().put(K12_HOME_LESSON_KEY, data);
                }
                getPageListInfo(0, data);
            }

            @Override
            public void onLoadedFailed(K12LectureInfo data) {
                // On failure no list request is made. The first-load flag is cleared so refresh
                // works again, and the error goes through the handler.
                isFirstStartLoading = false;
                sendMessage(EVENT_REFRESH_HOME_PAGE_LESSON_ERROR_MSG, null);
                mViewController.onPageListLoaded();
            }
        });
    }

    /**
     * Builds the list cid as baseUrl_unite_lesson, for example "a", "u1", "l2" becomes "a_u1_l2".
     * It does so only when the outline has courses and a filled selected unit; otherwise cid is
     * empty.
     */
    private void getPageListInfo(final int pn, final K12LectureInfo lessonInfo) {
        String cid = "";
        if (lessonInfo != null && lessonInfo.courseList != null && lessonInfo.courseList.size() != 0
                && lessonInfo.selectedUnit != null
                && !TextUtils.isEmpty(lessonInfo.selectedUnit.unite)
                && !TextUtils.isEmpty(lessonInfo.selectedUnit.lesson)) {
            cid = new StringBuilder()
                    .append(lessonInfo.baseUrl).append("_")
                    .append(lessonInfo.selectedUnit.unite).append("_")
                    .append(lessonInfo.selectedUnit.lesson)
                    .toString();
        }
        mDataSource.getHomePageListInfo(cid, pn, PAGE_SIZE, new ILoadDataCallback<ArrayList<HomePageResourceListItemInfo>>() {
            @Override
            public void onLoadedSuccess(ArrayList<HomePageResourceListItemInfo> data) {
                // After page 0 loads, mPn is 1 and mRefereshOp is false, so the view replaces the
                // list. onLoadMore then asks for page 1, which sets mPn to 2 and makes the view
                // append.
                mPn = pn + 1;
                mRefereshOp = pn != 0;
                isFirstStartLoading = false;
                mViewController.onPageListLoaded();
                sendMessage(EVENT_REFRESH_HOME_PAGE_LIST_MSG, data);
            }

            @Override
            public void onLoadedFailed(ArrayList<HomePageResourceListItemInfo> data) {
                // A failed page leaves mPn unchanged, so the next load-more retries the same page.
                isFirstStartLoading = false;
                mViewController.onPageListLoadedFailed();
                mViewController.onPageListLoaded();
                sendMessage(EVENT_REFRESH_HOME_PAGE_LIST_ERROR_MSG, null);
            }
        });
    }

    /**
     * The message is taken from mEventHandler, so it is delivered to handleMessage on the main
     * looper.
     */
    private void sendMessage(int what, Object object) {
        Message msg = mEventHandler.obtainMessage(what, object);
        msg.sendToTarget();
    }

    /**
     * Ignores the pn argument and uses the presenter's own mPn, together with the current
     * outline's selected unit.
     */
    @Override
    public void onLoadMore(int pn) {
        getPageListInfo(mPn, mCurrentHomePageLessonInfo);
    }

    @Override
    public void onRefresh() {
        // While the first load is running, only the view's refresh indicator is stopped. Otherwise
        // a full reload starts from the target lesson.
        if (!isFirstStartLoading) {
            checkTargetLessonStatus(false);
        } else {
            mViewController.onRefreshLoadingStatus(false);
        }
    }

    @Override
    public void onDocItemClick(final HomePageResourceListItemInfo itemInfo) {
        // Debounced with ClickUtil. The favorite callback writes any collect or uncollect done in
        // the reader back to this list item, so its isCollection stays current.
        if (!ClickUtil.isFastClick()) {
            DocReaderController docReaderController = DocReaderControllerFactory.getDocController(
                    mContext, itemInfo.eid, itemInfo.quality, true,
                    itemInfo.isCollection);
            DocCallbackHelper favoriteOpHelper = new DocCallbackHelper(mContext);
            favoriteOpHelper.setIDocFavoriteCallback(new DocCallbackHelper.IDocFavoriteCallback() {
                @Override
                public void onDocFavorite(String docId, boolean isCollect) {
                    if (docId.equals(itemInfo.eid)) {
                        itemInfo.isCollection = isCollect;
                    }
                }
            });
            docReaderController.setIDocReaderCallback(
                    favoriteOpHelper.getDocCallback(itemInfo.eid, itemInfo.etype,
                            itemInfo.type, itemInfo.title, itemInfo.isCollection));
            docReaderController.openDoc();
            // Trace type "1" marks a document click; experimentd falls back to 0 when the item has
            // no feed.
            TraceLog.getInstance().onK12HomeFeedItemClick(itemInfo.eid,
                    "1",
                    itemInfo.textSim,
                    itemInfo.crawleType,
                    itemInfo.callType,
                    itemInfo.callBy,
                    itemInfo.feed == null ? 0 : itemInfo.feed.experimentd,
                    itemInfo.explain,
                    "");
        }
    }

    /**
     * Paid videos (cost > 0) need a bound account unless entryType is 2; otherwise a bind dialog
     * opens, which requires mContext to be an Activity. There is no fast-click check, and the
     * click is traced on every path, including when the dialog opens.
     */
    @Override
    public void onVideoItemClick(final HomePageResourceListItemInfo itemInfo) {
        if (itemInfo.cost > 0) {
            UserInfo userInfo = UserContext.getUserContext().getUserInfo();
            boolean needBind = UserInfoUtil.isAccountNeedBind(userInfo);
            if (needBind && userInfo.entryType != 2) {
                ShowDialogUtil.bindCheckDialog((Activity) mContext);
            } else {
                HomeCostVideoWebActivity.startSelf(mContext, itemInfo.title, itemInfo.eid, itemInfo.cost,
                        itemInfo.url, itemInfo.isCollection);
            }
        } else {
            TraceVideoWebActivity.startSelf(mContext, itemInfo.title, itemInfo.url, itemInfo.isCollection, itemInfo.eid);
            TraceLog.getInstance().onResDisplay(itemInfo.eid, "2");
        }
        TraceLog.getInstance().onK12HomeFeedItemClick(itemInfo.eid,
                "2",
                itemInfo.textSim,
                itemInfo.crawleType,
                itemInfo.callType,
                itemInfo.callBy,
                itemInfo.feed == null ? 0 : itemInfo.feed.experimentd,
                itemInfo.explain,
                "");
    }

    /**
     * Opens the item url in the video web page without a favorite state, traces type "6" with the
     * url, and records a display with an empty id.
     */
    @Override
    public void onBaikeItemClick(HomePageResourceListItemInfo itemInfo) {
        if (!ClickUtil.isFastClick()) {
            TraceVideoWebActivity.startSelf(mContext, itemInfo.title, itemInfo.url);
            TraceLog.getInstance().onK12HomeFeedItemClick(itemInfo.eid, "6",
                    itemInfo.textSim,
                    itemInfo.crawleType,
                    itemInfo.callType,
                    itemInfo.callBy,
                    itemInfo.feed == null ? 0 : itemInfo.feed.experimentd,
                    itemInfo.explain,
                    itemInfo.url);
            TraceLog.getInstance().onResDisplay("", "6");
        }
    }

    /**
     * Opens the lesson detail page from the adapter summary's text, base url, unit id and lesson
     * id.
     */
    @Override
    public void onLessonItemClick(K12HomePageLessonAdapter.LessonSummary summaryItem) {
        K12DetailActivity.startSelf(mContext, summaryItem.summaryDesc, summaryItem.baserUrl, summaryItem.unitId, summaryItem.lessonId);
        TraceLog.getInstance().onK12HomeLessonItemClick();
    }

    /**
     * True when there is no user, or any of subject, grade or ver is empty; the view then offers
     * the profile prompt.
     */
    @Override
    public boolean isShowUpdateUserInfo() {
        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        return userInfo == null || TextUtils.isEmpty(userInfo.subject)
                || TextUtils.isEmpty(userInfo.grade) || TextUtils.isEmpty(userInfo.ver);
    }

    @Override
    public void onUpdateUserInfoSubmitClick() {
        UserContext.getUserContext().openPersonalInfoEditPage();
        TraceLog.getInstance().onK12HomeUserInfoClick();
    }

    /**
     * With one favorite, the item opens directly according to etype: 1 is a document, 2 a video
     * with the same paid-account check as list videos, 3 a book and 5 a web video. Any other etype
     * opens nothing. With several favorites, the collection page opens on the tab for the first
     * item's etype. The click is traced for any non-empty list.
     */
    @Override
    public void onSyncFavorViewClick(SyncFavorInfo syncFavorInfo) {
        if (!ClickUtil.isFastClick() && syncFavorInfo != null) {
            if (syncFavorInfo.favorList != null && !syncFavorInfo.favorList.isEmpty()) {
                if (syncFavorInfo.favorList.size() == 1) {
                    SyncFavorInfo.ResSummaryInfo summaryInfo = syncFavorInfo.favorList.get(0);
                    if (summaryInfo.etype == 1) {
                        // Defaults used when summaryInfo is missing or cannot be parsed: a score
                        // of 5.0 and a type of 1. For example, qualityScore "4.5" gives 4.5, and a
                        // non-numeric value keeps 5.0.
                        float docScore = 5.0f;
                        if (summaryInfo.summaryInfo != null) {
                            try {
                                docScore = Float.parseFloat(summaryInfo.summaryInfo.qualityScore);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        int type = 1;
                        if (summaryInfo.summaryInfo != null) {
                            try {
                                type = Integer.parseInt(summaryInfo.summaryInfo.type);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        DocReaderController docReaderController = DocReaderControllerFactory.getDocController(
                                mContext, summaryInfo.eid, docScore,
                                true, true);
                        DocCallbackHelper favoriteOpHelper = new DocCallbackHelper(mContext);
                        docReaderController.setIDocReaderCallback(
                                favoriteOpHelper.getDocCallback(summaryInfo.eid, summaryInfo.etype, type, summaryInfo.title,
                                        true));
                        docReaderController.openDoc();
                    } else if (summaryInfo.etype == 2) {
                        int cost = 0;
                        if (summaryInfo.summaryInfo != null) {
                            cost = summaryInfo.summaryInfo.cost;
                        }
                        if (cost > 0) {
                            UserInfo userInfo = UserContext.getUserContext().getUserInfo();
                            boolean needBind = UserInfoUtil.isAccountNeedBind(userInfo);
                            if (needBind && userInfo.entryType != 2) {
                                ShowDialogUtil.bindCheckDialog((Activity) mContext);
                            } else {
                                HomeCostVideoWebActivity.startSelf(mContext, summaryInfo.title, summaryInfo.eid, cost, summaryInfo.url, true);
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
                    SyncFavorInfo.ResSummaryInfo summaryInfo = syncFavorInfo.favorList.get(0);
                    // The document tab is the fallback for any etype other than 2 or 3.
                    int tabId = MyCollectionActivity.DOC_TAB_ID;
                    if (summaryInfo.etype == 2) {
                        tabId = MyCollectionActivity.VIDEO_TAB_ID;
                    } else if (summaryInfo.etype == 3) {
                        tabId = MyCollectionActivity.BOOK_TAB_ID;
                    }
                    MyCollectionActivity.startSelf(mContext, tabId);
                }
                TraceLog.getInstance().onSyncFavorClick();
            }
        }
    }

    @Override
    public void onSyncLessonViewClick(K12SyncLessonInfo syncLessonInfo) {
        // Does nothing without a cid. The title is empty when there is no explain block.
        if (syncLessonInfo != null && syncLessonInfo.cid != null) {
            String title = "";
            if (syncLessonInfo.explain != null) {
                title = syncLessonInfo.explain.lesson;
            }
            K12DetailActivity.startSelf(mContext, title, syncLessonInfo.getBaseUrl(),
                    syncLessonInfo.cid.unit, syncLessonInfo.cid.lesson);
            TraceLog.getInstance().onSyncLessonClick();
        }
    }

    /**
     * Saves the chosen unit and lesson as the target. Success shows a toast and tells the view to
     * show loading; failure shows a toast and marks the list as failed.
     */
    @Override
    public void onManualSetLessonClick(K12HomePageLessonAdapter.LessonSummary summaryItem) {
        mDataSource.setTargetLessonInfo(summaryItem.baserUrl,
                summaryItem.unitId, summaryItem.lessonId,
                new ILoadDataCallback<Object>() {
                    @Override
                    public void onLoadedSuccess(Object data) {
                        Log.i("k12-lesson", "---checkAndSetTargetLessonInfo onLoadedSuccess");
                        ShowToastUtil.showToast(mContext, mContext.getString(R.string.ea_k12_new_term_set_success_toast));
                        mViewController.onRefreshLoadingStatus(true);
                    }

                    @Override
                    public void onLoadedFailed(Object data) {
                        ShowToastUtil.showToast(mContext, mContext.getString(R.string.ea_k12_new_term_set_failure_toast));
                        mViewController.onPageListLoadedFailed();
                        Log.i("k12-lesson", "---checkAndSetTargetLessonInfo onLoadedFailed");
                    }
                });
    }

    /**
     * Favorite changes broadcast from elsewhere in the app are passed to the view by resource id.
     */
    private DocFavoriteReceiver.IDocFavoriteListener mDocFavoriteListener = new DocFavoriteReceiver.IDocFavoriteListener() {
        @Override
        public void onDocFavorite(String eid, boolean favorOp) {
            mViewController.onRefreshDocFavoriteStatus(eid, favorOp);
        }
    };

    /**
     * The greeting is refreshed only when the page becomes visible while the current business page
     * id is "100". Any other change clears a pending lesson reset.
     */
    @Override
    public void onFragmentVisible(boolean visibility) {
        if (visibility && isCurrentFragmentVisible()) {
            mViewController.onRefreshWelcomeView(getWelcomeData());
        } else {
            mNeedResetLesson = false;
        }
    }

    /**
     * Reads the flag from GlobalInfoStore, treating a missing or non-Boolean value as false.
     * onGetUserInfo resets it to false.
     */
    private boolean checkNeedResetLessonFlag() {
        Object object = GlobalInfoStore.getInstance().get("k12_open_edit_user_page_source_key");
        return object != null && (object instanceof Boolean ? (Boolean) object : false);
    }

    /**
     * Returns true when called less than 1500 ms after the previous call, and records the current
     * time on every call. For example, calls at 0 ms and 1000 ms give false then true; a third
     * call at 3000 ms gives false.
     */
    private boolean isFastResumeStatus() {
        long curTime = System.currentTimeMillis();
        final boolean isFast = curTime - sLastResumeTime < 1500;
        sLastResumeTime = curTime;
        return isFast;
    }

    /**
     * With refreshOnly, nothing happens if compareLessonInfo finds the new target equal to the
     * current one. Otherwise a target with lesson info starts the lecture and list chain, and a
     * target without it gives a lesson view with no outline and an unfiltered page 0.
     */
    private void checkTargetLessonStatus(final boolean refreshOnly) {
        //check  K12TargetLessonInfo
        mDataSource.getK12TargetLessonInfo(new ILoadDataCallback<K12TargetLessonInfo>() {
            @Override
            public void onLoadedSuccess(K12TargetLessonInfo data) {
                if (refreshOnly && compareLessonInfo(data, mCurrentTargetLessonInfo)) {
                    // Just a cache opcode, If the data has not changed,
                    // refersh no data.
                } else {
                    mCurrentTargetLessonInfo = data;
                    if (data != null && data.hasLessonInfo()) {
                        GlobalInfoStore.getInstance().put(K12_TARGET_LESSON_KEY, data);
                        getK12LessonInfo();
                    } else {
                        mViewController.onRefreshHomeLessonView(data, null);
                        getPageListInfo(0, null);
                    }
                }
            }

            @Override
            public void onLoadedFailed(K12TargetLessonInfo data) {
                // The current target is always cleared on failure. The view is updated only on a
                // full load, so a refresh-only check that fails leaves the screen as it is.
                Log.i("K12HomePagePresenter", "checkTargetLessonStatus:fail");
                mCurrentTargetLessonInfo = null;
                if (!refreshOnly) {
                    mViewController.onRefreshHomeLessonView(data, null);
                    getPageListInfo(0, null);
                }
            }
        });
    }

    /**
     * True only when both targets exist, share recommendStatus and base url, are both valid, and
     * have equal unit and lesson ids. The validity checks come before the cid fields are read.
     */
    private boolean compareLessonInfo(K12TargetLessonInfo targetLessonInfo, K12TargetLessonInfo homePageLessonInfo) {
        return targetLessonInfo != null &&
                homePageLessonInfo != null &&
                targetLessonInfo.recommendStatus == homePageLessonInfo.recommendStatus &&
                targetLessonInfo.getBaseUrl().equals(homePageLessonInfo.getBaseUrl()) &&
                targetLessonInfo.isLessonInfoValid() &&
                homePageLessonInfo.isLessonInfoValid() &&
                targetLessonInfo.cid.unit.equals(homePageLessonInfo.cid.unit) &&
                targetLessonInfo.cid.lesson.equals(homePageLessonInfo.cid.lesson);
    }

    /**
     * Picks the greeting by local hour: 5–10 morning, 11–13 noon, 14–17 afternoon, and anything
     * else evening. For example, 13:59 gives hour 13, which is noon, and 04:30 gives evening.
     */
    private String getWelcomeData() {
        Calendar ca = Calendar.getInstance();
        int hour = ca.get(Calendar.HOUR_OF_DAY);
        int stringId;
        if (hour >= 5 && hour < 11) {
            stringId = R.string.ea_k12_tea_welcome_morning;
        } else if (hour >= 11 && hour < 14) {
            stringId = R.string.ea_k12_tea_welcome_nooning;
        } else if (hour >= 14 && hour < 18) {
            stringId = R.string.ea_k12_tea_welcome_afternoon;
        } else {
            stringId = R.string.ea_k12_tea_welcome_evening;
        }
        return String.format(mContext.getString(R.string.ea_k12_tea_welcome),
                mContext.getString(stringId));
    }

    /**
     * Removes the registrations made in start().
     */
    @Override
    public void destroy() {
        LoginWrapper.getInstance().unregisterUserInfoListener(this);
        ActivityLifecycleManager.getInstance().removeAppStateListener(this);
        mDocFavoriteReceiver.removeSelf();
    }

    /**
     * Always reports the message as handled. A lesson error and a list error both show the same
     * page error.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case EVENT_REFRESH_HOME_PAGE_LIST_MSG: {
                ArrayList<HomePageResourceListItemInfo> data =
                        (ArrayList<HomePageResourceListItemInfo>) msg.obj;
                handleRefreshHomePage(data, mRefereshOp);
            }
            break;
            case EVENT_REFRESH_HOME_PAGE_LESSON_ERROR_MSG:
            case EVENT_REFRESH_HOME_PAGE_LIST_ERROR_MSG:
                mViewController.onHomePageLoadedError();
                break;
        }
        return true;
    }

    /**
     * Guides are checked only after list data arrives and only while page "100" is the current
     * business page.
     */
    private void handleRefreshHomePage(ArrayList<HomePageResourceListItemInfo> data, boolean isAdd) {
        mCurrentHomePageListInfo = data;
        mViewController.onRefreshPageListView(mCurrentHomePageListInfo, isAdd);
        if (isCurrentFragmentVisible()) {
            showGuideIfNeeded();
        }
    }

    /**
     * Sets the outline's selected unit to the target's unit and lesson, so the list request
     * follows the user's target and not the server's default.
     */
    private void addSelectedInfo() {
        if(mCurrentHomePageLessonInfo != null && mCurrentTargetLessonInfo != null && mCurrentTargetLessonInfo.cid != null) {
            K12LectureInfo.SelectedUnit selectedUnit = new K12LectureInfo.SelectedUnit();
            selectedUnit.lesson = mCurrentTargetLessonInfo.cid.lesson;
            selectedUnit.unite = mCurrentTargetLessonInfo.cid.unit;
            mCurrentHomePageLessonInfo.selectedUnit = selectedUnit;
        }
    }

    /**
     * Copies isFinish and overflow from the target only when the target has lesson info.
     */
    private void addMoreInfo() {
        if(mCurrentHomePageLessonInfo != null && mCurrentTargetLessonInfo != null && mCurrentTargetLessonInfo.hasLessonInfo()) {
            mCurrentHomePageLessonInfo.isFinish = mCurrentTargetLessonInfo.isFinish;
            mCurrentHomePageLessonInfo.overflow = mCurrentTargetLessonInfo.overflow;
        }
    }

    /**
     * Runs only for K12 users with subject, grade and ver set. The new-term guide comes first if
     * it has never been shown, the date is within the new term and the set-lesson guide is not up.
     * Otherwise the set-lesson guide shows if it has never been shown, the outline has lessons and
     * the new-term guide is not up.
     */
    private void showGuideIfNeeded() {
        if (isUserInfoValid()) {
            if (!AppPrefsUtil.hasShowNewTermGuide() && DateUtil.isInNewTerm() && !isSetCourseGuideShowing) {
                requestPhaseGradeInfo();
            } else if (!AppPrefsUtil.hasShowGuidingSetLesson() && isLessonListValid() && !isNewTermGuideShowing) {
                isSetCourseGuideShowing = true;
                mViewController.onShowSetLessonGuide();
            }
        }
    }

    private boolean isLessonListValid() {
        return mCurrentHomePageLessonInfo != null && mCurrentHomePageLessonInfo.hasLessonInfo();
    }

    /**
     * Marks the new-term guide as showing only when the request returns, on success or failure. On
     * failure the dialog opens with empty names.
     */
    private void requestPhaseGradeInfo() {
        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        mDataSource.getK12PhaseGrade(userInfo.phase, userInfo.subject, userInfo.grade, userInfo.ver,
                new ILoadDataCallback<K12PhaseGradeInfo>() {
                    @Override
                    public void onLoadedSuccess(K12PhaseGradeInfo data) {
                        // Assumes data and its gradeInfoList are non-null on success; next is
                        // passed to the dialog as the id of the following grade.
                        String nextPhaseName = paresNextPhaseName(data);
                        String nextPhaseId = data.gradeInfoList.next;
                        isNewTermGuideShowing = true;
                        mViewController.onShowNewTermDialog(nextPhaseName, nextPhaseId);
                    }

                    @Override
                    public void onLoadedFailed(K12PhaseGradeInfo data) {
                        isNewTermGuideShowing = true;
                        mViewController.onShowNewTermDialog("", "");
                    }
                });
    }

    /**
     * Linear search of gradeList for the entry whose gradeId equals next. Returns an empty string
     * if the list is empty or no entry matches.
     */
    private String paresNextPhaseName(K12PhaseGradeInfo data) {
        String nextPhaseName = "";
        if (data.gradeInfoList.gradeList != null && data.gradeInfoList.gradeList.size() != 0) {
            for (K12PhaseGradeInfo.Grade grade : data.gradeInfoList.gradeList) {
                if (grade.gradeId.equals(data.gradeInfoList.next)) {
                    nextPhaseName = grade.gradeName;
                    break;
                }
            }
        }
        return nextPhaseName;
    }

    private boolean isUserInfoValid() {
        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        return UserInfoUtil.isK12User(userInfo) &&
                !TextUtils.isEmpty(userInfo.subject) &&
                !TextUtils.isEmpty(userInfo.grade) &&
                !TextUtils.isEmpty(userInfo.ver);
    }

    /**
     * True only when a business context exists and its page id equals "100"; onStateChanged
     * repeats the same check.
     */
    private boolean isCurrentFragmentVisible() {
        BusinessInfo businessInfo = BusinessContextManager.getInstance().getCurBusinessInfo();
        return businessInfo != null && "100".equals(businessInfo.getPageId());
    }

    /**
     * Joins phase, subject, grade and ver with underscores; for example "a", "b", "c", "d" becomes
     * "a_b_c_d". resetUserLessonInfo uses the result as a base url.
     */
    private String assembleLessonSummaryByUserInfo(UserInfo userInfo) {
        return new StringBuilder()
                .append(userInfo.phase).append("_")
                .append(userInfo.subject).append("_")
                .append(userInfo.grade).append("_")
                .append(userInfo.ver)
                .toString();
    }

    @Override
    public void onGetUserInfo() {
        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        if (UserInfoUtil.isK12User(userInfo)) {
            mViewController.onDismissNewTermDialog();
            isNewTermGuideShowing = false;
            if (isCurrentFragmentVisible()) {
                showGuideIfNeeded();
            }

            if (!mViewController.isCloseUserInfoView()) {
                mViewController.onRefreshUserInfoStatus(!isShowUpdateUserInfo());
            }
            // The lesson is reset only when one was requested and the user info differs from the
            // snapshot taken in start() or at the last reset; otherwise this is a plain refresh.
            if ((mNeedResetLesson || checkNeedResetLessonFlag()) &&
                    !UserInfoCompareUtil.equals(mUserInfo, userInfo)) {
                resetUserLessonInfo(userInfo);
                mUserInfo = userInfo;
            } else {
                // With no reset due, a normal refresh runs instead. It does nothing while the
                // first load is still running.
                onRefresh();
            }
            // Both reset triggers are cleared on either branch, so a later profile update does not
            // reset the lesson again.
            mNeedResetLesson = false;
            //重置Flag
            GlobalInfoStore.getInstance().put("k12_open_edit_user_page_source_key", false);
        }
    }

    /**
     * Sets the target to the fixed ids "u0" and "l0" under the base url built from the profile.
     * Success tells the view to show loading; failure marks the list as failed.
     */
    void resetUserLessonInfo(UserInfo userInfo) {
        String baseUrl = assembleLessonSummaryByUserInfo(userInfo);
        String unitId = "u0";
        String lessonId = "l0";
        mDataSource.setTargetLessonInfo(baseUrl,
                unitId, lessonId,
                new ILoadDataCallback<Object>() {
                    @Override
                    public void onLoadedSuccess(Object data) {
                        mViewController.onRefreshLoadingStatus(true);
                    }

                    @Override
                    public void onLoadedFailed(Object data) {
                        mViewController.onPageListLoadedFailed();
                    }
                });
    }

    @Override
    public void onNewTermGuideClick() {
        // Requests a reset at the next profile update, then checks guides again; with the new-term
        // guide no longer marked as showing, the set-lesson guide may follow.
        mNeedResetLesson = true;
        isNewTermGuideShowing = false;
        showGuideIfNeeded();
    }

    @Override
    public void onSetLessonGuideClick() {
        isSetCourseGuideShowing = false;
    }

    /**
     * True only when a target exists and has valid lesson info.
     */
    @Override
    public boolean isTargetLessonValid() {
        return (mCurrentTargetLessonInfo != null &&
                mCurrentTargetLessonInfo.hasLessonInfo() &&
                mCurrentTargetLessonInfo.isLessonInfoValid());
    }

    @Override
    public void onStateChanged(int state){
        Logger.i("---" + isFirstStartLoading + "---" + state);
        // For state 1, after the first load and while page "100" is current, the target is checked
        // in refresh-only mode, so the chain reloads only if the lesson changed.
        if (!isFirstStartLoading && state == 1) {
            BusinessInfo businessInfo = BusinessContextManager.getInstance().getCurBusinessInfo();
            String pageid = businessInfo != null ? businessInfo.getPageId() : null;
            if (businessInfo != null && "100".equals(pageid)) {
                checkTargetLessonStatus(true);
            }
        }
    }
}
