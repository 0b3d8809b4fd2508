/*
 * Sets up the classroom main activity when it is created. The window draws behind a light status
 * bar, the trace log gets its user-info providers, and the delegate registers itself for business
 * context changes. Each later change passes the new page id to trace, which logs a tab event only
 * for pages "301" and "302". An app-start event is logged on create only when the logged-in user
 * belongs to the classroom business. The listener added in onCreate is removed in onDestroy, so
 * the manager does not keep a destroyed activity's delegate.
 */
package com.baidu.eduai.classroom.app.delegate;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.baidu.eduai.classroom.login.data.ClassRoomLoginDataRepository;
import com.baidu.eduai.classroom.login.model.ClassRoomUserInfo;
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

@BizTravel(value = "classroom", bizId = "300")
public class ClassRoomMainActivityDelegate extends ActivityDelegate implements IBusinessContextChangedListener {
    private static final String TAG = "CR-main";

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        Logger.t(TAG).normalLog("--->>>ClassRoomMainActivityDelegate###onCreate###");
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= 23) {
            // The layout flags let content extend under the status bar, and the light flag
            // switches the status bar icons to dark.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            activity.getWindow().getDecorView().setSystemUiVisibility(option);
        }
        initTraceLog();
        BusinessContextManager.getInstance().addBusinessContextChangedListener(this);

        // The check is made against the shared login wrapper, so users of other business types do
        // not log a classroom app start.
        UserInfo userInfo = LoginWrapper.getInstance().getUserInfo();
        if (userInfo != null && userInfo.bizType == BizType.CLASSROOM) {
            EventTraceLog.onAppStart();
        }
    }

    /**
     * 初始化统计需要的信息
     */
    private void initTraceLog() {
        TraceLog.getInstance().setGetUid(new TraceConfig.IGetUid() {
            @Override
            public String getUid() {
                // Uses the same lookup as the application delegate's getUserId, so trace uid and
                // login user id agree; a missing user or id gives an empty string.
                ClassRoomUserInfo userInfo = ClassRoomLoginDataRepository.getInstance().getStoreUserInfo();
                if (userInfo == null || userInfo.userInfo == null || TextUtils.isEmpty(userInfo.userInfo.id)) {
                    return "";
                }
                return userInfo.userInfo.id;
            }
        });

        // Organization and user phase are not tracked here and always report an empty string.
        TraceLog.getInstance().setGetOrgId(new TraceConfig.IGetOrgId() {
            @Override
            public String getOrgId() {
                return "";
            }
        });
        TraceLog.getInstance().setGetUserPhase(new TraceConfig.IGetUserPhase() {
            @Override
            public String getUserPhase() {
                return "";
            }
        });
        TraceLog.getInstance().setGetUserCategory(new TraceConfig.IGetUserCategory() {
            @Override
            public int getUserCategory() {
                // The user category is always reported as 4.
                return 4;
            }
        });

    }

    /**
     * onStart, onResume and onStop add nothing beyond the base delegate.
     */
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
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        BusinessContextManager.getInstance().removeBusinessContextChangedListener(this);
    }

    @Override
    public void onBusinessContextChanged(BusinessContext oldBusinessContext, BusinessContext newBusinessContext) {
        // A null new context is ignored; otherwise the new page id is sent to trace.
        if (newBusinessContext != null) {
            trace(newBusinessContext.getBusinessInfo().getPageId());
        }
    }

    /**
     * 埋点
     */
    private void trace(String pageId) {
        switch (pageId) {
            case "301":
                // 如果进入的是待完成页面，则进行埋点
                com.baidu.eduai.classroom.trace.EventTraceLog.onPendingTaskTabClick();
                break;
            case "302":
                // 如果进入的是课堂页面，则进行埋点
                com.baidu.eduai.classroom.trace.EventTraceLog.onClassRoomTabClick();
                break;
            // Page ids other than "301" and "302" log nothing.
            default:
                break;
        }
    }
}
