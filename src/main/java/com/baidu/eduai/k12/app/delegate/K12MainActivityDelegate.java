/*
 * Activity lifecycle hook for the K12 main screen, tagged through BizTravel with business id "100"
 * and name "k12". onCreate starts login refresh and wires TraceLog callbacks that read the current
 * K12 user. It also subscribes to business-context changes and logs an app-start event when the
 * logged-in user belongs to K12. Context switches to the lesson page or the user page emit
 * tab-click events. onDestroy releases the refresh manager and the listener, and onStop copies the
 * current start timestamp into the old slot.
 */
package com.baidu.eduai.k12.app.delegate;

import android.app.Activity;

import com.baidu.eduai.frame.app.BizTravel;
import com.baidu.eduai.frame.app.BusinessContext;
import com.baidu.eduai.frame.app.BusinessContextManager;
import com.baidu.eduai.frame.app.IBusinessContextChangedListener;
import com.baidu.eduai.frame.app.delegate.ActivityDelegate;
import com.baidu.eduai.frame.constant.BizType;
import com.baidu.eduai.frame.login.LoginWrapper;
import com.baidu.eduai.frame.model.UserInfo;
import com.baidu.eduai.frame.trace.EventTraceLog;
import com.baidu.eduai.k12.constant.PageId;
import com.baidu.eduai.k12.login.LoginRefreshManager;
import com.baidu.eduai.k12.login.view.UserContext;
import com.baidu.eduai.k12.util.AppPrefsUtil;
import com.baidu.eduai.logger.Logger;
import com.baidu.eduai.trace.TraceConfig;
import com.baidu.eduai.trace.TraceLog;

/**
 * K12 Main Activity Delegate
 * 统一处理进入Main流程
 */
@BizTravel(bizId = "100",
        value = "k12")
public class K12MainActivityDelegate extends ActivityDelegate implements IBusinessContextChangedListener {

    private static final String TAG = "K12MainActivityDelegate";

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        Logger.t(TAG).normalLog("--->>>K12MainActivityDelegate###onCreate###");
        LoginRefreshManager.getInstance().init();
        initTraceLog();
        // Paired with the removal in onDestroy, so the manager does not keep calling a destroyed
        // delegate.
        BusinessContextManager.getInstance().addBusinessContextChangedListener(this);
        //如果是K12模块，触发应用启动打点
        UserInfo userInfo = LoginWrapper.getInstance().getUserInfo();
        if (userInfo != null && userInfo.bizType == BizType.K12) {
            EventTraceLog.onAppStart();
        }
    }

    /**
     * 配置tracelog
     */
    private void initTraceLog() {
        // Each callback runs on demand and reads UserContext at that moment, so trace fields
        // follow logins and logouts without being registered again.
        TraceLog.getInstance().setGetUid(new TraceConfig.IGetUid() {
            @Override
            public String getUid() {
                com.baidu.eduai.k12.login.model.UserInfo userInfo = UserContext.getUserContext().getUserInfo();
                return userInfo == null ? "" : userInfo.userId ;
            }
        });

        TraceLog.getInstance().setGetOrgId(new TraceConfig.IGetOrgId() {
            @Override
            public String getOrgId() {
                com.baidu.eduai.k12.login.model.UserInfo userInfo = UserContext.getUserContext().getUserInfo();
                // Concatenating with an empty string turns the numeric org id into text, for
                // example 12 becomes "12".
                return userInfo == null ? "" : userInfo.orgID + "";
            }
        });

        TraceLog.getInstance().setGetUserPhase(new TraceConfig.IGetUserPhase() {
            @Override
            public String getUserPhase() {
                com.baidu.eduai.k12.login.model.UserInfo userInfo = UserContext.getUserContext().getUserInfo();
                return userInfo == null ? "" : userInfo.phase;
            }
        });

        TraceLog.getInstance().setGetUserCategory(new TraceConfig.IGetUserCategory() {
            @Override
            public int getUserCategory() {
                com.baidu.eduai.k12.login.model.UserInfo userInfo = UserContext.getUserContext().getUserInfo();
                // Yields 0 when no user is loaded, and otherwise 1 or 3 from the mapping below.
                return userInfo == null ? 0 : getTraceUserCategory(userInfo.orgClassification);
            }
        });
    }

    /**
     * K12的用户分类映射到Tracelog的用户分类
     * orgClassification 为3或4时映射为3，其余映射为1
     */
    private int getTraceUserCategory(int orgClassification){
        // For example, 4 maps to 3, and 2 or 0 maps to 1.
        return orgClassification == 3 || orgClassification == 4 ? 3 : 1;
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        // Runs on every stop, so the old slot ends up holding the timestamp that the application
        // delegate saved for the current launch.
        AppPrefsUtil.saveOldAppStartTimestamp(AppPrefsUtil.getAppStartTimestamp());
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        LoginRefreshManager.getInstance().destroy();
        BusinessContextManager.getInstance().removeBusinessContextChangedListener(this);
    }

    @Override
    public void onBusinessContextChanged(BusinessContext oldBusinessContext, BusinessContext newBusinessContext) {
        // Only the new context matters; a null new context sends no trace.
        if (newBusinessContext != null) {
            trace(newBusinessContext.getBusinessInfo().getPageId());
        }
    }

    private void trace(String pageId) {
        // The cases use the K12 module's own PageId constants; page ids other than the lesson and
        // user pages send nothing.
        switch (pageId) {
            //课件tab点击
            case PageId.K12_HOME_LESSON_PAGE_ID:
                com.baidu.eduai.k12.trace.EventTraceLog.onK12HomeLessonChannelClick();
                break;
            //我的tab点击
            case PageId.HOME_K12_USER_PAGE_ID:
                com.baidu.eduai.k12.trace.EventTraceLog.onUserChannleClick();
                break;
            default:
                break;
        }
    }
}
