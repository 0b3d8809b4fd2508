/*
 * Delegate for the main activity of the university business (bizId "200"). onCreate starts login
 * refreshing and installs TraceLog providers for the user id, organisation id, phase and category.
 * It also registers for business-page changes and sends the app-start event only when the current
 * user belongs to the university business. Each provider reads UserContext when it is called and
 * falls back to "" or 0 when no user is logged in. Page changes are turned into channel-click
 * events, onStop stores the current start time as the previous one, and onDestroy undoes the
 * refresh manager and listener set up in onCreate.
 */
package com.baidu.eduai.colleges.app.delegate;

import android.app.Activity;

import com.baidu.eduai.colleges.constant.PageId;
import com.baidu.eduai.colleges.login.LoginRefreshManager;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.colleges.util.AppPrefsUtil;
import com.baidu.eduai.frame.app.BizTravel;
import com.baidu.eduai.frame.app.BusinessContext;
import com.baidu.eduai.frame.app.BusinessContextManager;
import com.baidu.eduai.frame.app.IBusinessContextChangedListener;
import com.baidu.eduai.frame.app.delegate.ActivityDelegate;
import com.baidu.eduai.frame.constant.BizType;
import com.baidu.eduai.frame.login.LoginWrapper;
import com.baidu.eduai.frame.model.UserInfo;
import com.baidu.eduai.frame.trace.EventTraceLog;
import com.baidu.eduai.logger.Logger;
import com.baidu.eduai.trace.TraceConfig;
import com.baidu.eduai.trace.TraceLog;

/**
 * 高校端入口Activity业务代理
 *
 */
@BizTravel(bizId = "200", value = "高校")
public class UniversityMainActivityDelegate extends ActivityDelegate implements IBusinessContextChangedListener {
    private static final String TAG = "UniversityMainActivityDelegate";

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        Logger.t(TAG).normalLog("--->>>UniversityMainActivityDelegate###onCreate###");

        LoginRefreshManager.getInstance().init();

        initTraceLog();

        // 业务页面切换监听
        BusinessContextManager.getInstance().addBusinessContextChangedListener(this);

        // 统计
        UserInfo userInfo = LoginWrapper.getInstance().getUserInfo();
        // A user who is logged in but belongs to another business produces no app-start event
        // here.
        if (userInfo != null && userInfo.bizType == BizType.UNIVERSITY) {
            EventTraceLog.onAppStart();
        }
    }

    private void initTraceLog() {
        // All four providers read UserContext lazily, so the trace data matches whoever is logged
        // in when each event is recorded.
        TraceLog.getInstance().setGetUid(new TraceConfig.IGetUid() {
            @Override
            public String getUid() {
                com.baidu.eduai.colleges.login.model.UserInfo userInfo = UserContext.getUserContext().getUserInfo();
                return userInfo == null ? "" : userInfo.userId;
            }
        });
        TraceLog.getInstance().setGetOrgId(new TraceConfig.IGetOrgId() {
            @Override
            public String getOrgId() {
                com.baidu.eduai.colleges.login.model.UserInfo userInfo = UserContext.getUserContext().getUserInfo();
                // Concatenating with "" turns orgID into the string the interface returns.
                return userInfo == null ? "" : "" + userInfo.orgID;
            }
        });
        TraceLog.getInstance().setGetUserPhase(new TraceConfig.IGetUserPhase() {
            @Override
            public String getUserPhase() {
                com.baidu.eduai.colleges.login.model.UserInfo userInfo = UserContext.getUserContext().getUserInfo();
                return userInfo == null ? "" : userInfo.phase;
            }
        });
        TraceLog.getInstance().setGetUserCategory(new TraceConfig.IGetUserCategory() {
            @Override
            public int getUserCategory() {
                com.baidu.eduai.colleges.login.model.UserInfo userInfo = UserContext.getUserContext().getUserInfo();
                // No user gives 0, so the trace keeps "no user" apart from categories 2 and 3.
                return userInfo == null ? 0 : getTraceUserCategory(userInfo.orgClassification);
            }
        });
    }

    // 机构分类为3或5时统计类别为3，其余为2
    private int getTraceUserCategory(int orgClassification) {
        // For example, 5 maps to 3 and 4 maps to 2.
        if (orgClassification == 3
                || orgClassification == 5) {
            return 3;
        } else {
            return 2;
        }
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
    }

    /**
     * Copies the start time saved by the application delegate into the "old" slot each time the
     * activity stops.
     */
    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        // 更新上一次app启动时间
        AppPrefsUtil.saveOldAppStartTimestamp(AppPrefsUtil.getAppStartTimestamp());
    }

    /**
     * Destroys the refresh manager started in onCreate and removes the listener, so no page-change
     * callbacks reach a destroyed activity.
     */
    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        LoginRefreshManager.getInstance().destroy();

        // 业务页面切换监听
        BusinessContextManager.getInstance().removeBusinessContextChangedListener(this);
    }

    @Override
    public void onBusinessContextChanged(BusinessContext oldBusinessContext, BusinessContext newBusinessContext) {
        // A null new context is ignored, and only the new page id is traced.
        if (newBusinessContext != null) {
            trace(newBusinessContext.getBusinessInfo().getPageId());
        }
    }

    /**
     * 页面切换统计
     *
     * @param bizPageId 页面ID
     */
    private void trace(String bizPageId) {
        // Matches against the university ids "200" to "203". Switching to the main page records
        // nothing, and any other id, including K12 pages, falls to default.
        switch (bizPageId) {
            case PageId.UNIVERSITY_HOME_MAIN_PAGE_ID:
                // 切换到高校端主页面
                break;

            case PageId.UNIVERSITY_HOME_STUDY_PAGE_ID:
                // 切换到高校端直播页
                com.baidu.eduai.colleges.trace.EventTraceLog.onUniversityStudyChannelClick();
                break;

            case PageId.UNIVERSITY_HOME_TOPIC_PAGE_ID:
                // 切换到高校端专题页
                com.baidu.eduai.colleges.trace.EventTraceLog.onUniversityTopicChannelClick();
                break;

            case PageId.HOME_UNIVERSITY_USER_PAGE_ID:
                // 切换到高校端用户页面
                com.baidu.eduai.colleges.trace.EventTraceLog.onUserChannleClick();
                break;

            default:
                break;
        }
    }
}
