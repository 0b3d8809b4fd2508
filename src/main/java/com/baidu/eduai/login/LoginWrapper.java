/*
 * Process-wide singleton that relays local broadcasts about login, logout and user-info updates to
 * two listener lists. init registers a receiver and destroy removes it. The cached user info holds
 * only a business type, K12 or university, derived from the profile in UserContext. A listener
 * registered while that cache is non-null is called at once, so late subscribers still see the
 * current state.
 */
package com.baidu.eduai.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.baidu.eduai.constant.BizType;
import com.baidu.eduai.model.UserInfo;
import com.baidu.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录相关的包装类
 */
public class LoginWrapper {

    private static final String TAG = "LoginWrapper";
    /**
     * Created lazily in getInstance under a class-level lock with a second null check.
     */
    private static LoginWrapper sInstance = null;

    /**
     * Null until init or getUserInfo finds a profile in UserContext; each such call replaces it
     * with a fresh object holding only bizType, and nothing shown resets it to null.
     */
    private UserInfo mUserInfo;

    /**
     * Guarded by synchronizing on the list itself; the same holds for mLoginListeners.
     */
    private List<IUserInfoListener> mUserInfoListeners = new ArrayList<>();

    private List<ILoginListener> mLoginListeners = new ArrayList<>();

    private LoginReceiver mReceiver;

    public interface IUserInfoListener {
        public void onGetUserInfo();
    }

    public interface ILoginListener {
        public void onLogin();

        public void onLogout();
    }

    /**
     * A non-static inner class, so onReceive can call the wrapper's notify methods. The action
     * constants are package-visible so LoginActivity can broadcast them.
     */
    class LoginReceiver extends BroadcastReceiver {

        static final String ACTION_USER_INFO_UPDATE = "com.baidu.eduai.action.USER_INFO_UPDATE";
        static final String ACTION_USER_LOGIN = "com.baidu.eduai.action.LOGIN";
        static final String ACTION_USER_LOGOUT = "com.baidu.eduai.action.LOGOUT";
        private LocalBroadcastManager mLocalBroadcastManager;
        private Context mContext;

        public LoginReceiver(Context context) {
            // Keeps the application context, so the long-lived receiver does not hold on to an
            // Activity.
            mContext = context.getApplicationContext();
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        }

        /**
         * Registered with LocalBroadcastManager, so only broadcasts sent within this app's process
         * are received.
         */
        void registerSelf() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_USER_INFO_UPDATE);
            intentFilter.addAction(ACTION_USER_LOGOUT);
            intentFilter.addAction(ACTION_USER_LOGIN);
            mLocalBroadcastManager.registerReceiver(this, intentFilter);
        }

        void removeSelf() {
            mLocalBroadcastManager.unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Log.i("login-receiver", "---->>>onReceive() called action:" + action);

            // Null or unrecognized actions are ignored.
            if (action != null) {
                switch (action) {
                    case ACTION_USER_INFO_UPDATE:
                        notifyUserInfoChanged();
                        break;
                    case ACTION_USER_LOGIN:
                        notifyUserLogin();
                        break;
                    case ACTION_USER_LOGOUT:
                        notifyUserLogout();
                        break;
                }
            }
        }
    }


    private LoginWrapper() {

    }

    public static LoginWrapper getInstance() {
        if (sInstance == null) {
            synchronized (LoginWrapper.class) {
                if (sInstance == null) {
                    sInstance = new LoginWrapper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Primes the bizType cache from UserContext, then creates and registers the receiver. Call it
     * before destroy, which unregisters that receiver.
     */
    public void init(Context context) {
        com.baidu.model.UserInfo userInfo = UserContext.getUserContext().getUserInfo();

        if (userInfo != null) {
            mUserInfo = new UserInfo();
            mUserInfo.bizType = UserInfoUtil.isK12User(userInfo) ? BizType.K12 : BizType.UNIVERSITY;
        }
        mReceiver = new LoginReceiver(context);
        mReceiver.registerSelf();
    }

    public void destroy() {
        mReceiver.removeSelf();
    }

    /**
     * The list is copied under its lock and listeners run outside it. A callback may then register
     * or unregister without hitting a ConcurrentModificationException or holding the lock. The two
     * login notifiers below work the same way.
     */
    private void notifyUserInfoChanged() {
        ArrayList<IUserInfoListener> listeners;
        synchronized (mUserInfoListeners) {
            listeners = new ArrayList<>(mUserInfoListeners);
        }
        for (IUserInfoListener l : listeners) {
            l.onGetUserInfo();
        }
    }

    private void notifyUserLogin() {
        ArrayList<ILoginListener> listeners;
        synchronized (mLoginListeners) {
            listeners = new ArrayList<>(mLoginListeners);
        }
        for (ILoginListener l : listeners) {
            l.onLogin();
        }
    }

    private void notifyUserLogout() {
        ArrayList<ILoginListener> listeners;
        synchronized (mLoginListeners) {
            listeners = new ArrayList<>(mLoginListeners);
        }
        for (ILoginListener l : listeners) {
            l.onLogout();
        }
    }


    /**
     * 注意该方法只获取最原始的数据部分，不发起任何网络接口调用
     *
     * @return 当前的用户信息
     */
    public synchronized UserInfo getUserInfo() {
        // The cache is rebuilt on each call while UserContext has a profile. Otherwise the
        // previous value, possibly null, is returned.
        com.baidu.model.UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        if (userInfo != null) {
            mUserInfo = new UserInfo();
            mUserInfo.bizType = UserInfoUtil.isK12User(userInfo) ? BizType.K12 : BizType.UNIVERSITY;
        }
        return mUserInfo;
    }

    /**
     * Adding the same listener twice stores it twice; if a profile was already cached it is
     * notified immediately.
     */
    public void registerUserInfoListener(IUserInfoListener listener) {
        if (listener != null) {
            synchronized (mUserInfoListeners) {
                mUserInfoListeners.add(listener);
            }
            if (mUserInfo != null) {
                listener.onGetUserInfo();
            }
        }
    }

    /**
     * Removes one occurrence of the listener; nothing happens if it is absent.
     */
    public void unregisterUserInfoListener(IUserInfoListener listener) {
        if (listener != null) {
            synchronized (mUserInfoListeners) {
                mUserInfoListeners.remove(listener);
            }
        }
    }

    /**
     * A non-null cache is taken as logged in, so the new listener receives onLogin at once.
     */
    public void registerLoginListener(ILoginListener listener) {
        if (listener != null) {
            synchronized (mLoginListeners) {
                mLoginListeners.add(listener);
            }
            if (mUserInfo != null) {
                listener.onLogin();
            }
        }
    }

    public void unregisterLoginListener(ILoginListener listener) {
        if (listener != null) {
            synchronized (mLoginListeners) {
                mLoginListeners.remove(listener);
            }
        }
    }

}
