/*
 * Application start-up hook for the K12 module. After the base delegate runs, it loads the global
 * user context, starts the login manager and registers a K12 user-info provider with the shared
 * LoginWrapper. It then stores this launch's start timestamp.
 */
package com.baidu.eduai.k12.app.delegate;

import android.app.Application;
import android.content.Context;

import com.baidu.eduai.frame.app.delegate.ApplicationDelegate;
import com.baidu.eduai.frame.constant.BizType;
import com.baidu.eduai.frame.login.IGetUserInfo;
import com.baidu.eduai.frame.login.LoginWrapper;
import com.baidu.eduai.k12.login.LoginManager;
import com.baidu.eduai.k12.login.model.UserInfo;
import com.baidu.eduai.k12.login.view.UserContext;
import com.baidu.eduai.k12.util.AppPrefsUtil;
import com.baidu.eduai.logger.Logger;

/**
 * K12Application Delegate
 * 统一处理进入模块流程
 */

public class K12ApplicationDelegate extends ApplicationDelegate {

    private static final String TAG = "K12ApplicationDelegate";

    /**
     * The start timestamp saved here is what K12MainActivityDelegate.onStop later copies into the
     * old-timestamp slot.
     */
    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        Logger.t(TAG).normalLog("--->>K12ApplicationDelegate##onCreate");
        //初始化用户登陆的全局环境信息
        UserContext.getUserContext().initState(application.getApplicationContext());
        //初始化登陆信息
        initLogin(application.getApplicationContext());

        //保存本次启动时间
        AppPrefsUtil.saveAppStartTimestamp();
    }

    /**
     * 初始化登陆模块
     */
    private void initLogin(Context context) {
        // The manager is initialised with the application context before it registers itself.
        LoginManager.getInstance().init(context);
        LoginManager.getInstance().registerSelf();
        // The provider is keyed by the K12 business id and reads UserContext on every call instead
        // of copying values. A null token or BDUSS becomes an empty string. getUserId returns an
        // empty string only when there is no user info; otherwise it returns userId as stored.
        LoginWrapper.getInstance().registerGetUserInfo(BizType.K12.getId(), new IGetUserInfo() {
            @Override
            public String getUserToken() {
                String userToken = UserContext.getUserContext().userToken;
                return userToken == null ? "" : userToken;
            }

            @Override
            public String getUserBDUSS() {
                String bduss = UserContext.getUserContext().bduss;
                return bduss == null ? "" : bduss;
            }

            @Override
            public String getUserId() {
                UserInfo userInfo = UserContext.getUserContext().getUserInfo();
                return userInfo == null ? "" : userInfo.userId;
            }
        });
    }
}
