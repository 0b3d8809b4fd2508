/*
 * Drives the K12 home page: it loads the user's target lesson, then the lecture info for that
 * lesson, then a paged list of resources, and pushes each result to the view contract. start()
 * registers for user-info and app-state changes and for favorite broadcasts, starts the
 * target-lesson chain and checks the synced favorites; destroy() undoes those registrations. Load
 * state is shared through isFirstStartLoading, mPn and mIsAppend, which the load callbacks write
 * and onRefresh, onLoadMore and the handler read. List results and load errors reach the view
 * through a Handler on the main looper. After each list refresh the guide flags decide whether a
 * new-term dialog or a set-lesson guide is shown.
 */
package com.baidu.eduai.k12.home.k12.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.frame.app.ActivityLifecycleManager;
import com.baidu.eduai.frame.app.BusinessContextManager;
import com.baidu.eduai.frame.app.BusinessInfo;
import com.baidu.eduai.frame.home.common.global.GlobalInfoStore;
import com.baidu.eduai.frame.login.LoginWrapper;
import com.baidu.eduai.k12.constant.PageId;
import com.baidu.eduai.k12.home.common.DocCallbackHelper;
import com.baidu.eduai.k12.home.common.DocFavoriteReceiver;
import com.baidu.eduai.k12.home.common.ILoadDataCallback;
import com.baidu.eduai.k12.home.common.data.CommonDataRepository;
import com.baidu.eduai.k12.home.common.view.HomeCostVideoWebActivity;
import com.baidu.eduai.k12.home.common.view.TraceBookWebActivity;
import com.baidu.eduai.k12.home.common.view.TraceVideoWebActivity;
import com.baidu.eduai.k12.home.k12.K12HomePageContract;
import com.baidu.eduai.k12.home.k12.adapter.K12HomePageLessonAdapter;
import com.baidu.eduai.k12.home.k12.data.K12DataRepository;
import com.baidu.eduai.k12.home.k12.view.K12DetailActivity;
import com.baidu.eduai.k12.home.k12.view.K12HomePageFragment;
import com.baidu.eduai.k12.home.model.HomePageResourceListItemInfo;
import com.baidu.eduai.k12.home.model.K12LectureInfo;
import com.baidu.eduai.k12.home.model.K12PhaseGradeInfo;
import com.baidu.eduai.k12.home.model.K12SyncLessonInfo;
import com.baidu.eduai.k12.home.model.K12TargetLessonInfo;
import com.baidu.eduai.k12.home.model.SyncFavorInfo;
import com.baidu.eduai.k12.login.model.UserInfo;
import com.baidu.eduai.k12.login.util.UserInfoCompareUtil;
import com.baidu.eduai.k12.login.view.UserContext;
import com.baidu.eduai.k12.search.view.MyCollectionActivity;
import com.baidu.eduai.k12.trace.EventTraceLog;
import com.baidu.eduai.k12.util.AppPrefsUtil;
import com.baidu.eduai.k12.util.ClickUtil;
import com.baidu.eduai.k12.util.DateUtil;
import com.baidu.eduai.k12.util.ShowDialogUtil;
import com.baidu.eduai.logger.Logger;
import com.baidu.eduai.reader.wk.DocReaderController;
import com.baidu.eduai.reader.wk.DocReaderControllerFactory;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Serves as the view's presenter, as the Handler callback for its own messages, as a login
 * user-info listener and as an app foreground/background listener; all four roles share the fields
 * below.
 */
public class K12HomePagePresenter implements K12HomePageContract.Presenter, Handler.Callback, LoginWrapper.IUserInfoListener, ActivityLifecycleManager.AppStateListener {
    /**
     * GlobalInfoStore key under which the last non-null lecture info is cached after a successful
     * lesson load.
     */
    public static final String K12_HOME_LESSON_KEY = "k12_home_lesson";
    /**
     * GlobalInfoStore key for the target lesson; it is written only when the loaded target has
     * lesson info.
     */
    public static final String K12_TARGET_LESSON_KEY = "k12_target_lesson";
    public static final String K12_LESSON_MORE_SOURCE_KEY = "k12_lesson_more_source";
    /**
     * Number of items requested per list page; the page index itself comes from mPn or is 0 on a
     * full reload.
     */
    private final static int  PAGE_SIZE = 20;

    private final static String TAG = "K12HomePagePresenter";

    private K12HomePageContract.View mViewController;
    private Context mContext;
    private K12DataRepository mDataSource;
    private CommonDataRepository mCommonDataSource;

