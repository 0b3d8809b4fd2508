/*
 * Sends a local broadcast that asks to start login to the right screen, chosen from the stored
 * user state. The process-wide singleton needs init before registerSelf or removeSelf, because
 * both use the broadcast manager and receiver that init creates. On each matching broadcast the
 * receiver may start a token refresh. It then picks one of four destinations: the welcome login
 * screen, the school fill page, the login page or the home screen.
 */
package com.baidu.eduai.colleges.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.eduai.colleges.login.model.UserInfo;
import com.baidu.eduai.colleges.login.util.UserInfoUtil;
import com.baidu.eduai.colleges.login.view.LoginActivity;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.logger.Logger;

public class LoginManager {

    /**
     * The filter registers only this action, and onReceive checks it again, so any other action is
     * ignored.
     */
    static final String ACTION_COLLEGES_LOGIN = "com.baidu.eduai.colleges.action.START_LOGIN";

    private Context mContext;

    private LocalBroadcastManager mLocalBroadcastManager;

    private LoginReceiver mReceiver;

    /**
     * volatile makes the double-checked locking in getInstance work, so other threads never see a
     * partly built instance.
     */
    private volatile static LoginManager sInstance = null;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        if (sInstance == null) {
            synchronized (LoginManager.class) {
                if (sInstance == null) {
                    sInstance = new LoginManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        // The application context is kept instead of the caller's so this long-lived singleton
        // never holds on to an activity.
        mContext = context.getApplicationContext();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        mReceiver = new LoginReceiver();
    }

    /**
     * Only valid after init; before it, mLocalBroadcastManager is still null and this throws.
     */
    public void registerSelf() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_COLLEGES_LOGIN);
        mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    public void removeSelf() {
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }

    public class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Logger.i("LoginManager###onReceive###action:" + action);
            if (ACTION_COLLEGES_LOGIN.equals(action)) {
                // 需要刷新token
                if (UserContext.getUserContext().needRefreshToken() && !UserContext.getUserContext().isExpiresToken()) {
                    UserInfoUtil.refreshToken(UserContext.userToken,
                            UserContext.refreshToken, new UserInfoUtil.TokenRefreshListener() {
                                @Override
                                public void onTokenRefreshSuccess() {
                                    UserContext.getUserContext().syncUserInfo(false);
                                }
                            });
                }

                login();
            }
        }

        /**
         * A null user info goes to the welcome login screen. A logged-in user whose school fails
         * the check goes to the school fill page. A valid logged-in user gets a user info sync and
         * the home screen. Anyone else goes to the login page.
         */
        private void login() {
            UserInfo userInfo = UserContext.getUserContext().getUserInfo();

            if (userInfo == null) {
                mContext.startActivity(LoginActivity.actionView(mContext, "WELCOME"));
            } else {
                final boolean isLogin = UserContext.getUserContext().isLogin();

                if (isLogin) {
                    if (!UserInfoUtil.isUserSchoolValid(userInfo)) {
                        UserContext.getUserContext().openSchoolFillPage();
                    } else {// 调接口刷新userInfo
                        UserContext.getUserContext().syncUserInfo(false);
                        gotoMainActivity(mContext);
                    }
                } else {
                    UserContext.getUserContext().openLoginPage();
                }
            }
        }

        public void gotoMainActivity(Context context) {
            // The home screen is reached through an implicit action with the default category.
            // FLAG_ACTIVITY_NEW_TASK is required because login() passes the application context,
            // and Android rejects activity starts from a non-activity context without it.
            final Intent intent = new Intent("com.baidu.eduai.action.HOME");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
