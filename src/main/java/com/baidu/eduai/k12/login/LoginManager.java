/*
 * Singleton that listens on the in-process local broadcast bus for the start-login action and
 * routes the user to the right screen. When the broadcast arrives, the receiver may start a token
 * refresh. It then opens the login page, the textbook-choice page or the home screen, based on
 * UserContext state. init must run before registerSelf or removeSelf, because both use the
 * broadcast manager that init creates.
 */
package com.baidu.eduai.k12.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.eduai.k12.login.model.UserInfo;
import com.baidu.eduai.k12.login.util.UserInfoUtil;
import com.baidu.eduai.k12.login.view.IntentConstants;
import com.baidu.eduai.k12.login.view.LoginActivity;
import com.baidu.eduai.k12.login.view.UserContext;
import com.baidu.eduai.logger.Logger;

public class LoginManager {

    /**
     * Only broadcasts with this action that are sent through LocalBroadcastManager in this process
     * reach the receiver.
     */
    static final String ACTION_K12_LOGIN = "com.baidu.eduai.k12.action.START_LOGIN";

    private static volatile LoginManager sInstance = null;
    private Context mContext;
    private LocalBroadcastManager mLocalBroadcastManager;
    private LoginReceiver mReceiver;

    /**
     * Double-checked locking: the volatile field lets other threads see a fully built instance,
     * and the lock keeps two threads from each creating one.
     */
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

    private LoginManager() {}

    public void init(Context context) {
        // Keeps the application context, so the process-wide singleton holds no reference to a
        // passed-in Activity.
        mContext = context.getApplicationContext();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        mReceiver = new LoginReceiver();
    }

    public void registerSelf() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_K12_LOGIN);
        mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    public void removeSelf() {
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }

    public class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.i("LoginManager###onReceive###action:" + action);
            if (ACTION_K12_LOGIN.equals(action)) {
                // A refresh starts only when one is needed and the token has not expired; login()
                // below runs as soon as refreshToken returns, not from its listener.
                if (UserContext.getUserContext().needRefreshToken() &&
                        !UserContext.getUserContext().isExpiresToken()) {
                            UserInfoUtil.refreshToken(UserContext.userToken, UserContext.refreshToken, new UserInfoUtil.TokenRefreshListener(){
                                @Override
                                public void onTokenRefreshSuccess() {
                                    UserContext.getUserContext().syncUserInfo();
                                }
                            });
                }
                login();
            }
        }

        /**
         * Routes by user state. With no stored user info, or when not logged in, it opens the
         * login page. When logged in with a valid phase ID, it syncs user info and goes home;
         * without one, it opens textbook selection.
         */
        private void login() {
            UserInfo userInfo = UserContext.getUserContext().getUserInfo();
            if (userInfo == null) {
                mContext.startActivity(LoginActivity.actionView(mContext, IntentConstants.INTENT_FROM_WELCOME));
            } else {
                boolean isLogin = UserContext.getUserContext().isLogin();
                if (isLogin) {
                    if (UserInfoUtil.isPhaseIDValid(userInfo)) {
                        UserContext.getUserContext().syncUserInfo();
                        gotoMainActivity(mContext);
                    } else {
                        UserContext.getUserContext().openChooseTextbooksPage();
                    }
                } else {
                    mContext.startActivity(LoginActivity.actionView(mContext, IntentConstants.INTENT_FROM_WELCOME));
                }
            }
        }

        public void gotoMainActivity(Context context) {
            // The implicit intent is resolved by action; startActivity needs the default category
            // to match it, and NEW_TASK is needed because login() passes the application context,
            // not an Activity.
            Intent intent = new Intent("com.baidu.eduai.action.HOME");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