    /**
     * Holds only the latest page handed to the view, not an accumulated list, because
     * handleRefreshHomePage replaces it for appended pages too.
     */
    private ArrayList<HomePageResourceListItemInfo> mCurrentHomePageListInfo;
    /**
     * Lecture info from the last successful lesson load; load-more builds its cid from it, and its
     * selectedUnit is overwritten from the target lesson before use.
     */
    private K12LectureInfo mCurrentHomePageLessonInfo;
    /**
     * Set by every successful target load and nulled on failure; getK12LessonInfo dereferences it,
     * so it must be non-null before that call.
     */
    private K12TargetLessonInfo mCurrentTargetLessonInfo;
    private DocFavoriteReceiver mDocFavoriteReceiver;
    /**
     * Snapshot of the user info taken in start(); onGetUserInfo compares the new user info with it
     * to choose between a plain refresh and a lesson reset.
     */
    private UserInfo mUserInfo;

    /**
     * True from start() until the first lesson or list load finishes; while true, onRefresh only
     * stops the refresh indicator and foreground events are ignored.
     */
    private volatile boolean isFirstStartLoading = false;
    /**
     * Next page index to request; a successful load of page pn sets it to pn + 1, so after page 0
     * it is 1 and a failed load leaves it unchanged for a retry.
     */
    private volatile int mPn = 0;
    /**
     * Written in the list success callback and read later in handleMessage; false when page 0 was
     * loaded (replace), true for later pages (append).
     */
    private boolean mIsAppend;
    /**
     * Marks a lesson reset as pending after the new-term guide is clicked; it is cleared when the
     * page stops being visible or once onGetUserInfo has acted on it.
     */
    private boolean mNeedResetLesson;
    /**
     * While true, the set-lesson guide is held back so the two guides never overlap.
     */
    private boolean isNewTermGuideShowing;
    /**
     * While true, the new-term request is held back so it cannot stack on the set-lesson guide.
     */
    private boolean isSetCourseGuideShowing;
    private static final int EVENT_REFRESH_HOME_PAGE_LESSON_MSG = 1;
    private static final int EVENT_REFRESH_HOME_PAGE_LIST_MSG = 2;
    /**
     * Lesson and list errors share one handler branch, so both end in the same error view.
     */
    private static final int EVENT_REFRESH_HOME_PAGE_LESSON_ERROR_MSG = 3;
    private static final int EVENT_REFRESH_HOME_PAGE_LIST_ERROR_MSG = 4;
    /**
     * Built on the context's main looper with this presenter as callback, so queued messages are
     * handled by handleMessage on the UI thread.
     */
    private Handler mEventHandler;
    /**
     * Forwards favorite changes received by the broadcast receiver to the view so list items can
     * update their favorite state.
     */
    private DocFavoriteReceiver.IDocFavoriteListener mDocFavoriteListener = new DocFavoriteReceiver.IDocFavoriteListener() {
        @Override
        public void onDocFavorite(String eid, boolean isCollection) {
            mViewController.onRefreshDocFavoriteStatus(eid, isCollection);
        }
    };

    /**
     * Wires this presenter into the view and creates the favorite receiver, but the receiver is
     * only registered in start(), so no favorite events arrive before then.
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

    @Override
    public void start() {
        // Set before any load begins so refreshes and foreground events during the first load do
        // not start a second chain.
        isFirstStartLoading = true;
        LoginWrapper.getInstance().registerUserInfoListener(this);
        ActivityLifecycleManager.getInstance().addAppStateListener(this);
        // Passing false forces a full reload no matter whether the target lesson changed.
        checkTargetLessonStatus(false);
        checkSyncInfo();
        mDocFavoriteReceiver.registerSelf();
        mUserInfo = UserContext.getUserContext().getUserInfo();
    }

    /**
     * Asks for favorites inside the time window stored by AppPrefsUtil; a non-empty list shows the
     * sync favorite view, while a null model, an empty list or a failure falls back to the sync
     * lesson check, so at most one of the two views is shown from here.
     */
    private void checkSyncInfo() {
            mCommonDataSource.syncFavorInfo(AppPrefsUtil.getBestStartTimestamp(), AppPrefsUtil.getBestEndTimestamp(),
                    new ILoadDataCallback<SyncFavorInfo>() {
                        @Override
                        public void onLoadedSuccess(SyncFavorInfo dataModel) {
                            if(dataModel != null && dataModel.favorList != null && !dataModel.favorList.isEmpty()) {
                                mViewController.onRefreshSyncFavorView(dataModel);
                            } else {
                                checkSyncLessonInfo();
                            }
                        }

                        @Override
                        public void onLoadedFailed(SyncFavorInfo dataModel) {
                            checkSyncLessonInfo();
                        }
                    });
    }

