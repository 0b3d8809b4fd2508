/*
 * Singleton that, between init and destroy, listens for app state changes. Each time the app
 * returns from background to foreground, it refreshes the login token when needed and syncs user
 * info after the refresh succeeds. When no refresh is needed, it syncs right away.
 */
package com.baidu.eduai.k12.login;

import com.baidu.eduai.frame.app.ActivityLifecycleManager;
import com.baidu.eduai.k12.login.util.UserInfoUtil;
import com.baidu.eduai.k12.login.view.UserContext;
import com.baidu.eduai.logger.Logger;

public class LoginRefreshManager {

    private static volatile LoginRefreshManager sInstance = null;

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

    private LoginRefreshManager() {
    }

    public void init() {
        ActivityLifecycleManager.getInstance().addAppStateListener(mAppStateListener);
    }

    public void destroy() {
        ActivityLifecycleManager.getInstance().removeAppStateListener(mAppStateListener);
    }

    /**
     * Created together with the instance, so init and destroy add and remove the same listener
     * object.
     */
    private ActivityLifecycleManager.AppStateListener mAppStateListener = new ActivityLifecycleManager.AppStateListener() {
        @Override
        public void onStateChanged(int state) {
            Logger.i("--->>>LoginRefreshManager###onStateChanged###state:"+ state);
            // All other state values are ignored.
            if (state == ActivityLifecycleManager.STATE_BACKGROUND_TO_FOREGROUND) {
                // Here the refresh depends only on needRefreshToken, with no isExpiresToken check
                // as in LoginManager's receiver.
                if (UserContext.getUserContext().needRefreshToken()) {
                    UserInfoUtil.refreshToken(UserContext.userToken, UserContext.refreshToken, new UserInfoUtil.TokenRefreshListener(){
                        @Override
                        public void onTokenRefreshSuccess() {
                            UserContext.getUserContext().syncUserInfo();
                        }
                    });
                } else {
                    UserContext.getUserContext().syncUserInfo();
                }
            }
        }
    };
}
