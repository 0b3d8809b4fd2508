/*
 * Starts the university business when the application is created. It initializes the shared
 * UserContext first, then initializes the login module and registers a user-info provider under
 * the university business id. It then stores the app start timestamp and initializes the face SDK.
 * The registered provider reads UserContext at each call, not at registration, so its answers
 * follow later logins and logouts. With no user it returns an empty string or false.
 */
package com.baidu.eduai.colleges.app.delegate;

import android.app.Application;
import android.content.Context;

import com.baidu.eduai.colleges.login.LoginManager;
import com.baidu.eduai.colleges.login.model.UserInfo;
import com.baidu.eduai.colleges.login.util.UserInfoUtil;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.colleges.util.AppPrefsUtil;
import com.baidu.eduai.frame.app.delegate.ApplicationDelegate;
import com.baidu.eduai.frame.constant.BizType;
import com.baidu.eduai.frame.login.IGetUserInfo;
import com.baidu.eduai.frame.login.LoginWrapper;
import com.baidu.eduai.logger.Logger;
import com.baidu.eduai.sdk.face.EduFaceSdkManager;

/**
 * 高校端业务 业务初始化
 *
 */
public class UniversityApplicationDelegate extends ApplicationDelegate {
    private static final String TAG = "UniversityApplicationDelegate";

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);

        Logger.t(TAG).normalLog("--->>UniversityApplicationDelegate##onCreate");

        // Runs before initLogin, so the provider registered there reads a context that is already
        // prepared.
        UserContext.getUserContext().initState(application.getApplicationContext());

        // 初始化登录
        initLogin(application.getApplicationContext());

        // 记录App启动timestamp
        AppPrefsUtil.saveAppStartTimestamp();

        // 初始化人脸SDK
        EduFaceSdkManager.getInstance().init(application.getApplicationContext());
    }

    /**
     * 初始化登录
     * @param context
     */
    private void initLogin(Context context) {
        // 高校端登录模块初始化
        LoginManager.getInstance().init(context);
        // Called after init, so the manager registers itself only once it has a context.
        LoginManager.getInstance().registerSelf();
        // The key is the university business id, so LoginWrapper asks this provider only for that
        // business.
        LoginWrapper.getInstance().registerGetUserInfo(BizType.UNIVERSITY.getId(), new IGetUserInfo.IGetCollegesUserInfo() {
            @Override
            public String getUserToken() {
                // Token and BDUSS are read from static fields of UserContext, and a null is
                // returned as an empty string.
                UserContext.getUserContext();
                String userToken = UserContext.userToken;
                return userToken == null ? "" : userToken;
            }

            @Override
            public String getUserBDUSS() {
                UserContext.getUserContext();
                String bduss = UserContext.bduss;
                return bduss == null ? "" : bduss;
            }

            @Override
            public String getUserId() {
                UserInfo userInfo = UserContext.getUserContext().getUserInfo();

                // No logged-in user gives an empty id rather than null.
                return userInfo == null ? "" : userInfo.userId;
            }

            @Override
            public boolean hasSchedule() {
                UserInfo userInfo = UserContext.getUserContext().getUserInfo();

                // With no user this returns false; otherwise UserInfoUtil decides from the user's
                // data.
                return userInfo == null ? false : UserInfoUtil.needOpenEducaitonalService(userInfo);
            }

            @Override
            public boolean hasServiceExpired() {
                UserInfo userInfo = UserContext.getUserContext().getUserInfo();

                // Unlike the other methods, userInfo is passed on even when it is null, so the
                // no-user result is decided by isEducationalServiceExpired.
                return UserInfoUtil.isEducationalServiceExpired(userInfo);
            }
        });
    }

    @Override
    public void onTrimMemory(Application application, int level) {
        super.onTrimMemory(application, level);
        // Only logs the event; trimming is done by the superclass.
        Logger.t(TAG).normalLog("--->>UniversityApplicationDelegate##onTrimMemory");
    }
}
