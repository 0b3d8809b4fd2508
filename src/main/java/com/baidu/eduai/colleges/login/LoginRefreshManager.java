/*
 * Keeps token and user info current whenever ActivityLifecycleManager reports app state 1. The
 * singleton registers its listener in init and removes it in destroy, so every init should be
 * paired with a destroy. On state 1 it either refreshes the token and then syncs user info, or
 * syncs at once when no refresh is needed.
 */
package com.baidu.eduai.colleges.login;

import com.baidu.eduai.colleges.login.util.UserInfoUtil;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.frame.app.ActivityLifecycleManager;
import com.baidu.eduai.logger.Logger;

public class LoginRefreshManager {
    /**
     * volatile makes the double-checked locking in getInstance work across threads.
     */
    private volatile static LoginRefreshManager sInstance = null;

    private LoginRefreshManager() {
    }

    public static LoginRefreshManager getInstance() {
        if (sInstance == null) {
            synchronized (LoginRefreshManager.class) {
                if (sInstance == null) {
                    sInstance = new LoginRefreshManager();
                }
            }
        }
        return sInstance;
    }

    public void init() {
        ActivityLifecycleManager.getInstance().addAppStateListener(mAppStateListener);
    }

    public void destroy() {
        ActivityLifecycleManager.getInstance().removeAppStateListener(mAppStateListener);
    }

    /**
     * The listener is created once per instance, so destroy removes the same object that init
     * added.
     */
    private ActivityLifecycleManager.AppStateListener mAppStateListener = new ActivityLifecycleManager.AppStateListener() {

        @Override
        public void onStateChanged(final int state) {
            Logger.i("--->>>LoginRefreshManager###onStateChanged###state:"
                    + state);
            // All other states are ignored.
            if (state == 1) {
                // 刷新token
                if (UserContext.getUserContext().needRefreshToken()) {
                    // 需要刷新token
                    UserInfoUtil.refreshToken(UserContext.userToken,
                            UserContext.refreshToken, new UserInfoUtil.TokenRefreshListener() {
                                @Override
                                public void onTokenRefreshSuccess() {
                                    UserContext.getUserContext().syncUserInfo(false);
                                }
                            });
                } else {
                    UserContext.getUserContext().syncUserInfo(false);
                }
            }
        }
    };
}