    /**
     * Hands the model to the view unchanged on success, even if it is null; a failure shows
     * nothing.
     */
    private void checkSyncLessonInfo() {
        mDataSource.syncLessonInfo(new ILoadDataCallback<K12SyncLessonInfo>() {
            @Override
            public void onLoadedSuccess(K12SyncLessonInfo dataModel) {
                mViewController.onRefreshSyncLessonView(dataModel);
            }

            @Override
            public void onLoadedFailed(K12SyncLessonInfo dataModel) {
            }
        });
    }

    /**
     * Precondition: mCurrentTargetLessonInfo is non-null, which checkTargetLessonStatus ensures by
     * calling this only for a target with lesson info. Each id falls back to an empty string when
     * the target has no cid or the field is empty.
     */
    private void getK12LessonInfo() {
        mViewController.onPageListLoading();
        String phase = "";
        String subject = "";
        String ver = "";
        String gradeId = "";
        if(mCurrentTargetLessonInfo.cid != null) {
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
                gradeId = mCurrentTargetLessonInfo.cid.grade;
            }
        }
        // On success the lecture is stored, the target's unit and lesson and finish state are
        // copied onto it, the view is redrawn, the lecture is cached and page 0 is requested; on
        // failure loading ends and the error view is queued.
        mDataSource.getK12LectureInfo(phase,subject,ver,gradeId,1,new ILoadDataCallback<K12LectureInfo>(){

            @Override
            public void onLoadedSuccess(K12LectureInfo dataModel) {
                mCurrentHomePageLessonInfo = dataModel;
                addSelectedInfo();
                addMoreInfo();
                mViewController.onRefreshHomeLessonView(mCurrentTargetLessonInfo, mCurrentHomePageLessonInfo);
                if(dataModel != null) {
                    GlobalInfoStore.getInstance().put(K12_HOME_LESSON_KEY, dataModel);
                }
                // Always page 0 here, so a lesson reload replaces the list instead of appending to
                // it.
                getPageListInfo(0, dataModel);
            }

            @Override
            public void onLoadedFailed(K12LectureInfo dataModel) {
                isFirstStartLoading = false;
                sendMessage(EVENT_REFRESH_HOME_PAGE_LESSON_ERROR_MSG, null);
                mViewController.onPageListLoaded();
            }
        });
    }

    /**
     * The list is filtered by a cid of the form baseUrl_unit_lesson, so baseUrl "B", unit "u2" and
     * lesson "l3" give "B_u2_l3". When there is no course list or no selected unit and lesson, the
     * cid stays empty.
     */
    private void getPageListInfo(final int pn, K12LectureInfo dataModel) {
        String cid = "";
        if(dataModel != null && dataModel.courseList != null && dataModel.courseList.size() != 0
                && dataModel.selectedUnit != null && !TextUtils.isEmpty(dataModel.selectedUnit.unite)
                && !TextUtils.isEmpty(dataModel.selectedUnit.lesson)) {
            StringBuilder sb = new StringBuilder();
            sb.append(dataModel.baseUrl)
                    .append("_")
                    .append(dataModel.selectedUnit.unite)
                    .append("_")
                    .append(dataModel.selectedUnit.lesson);
            cid = sb.toString();
        }
        mDataSource.getHomePageListInfo(cid, pn, PAGE_SIZE, new ILoadDataCallback<ArrayList<HomePageResourceListItemInfo>>() {

            @Override
            public void onLoadedSuccess(ArrayList<HomePageResourceListItemInfo> dataModel) {
                mPn = pn + 1;
                // Page 0 means a replace, so a pull-to-refresh result never gets appended to old
                // items.
                mIsAppend = pn != 0;
                isFirstStartLoading = false;
                mViewController.onPageListLoaded();
                // Results go through the main-looper handler so the list view is updated on the UI
                // thread. mIsAppend is read only when the message is handled.
                sendMessage(EVENT_REFRESH_HOME_PAGE_LIST_MSG, dataModel);
            }

            // mPn is not advanced on failure, so the next load-more asks for the same page again.
            @Override
            public void onLoadedFailed(ArrayList<HomePageResourceListItemInfo> dataModel) {
                isFirstStartLoading = false;
                mViewController.onPageListLoadedFailed();
                mViewController.onPageListLoaded();
                sendMessage(EVENT_REFRESH_HOME_PAGE_LIST_ERROR_MSG, null);
            }
        });
    }

    /**
     * Wraps the result in a message for mEventHandler so handleMessage processes it on the main
     * looper.
     */
    private void sendMessage(int messageType, Object updateResult) {
        Message msg = mEventHandler.obtainMessage(messageType, updateResult);
        msg.sendToTarget();
    }

    /**
     * The page argument is ignored; the next page comes from mPn and the cid from the last lecture
     * info, which yields an empty cid if no lecture has loaded.
     */
    @Override
    public void onLoadMore(int page) {
        getPageListInfo(mPn, mCurrentHomePageLessonInfo);
    }

    @Override
    public void onRefresh() {
        if (!isFirstStartLoading) {
            checkTargetLessonStatus(false);
        } else {
            mViewController.onRefreshLoadingStatus(false);
        }
    }

    @Override
    public void onDocItemClick(final HomePageResourceListItemInfo itemInfo) {
        if(!ClickUtil.isFastClick()) {
            DocReaderController docReaderController = DocReaderControllerFactory.getDocController(
                    mContext, itemInfo.eid, itemInfo.quality, true, itemInfo.isCollection);
            DocCallbackHelper favoriteOpHelper = new DocCallbackHelper(mContext);
            favoriteOpHelper.setIDocFavoriteCallback(new DocCallbackHelper.IDocFavoriteCallback() {
                @Override
                public void onDocFavorite(String eid, boolean isFavor) {
                    if(eid.equals(itemInfo.eid)) {
                        itemInfo.isCollection = isFavor;
                    }
                }
            });
            docReaderController.setIDocReaderCallback(favoriteOpHelper.getDocCallback(itemInfo.eid, itemInfo.etype, itemInfo.type, itemInfo.title, itemInfo.isCollection));
            docReaderController.openDoc();
            // The same trace call is made by the video and baike handlers with tags "2" and "6";
            // the experiment value is 0 when the item has no feed.
            EventTraceLog.onK12HomeFeedItemClick(itemInfo.eid, "1", itemInfo.textSim, itemInfo.crawleType, itemInfo.callType, itemInfo.callBy, itemInfo.feed == null ? 0 : itemInfo.feed.experimentd, itemInfo.explain, "");
        }
    }

    @Override
    public void onVideoItemClick(HomePageResourceListItemInfo itemInfo) {
        if(itemInfo.cost > 0) {
            if (!ShowDialogUtil.schoolServiceCheck((FragmentActivity) mContext)) {
                HomeCostVideoWebActivity.startSelf(mContext, itemInfo.title, itemInfo.eid,
                        itemInfo.cost, itemInfo.url, itemInfo.isCollection);
            }
        } else {
            TraceVideoWebActivity.startSelf(mContext, itemInfo.title, itemInfo.url, itemInfo.isCollection, itemInfo.eid);
            EventTraceLog.onResDisplay(itemInfo.eid, "2");
        }
        EventTraceLog.onK12HomeFeedItemClick(itemInfo.eid, "2", itemInfo.textSim, itemInfo.crawleType, itemInfo.callType, itemInfo.callBy, itemInfo.feed == null ? 0 : itemInfo.feed.experimentd, itemInfo.explain, "");
    }

    @Override
    public void onBaikeItemClick(HomePageResourceListItemInfo itemInfo) {
        if(!ClickUtil.isFastClick()) {
            TraceVideoWebActivity.startSelf(mContext, itemInfo.title, itemInfo.url);
            EventTraceLog.onK12HomeFeedItemClick(itemInfo.eid, "6", itemInfo.textSim, itemInfo.crawleType, itemInfo.callType, itemInfo.callBy, itemInfo.feed == null ? 0 : itemInfo.feed.experimentd, itemInfo.explain, itemInfo.url);
            EventTraceLog.onResDisplay("", "6");
        }
    }

    @Override
    public void onLessonItemClick(K12HomePageLessonAdapter.LessonSummary summary) {
        K12DetailActivity.startSelf(mContext, summary.summaryDesc, summary.baserUrl, summary.unitId, summary.lessonId);
        EventTraceLog.onK12HomeLessonItemClick();
    }

    @Override
    public boolean isShowUpdateUserInfo() {
        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        return userInfo == null || TextUtils.isEmpty(userInfo.subject) || TextUtils.isEmpty(userInfo.grade) || TextUtils.isEmpty(userInfo.ver);
    }

    @Override
    public void onUpdateUserInfoSubmitClick() {
        UserContext.getUserContext().openPersonalInfoEditPage();
        EventTraceLog.onK12HomeUserInfoClick();
    }

    @Override
    public void onSyncFavorViewClick(SyncFavorInfo syncFavorInfo) {
        if(!ClickUtil.isFastClick() && syncFavorInfo != null && syncFavorInfo.favorList != null && !syncFavorInfo.favorList.isEmpty()) {
            if(syncFavorInfo.favorList.size() == 1) {
                SyncFavorInfo.ResSummaryInfo summaryInfo = syncFavorInfo.favorList.get(0);
                if(summaryInfo.etype == 1) {
                    // Defaults to 5.0 when there is no summary or qualityScore does not parse; a
                    // null score string also throws and is caught, so "4.5" gives 4.5f and
                    // anything else keeps 5.0.
                    float docScore = 5.0f;
                    if (summaryInfo.summaryInfo != null) {
                        try {
                            docScore = Float.parseFloat(summaryInfo.summaryInfo.qualityScore);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Defaults to 1 when there is no summary or type is not an integer; as with
                    // the score, parse failures are caught and leave the default.
                    int type = 1;
                    if(summaryInfo.summaryInfo != null) {
                        try {
                            type = Integer.parseInt(summaryInfo.summaryInfo.type);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Opened with the favorite flag true because every item in this list is
                    // already a favorite.
                    DocReaderController docReaderController = DocReaderControllerFactory.getDocController(
                            mContext, summaryInfo.eid, docScore, true, true);
                    DocCallbackHelper favoriteOpHelper = new DocCallbackHelper(mContext);
                    docReaderController.setIDocReaderCallback(favoriteOpHelper.getDocCallback(summaryInfo.eid, summaryInfo.etype, type, summaryInfo.title, true));
                    docReaderController.openDoc();
                } else if(summaryInfo.etype == 2) {
                    int cost = 0;
                    if(summaryInfo.summaryInfo != null) {
                        cost = summaryInfo.summaryInfo.cost;
                    }
                    if(cost > 0) {
                        if (!ShowDialogUtil.schoolServiceCheck((FragmentActivity) mContext)) {
                            HomeCostVideoWebActivity.startSelf(mContext, summaryInfo.title, summaryInfo.eid, cost, summaryInfo.url, true);
                        }
                    } else {
                        TraceVideoWebActivity.startSelf(mContext, summaryInfo.title, summaryInfo.url, true, summaryInfo.eid);
                    }
                } else if(summaryInfo.etype == 3) {
                    TraceBookWebActivity.startSelf(mContext, summaryInfo.title, summaryInfo.url, true, summaryInfo.eid);
                } else if(summaryInfo.etype == 5) {
                    TraceVideoWebActivity.startSelf(mContext, summaryInfo.title, summaryInfo.url);
                }
            } else {
                SyncFavorInfo.ResSummaryInfo summaryInfo = syncFavorInfo.favorList.get(0);
                int tabId = MyCollectionActivity.DOC_TAB_ID;
                if(summaryInfo.etype == 2) {
                    tabId = MyCollectionActivity.VIDEO_TAB_ID;
                } else if(summaryInfo.etype == 3) {
                    tabId = MyCollectionActivity.BOOK_TAB_ID;
                }
                MyCollectionActivity.startSelf(mContext, tabId);
            }
            EventTraceLog.onSyncFavorClick();
        }
    }

    @Override
    public void onSyncLessonViewClick(K12SyncLessonInfo syncLessonInfo) {
        if(syncLessonInfo != null && syncLessonInfo.cid != null) {
            String title = "";
            if(syncLessonInfo.explain != null) {
                title = syncLessonInfo.explain.lesson;
            }
            K12DetailActivity.startSelf(mContext, title, syncLessonInfo.getBaseUrl(), syncLessonInfo.cid.unit, syncLessonInfo.cid.lesson);
            EventTraceLog.onSyncLessonClick();
        }
    }

    @Override
    public void onManualSetLessonClick(K12HomePageLessonAdapter.LessonSummary summary) {
        mDataSource.setTargetLessonInfo(summary.baserUrl, summary.unitId, summary.lessonId, new ILoadDataCallback<Object>() {
            @Override
            public void onLoadedSuccess(Object dataModel) {
                Log.i("k12-lesson", "---checkAndSetTargetLessonInfo onLoadedSuccess");
                ShowToastUtil.showToast(mContext, mContext.getString(R.string.ea_k12_new_term_set_success_toast));
                mViewController.onRefreshLoadingStatus(true);
            }

            @Override
            public void onLoadedFailed(Object dataModel) {
                ShowToastUtil.showToast(mContext, mContext.getString(R.string.ea_k12_new_term_set_failure_toast));
                mViewController.onPageListLoadedFailed();
                Log.i("k12-lesson", "---checkAndSetTargetLessonInfo onLoadedFailed");
            }
        });
    }

    @Override
    public void onFragmentVisible(boolean isVisible) {
        if (isVisible && isCurrentFragmentVisible()) {
            mViewController.onRefreshWelcomeView(getWelcomeData());
        } else {
            mNeedResetLesson = false;
        }
    }

    /**
     * Reads a Boolean from GlobalInfoStore; a missing value or one of another type counts as
     * false. onGetUserInfo writes false back after every call.
     */
    private boolean checkNeedResetLessonFlag() {
        Object globalValue = GlobalInfoStore.getInstance().get(K12HomePageFragment.K12_OPEN_EDIT_USER_PAGE_SOURCE_KEY);
        if(globalValue != null && globalValue instanceof Boolean) {
            return (boolean) globalValue;
        }
        return false;
    }

    private static long sLastResumeTime;

    private boolean isFastResumeStatus() {
        long curTime = System.currentTimeMillis();
        boolean isFastResume = (curTime - sLastResumeTime) < 1500;
        sLastResumeTime = curTime;
        return isFastResume;
    }

    /**
     * isFromResume is true only when called from onStateChanged. On success with a usable target,
     * the target is cached and the lecture chain starts; otherwise the view gets no lecture and
     * page 0 is loaded with an empty cid. On failure the target is cleared, and only a non-resume
     * call redraws and loads the list.
     */
    private void checkTargetLessonStatus(final boolean isFromResume) {
        mDataSource.getK12TargetLessonInfo(new ILoadDataCallback<K12TargetLessonInfo>(){

            @Override
            public void onLoadedSuccess(K12TargetLessonInfo dataModel) {
                // on resume, only reload when the target lesson has changed
                if(!isFromResume || !compareLessonInfo(dataModel, mCurrentTargetLessonInfo)) {
                    mCurrentTargetLessonInfo = dataModel;
                    if (dataModel != null && dataModel.hasLessonInfo()) {
                        GlobalInfoStore.getInstance().put(K12_TARGET_LESSON_KEY, dataModel);
                        getK12LessonInfo();
                    } else {
                        mViewController.onRefreshHomeLessonView(dataModel, null);
                        getPageListInfo(0, null);
                    }
                }
            }

            @Override
            public void onLoadedFailed(K12TargetLessonInfo dataModel) {
                Log.i(TAG, "checkTargetLessonStatus:fail");
                // Nulling the target here makes the next resume comparison return false, so that
                // resume reloads the page.
                mCurrentTargetLessonInfo = null;
                if(!isFromResume) {
                    mViewController.onRefreshHomeLessonView(dataModel, null);
                    getPageListInfo(0, null);
                }
            }
        });
    }

    /**
     * Returns true only when both are non-null, have equal recommend status and base URL, both
     * report valid lesson info, and have the same unit and lesson ids; a null on either side
     * counts as changed.
     */
    private boolean compareLessonInfo(K12TargetLessonInfo targetLessonInfo1, K12TargetLessonInfo targetLessonInfo2) {
        if(targetLessonInfo1 == null || targetLessonInfo2 == null) {
            return false;
        }
        return (targetLessonInfo1.recommendStatus == targetLessonInfo2.recommendStatus)
                && (targetLessonInfo1.getBaseUrl().equals(targetLessonInfo2.getBaseUrl()))
                && (targetLessonInfo1.isLessonInfoValid() && targetLessonInfo2.isLessonInfoValid())
                && (targetLessonInfo1.cid.unit.equals(targetLessonInfo2.cid.unit))
                && (targetLessonInfo1.cid.lesson.equals(targetLessonInfo2.cid.lesson));
    }

    /**
     * Picks the greeting by hour of day: 5 to 10 morning, 11 to 13 noon, 14 to 17 afternoon,
     * anything else, including 0 to 4, evening. For 13:59 the hour is 13, so noon; at 18:00 it is
     * evening. The greeting text is then formatted into the welcome template.
     */
    private String getWelcomeData() {
        Calendar ca = Calendar.getInstance();
        int hour = ca.get(Calendar.HOUR_OF_DAY);
        int greetingRid = -1;
        if (hour >= 5 && hour < 11) {
            greetingRid = R.string.ea_k12_tea_welcome_morning;
        } else if (hour >= 11 && hour < 14) {
            greetingRid = R.string.ea_k12_tea_welcome_nooning;
        } else if (hour >= 14 && hour < 18) {
            greetingRid = R.string.ea_k12_tea_welcome_afternoon;
        } else {
            greetingRid = R.string.ea_k12_tea_welcome_evening;
        }

        String welcome = mContext.getString(R.string.ea_k12_tea_welcome);
        return String.format(welcome, mContext.getString(greetingRid));
    }

    @Override
    public void destroy() {
        LoginWrapper.getInstance().unregisterUserInfoListener(this);
        ActivityLifecycleManager.getInstance().removeAppStateListener(this);
        mDocFavoriteReceiver.removeSelf();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true for every message, so the handler never passes one on.
        switch(msg.what) {
            case EVENT_REFRESH_HOME_PAGE_LESSON_MSG:

                break;
            case EVENT_REFRESH_HOME_PAGE_LIST_MSG:
                // msg.obj is the list passed by the list success callback and may be null.
                ArrayList<HomePageResourceListItemInfo> listModel = (ArrayList<HomePageResourceListItemInfo>) msg.obj;
                handleRefreshHomePage(listModel, mIsAppend);
                break;
            case EVENT_REFRESH_HOME_PAGE_LESSON_ERROR_MSG:
            case EVENT_REFRESH_HOME_PAGE_LIST_ERROR_MSG:
                mViewController.onHomePageLoadedError();
                break;
        }
        return true;
    }

    /**
     * Stores the new results and tells the view whether to append or replace; guides are checked
     * only when the home page is the current page.
     */
    private void handleRefreshHomePage(ArrayList<HomePageResourceListItemInfo> results, boolean isAdd) {
        mCurrentHomePageListInfo = results;
        mViewController.onRefreshPageListView(mCurrentHomePageListInfo, isAdd);
        if(isCurrentFragmentVisible()) {
            showGuideIfNeeded();
        }
    }

    /**
     * Replaces the lecture's selected unit with the target's unit and lesson, so the list cid is
     * built from the user's target lesson, not from whatever selection the lecture response held.
     */
    private void addSelectedInfo() {
        if(mCurrentHomePageLessonInfo != null && mCurrentTargetLessonInfo != null && mCurrentTargetLessonInfo.cid != null) {
            K12LectureInfo.SelectedUnit selectedUnit = new K12LectureInfo.SelectedUnit();
            selectedUnit.lesson = mCurrentTargetLessonInfo.cid.lesson;
            selectedUnit.unite = mCurrentTargetLessonInfo.cid.unit;
            this.mCurrentHomePageLessonInfo.selectedUnit = selectedUnit;
        }
    }

    /**
     * Copies finish and overflow state from the target onto the lecture only when the target has
     * lesson info.
     */
    private void addMoreInfo() {
        if(mCurrentHomePageLessonInfo != null && mCurrentTargetLessonInfo != null && mCurrentTargetLessonInfo.hasLessonInfo()) {
            this.mCurrentHomePageLessonInfo.isFinish = mCurrentTargetLessonInfo.isFinish;
            this.mCurrentHomePageLessonInfo.overflow = mCurrentTargetLessonInfo.overflow;
        }
    }

    /**
     * Runs only with complete user info. The new-term dialog is requested when it was never shown,
     * the date is in a new term and the set-lesson guide is not up; otherwise the set-lesson guide
     * shows when it was never shown, the lesson list is valid and the new-term dialog is not up.
     */
    private void showGuideIfNeeded() {
        if(isUserInfoValid()) {
            if (!AppPrefsUtil.hasShowNewTermGuide() && DateUtil.isInNewTerm() && !isSetCourseGuideShowing) {
                requestPhaseGradeInfo();
            } else {
                if(!AppPrefsUtil.hasShowGuidingSetLesson() && isLessonListValid() && !isNewTermGuideShowing) {
                    isSetCourseGuideShowing = true;
                    mViewController.onShowSetLessonGuide();
                }
            }
        }
    }

    private boolean isLessonListValid() {
        return mCurrentHomePageLessonInfo != null && mCurrentHomePageLessonInfo.hasLessonInfo();
    }

    /**
     * Reads user info without a null check; it is reached only through showGuideIfNeeded after
     * isUserInfoValid passed. Both outcomes mark the new-term dialog as showing, and a failure
     * still shows it with empty name and id.
     */
    private void requestPhaseGradeInfo() {
        final UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        mDataSource.getK12PhaseGrade(userInfo.phase, userInfo.subject, userInfo.grade, userInfo.ver,
                new ILoadDataCallback<K12PhaseGradeInfo>() {
            @Override
            public void onLoadedSuccess(K12PhaseGradeInfo dataModel) {
                String phaseName = paresNextPhaseName(dataModel);
                String phaseId = dataModel.gradeInfoList.next;
                isNewTermGuideShowing = true;
                mViewController.onShowNewTermDialog(phaseName, phaseId);
            }

            @Override
            public void onLoadedFailed(K12PhaseGradeInfo dataModel) {
                isNewTermGuideShowing = true;
                mViewController.onShowNewTermDialog("", "");
            }
        });
    }

    /**
     * Returns the name of the grade whose id equals next, or an empty string if none matches; with
     * grades "a" and "b" and next "b", b's name is returned.
     */
    private String paresNextPhaseName(K12PhaseGradeInfo dataModel) {
        String phaseName = "";
        if(dataModel.gradeInfoList.gradeList != null && dataModel.gradeInfoList.gradeList.size() != 0) {
            for(K12PhaseGradeInfo.Grade grade : dataModel.gradeInfoList.gradeList) {
                if(grade.gradeId.equals(dataModel.gradeInfoList.next)) {
                    phaseName = grade.gradeName;
                    break;
                }
            }
        }
        return phaseName;
    }

    private boolean isUserInfoValid() {
        // True only when a user exists and subject, grade and version are all non-empty; phase is
        // not required.
        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        return userInfo != null && !TextUtils.isEmpty(userInfo.subject) && !TextUtils.isEmpty(userInfo.grade) && !TextUtils.isEmpty(userInfo.ver);
    }

    private boolean isCurrentFragmentVisible() {
        // Decides visibility from the business context's current page id, not from the fragment's
        // own state.
        BusinessInfo businessInfo = BusinessContextManager.getInstance().getCurBusinessInfo();
        return (businessInfo != null) && PageId.K12_HOME_MAIN_PAGE_ID.equals(businessInfo.getPageId());
    }

    /**
     * Joins phase, subject, grade and version with underscores, so "P", "S", "G", "V" give
     * "P_S_G_V"; a null user gives an empty string, and a null field is appended as the text
     * "null".
     */
    private String assembleLessonSummaryByUserInfo(UserInfo userInfo) {
        StringBuilder sb = new StringBuilder();
        if (userInfo != null) {
            sb.append(userInfo.phase)
                    .append("_")
                    .append(userInfo.subject)
                    .append("_")
                    .append(userInfo.grade)
                    .append("_")
                    .append(userInfo.ver);
        }
        return sb.toString();
    }

    @Override
    public void onGetUserInfo() {
        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        if(userInfo != null) {
            mViewController.onDismissNewTermDialog();
            isNewTermGuideShowing = false;
            if(isCurrentFragmentVisible()) {
                showGuideIfNeeded();
            }
            if (!mViewController.isCloseUserInfoView()) {
                mViewController.onRefreshUserInfoStatus(!isShowUpdateUserInfo());
            }
            // A reset is pending after a new-term guide click or when the edit-user page was
            // opened from home; an unchanged user only refreshes, while a changed user gets a
            // fresh target lesson under the new base URL.
            if(mNeedResetLesson || checkNeedResetLessonFlag()) {
                if(UserInfoCompareUtil.equals(mUserInfo, userInfo)) {
                    onRefresh();
                } else {
                    resetUserLessonInfo(userInfo);
                }
                mNeedResetLesson = false;
                // The snapshot is updated only in this branch, so later comparisons are against
                // the user seen at the last reset check.
                mUserInfo = userInfo;
            } else {
                onRefresh();
            }
            GlobalInfoStore.getInstance().put(K12HomePageFragment.K12_OPEN_EDIT_USER_PAGE_SOURCE_KEY, false);
        }
    }

    /**
     * Sets the target to the fixed unit and lesson ids "u0" and "l0" under a base URL built from
     * the user's phase, subject, grade and version.
     */
    void resetUserLessonInfo(UserInfo userInfo) {
        String baseUrl = assembleLessonSummaryByUserInfo(userInfo);
        String unitId = "u0";
        String lessonId = "l0";
        mDataSource.setTargetLessonInfo(baseUrl, unitId, lessonId, new ILoadDataCallback<Object>() {
            @Override
            public void onLoadedSuccess(Object dataModel) {
                mViewController.onRefreshLoadingStatus(true);
            }

            @Override
            public void onLoadedFailed(Object dataModel) {
                mViewController.onPageListLoadedFailed();
            }
        });
    }

    @Override
    public void onNewTermGuideClick() {
        mNeedResetLesson = true;
        isNewTermGuideShowing = false;
        showGuideIfNeeded();
    }

    @Override
    public void onSetLessonGuideClick() {
        isSetCourseGuideShowing = false;
    }

    @Override
    public boolean isTargetLessonValid() {
        return mCurrentTargetLessonInfo != null && mCurrentTargetLessonInfo.hasLessonInfo() && mCurrentTargetLessonInfo.isLessonInfoValid();
    }

    @Override
    public void onStateChanged(int newState) {
        Logger.i("---" + isFirstStartLoading + "---" +newState);
        if(!isFirstStartLoading && newState == ActivityLifecycleManager.STATE_BACKGROUND_TO_FOREGROUND) {
            BusinessInfo businessInfo = BusinessContextManager.getInstance().getCurBusinessInfo();
            String pageId = businessInfo != null ? businessInfo.getPageId() : null;
            if (businessInfo != null && PageId.K12_HOME_MAIN_PAGE_ID.equals(pageId)) {
                checkTargetLessonStatus(true);
            }
        }
    }
}
