/*
 * Keeps one process-wide UserInfo whose business type is restored from preferences, and fills its
 * token, BDUSS and product fields on demand from the IGetUserInfo provider registered under that
 * type's id. init must run before anything touches providers, because it creates the provider map
 * and registers a local-broadcast receiver. Login, logout and user-info-update broadcasts reach
 * that receiver, which saves or clears the last login type and then notifies the registered
 * listeners. A listener registered while the current provider already reports a user id is called
 * back at once.
 */
package com.baidu.eduai.frame.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.baidu.eduai.frame.constant.BizType;
import com.baidu.eduai.frame.model.UserInfo;
import com.baidu.eduai.frame.util.AppPrefsUtil;
import com.baidu.eduai.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginWrapper {
    private static final String TAG = "LoginWrapper";
    private static LoginWrapper sInstance= null;
    private LoginReceiver mReceiver;
    /**
     * Each listener list is guarded by its own monitor, and notifications iterate a copy, so a
     * callback may register or unregister listeners without disturbing the loop.
     */
    private List<IUserInfoListener> mUserInfoListeners = new ArrayList<>();
    private List<ILoginListener> mLoginListeners = new ArrayList<>();
    private UserInfo mUserInfo;
    /**
     * Keys are BizType ids, matched against mUserInfo.bizType.getId() to pick the active provider;
     * the map stays null until init.
     */
    private Map<String, IGetUserInfo> mGetUserMap;

    /**
     * Maps the stored last-login id back to a BizType; a missing or unknown id falls back to
     * COMMON, so bizType is set from the start.
     */
    private LoginWrapper() {
        mUserInfo = new UserInfo();
        String lastLoginType = AppPrefsUtil.getLastLoginSuccessType();
        if (BizType.K12.getId().equals(lastLoginType)) {
            mUserInfo.bizType = BizType.K12;
        } else if (BizType.UNIVERSITY.getId().equals(lastLoginType)) {
            mUserInfo.bizType = BizType.UNIVERSITY;
        } else if (BizType.CLASSROOM.getId().equals(lastLoginType)) {
            mUserInfo.bizType = BizType.CLASSROOM;
        } else {
            mUserInfo.bizType = BizType.COMMON;
        }
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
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
     * Each call builds a fresh provider map, discarding providers registered before it.
     */
    public void init(Context context) {
        mReceiver = new LoginReceiver(context);
        mReceiver.registerSelf();
        mGetUserMap = new HashMap<>(6);
    }

    /**
     * Only the broadcast registration is undone; listeners, providers and the cached UserInfo
     * remain.
     */
    public void destroy() {
        mReceiver.removeSelf();
    }

    /**
     * An empty product or null provider is ignored; registering again under the same product
     * replaces the earlier provider.
     */
    public void registerGetUserInfo(String product, IGetUserInfo iGetUserInfo) {
        if (TextUtils.isEmpty(product) || iGetUserInfo == null) {
            return;
        }
        synchronized (mGetUserMap) {
            mGetUserMap.put(product, iGetUserInfo);
        }
    }

    /**
     * True only when a provider exists for the current bizType and reports a non-empty user id;
     * the register methods use it to decide on an immediate callback.
     */
    private boolean hasUserInfo(){
        boolean hasInfo = false;
        if (mUserInfo != null && mUserInfo.bizType != null) {
            IGetUserInfo iGetUserInfo = mGetUserMap.get(mUserInfo.bizType.getId());
            if (iGetUserInfo != null && !TextUtils.isEmpty(iGetUserInfo.getUserId())) {
                hasInfo = true;
            }
        }
        return hasInfo;
    }

    /**
     * Changing the type switches which provider the getters consult on their next call.
     */
    public synchronized void setUserType(BizType type) {
        mUserInfo.bizType = type;
    }

    public void setUserToken(String userToken) {
        mUserInfo.userToken = userToken;
    }

    public void setBDUSS(String bduss) {
        mUserInfo.bduss = bduss;
    }

    /**
     * Token and BDUSS are copied from the provider only while either one is empty, so if the token
     * is "abc" but BDUSS is "", both are overwritten; once both are filled they stay until a
     * setter changes them. The college and classroom fields, by contrast, are re-read on every
     * call.
     */
    public synchronized UserInfo getUserInfo() {
        if (mUserInfo == null) {
            return null;
        }
        IGetUserInfo iGetUserInfo = mGetUserMap.get(mUserInfo.bizType.getId());
        if (iGetUserInfo != null) {
            if (TextUtils.isEmpty(mUserInfo.userToken) || TextUtils.isEmpty(mUserInfo.bduss)) {
                mUserInfo.userToken = iGetUserInfo.getUserToken();
                mUserInfo.bduss = iGetUserInfo.getUserBDUSS();
            }
            // A provider implementing both sub-interfaces updates both sets of fields.
            if (iGetUserInfo instanceof IGetUserInfo.IGetCollegesUserInfo) {
                mUserInfo.hasSchedule = ((IGetUserInfo.IGetCollegesUserInfo) iGetUserInfo).hasSchedule();
                mUserInfo.isServiceExpired = ((IGetUserInfo.IGetCollegesUserInfo) iGetUserInfo).hasServiceExpired();
            }
            if (iGetUserInfo instanceof IGetUserInfo.IGetClassRoomUserInfo) {
                mUserInfo.defaultSelectedPageId = ((IGetUserInfo.IGetClassRoomUserInfo) iGetUserInfo).getDefaultPageId();
            }
        }
        // The shared instance itself is returned, so callers that change it change what every
        // later getter sees; clone gives a detached copy.
        return mUserInfo;
    }

    /**
     * Runs the same refresh steps as getUserInfo, then returns just the token; "" comes back only
     * when no UserInfo exists.
     */
    public String getUserToken() {
        if (mUserInfo == null) {
            return "";
        }
        IGetUserInfo iGetUserInfo = mGetUserMap.get(mUserInfo.bizType.getId());
        if (iGetUserInfo != null) {
            if (TextUtils.isEmpty(mUserInfo.userToken) || TextUtils.isEmpty(mUserInfo.bduss)) {
                mUserInfo.userToken = iGetUserInfo.getUserToken();
                mUserInfo.bduss = iGetUserInfo.getUserBDUSS();
            }
            if (iGetUserInfo instanceof IGetUserInfo.IGetCollegesUserInfo) {
                mUserInfo.hasSchedule = ((IGetUserInfo.IGetCollegesUserInfo) iGetUserInfo).hasSchedule();
                mUserInfo.isServiceExpired = ((IGetUserInfo.IGetCollegesUserInfo) iGetUserInfo).hasServiceExpired();
            }
            if (iGetUserInfo instanceof IGetUserInfo.IGetClassRoomUserInfo) {
                mUserInfo.defaultSelectedPageId = ((IGetUserInfo.IGetClassRoomUserInfo) iGetUserInfo).getDefaultPageId();
            }
        }
        return mUserInfo.userToken;
    }

    /**
     * Same refresh as getUserInfo, returning only the BDUSS.
     */
    public String getBDUSS() {
        if (mUserInfo == null) {
            return "";
        }
        IGetUserInfo iGetUserInfo = mGetUserMap.get(mUserInfo.bizType.getId());
        if (iGetUserInfo != null) {
            if (TextUtils.isEmpty(mUserInfo.userToken) || TextUtils.isEmpty(mUserInfo.bduss)) {
                mUserInfo.userToken = iGetUserInfo.getUserToken();
                mUserInfo.bduss = iGetUserInfo.getUserBDUSS();
            }
            if (iGetUserInfo instanceof IGetUserInfo.IGetCollegesUserInfo) {
                mUserInfo.hasSchedule = ((IGetUserInfo.IGetCollegesUserInfo) iGetUserInfo).hasSchedule();
                mUserInfo.isServiceExpired = ((IGetUserInfo.IGetCollegesUserInfo) iGetUserInfo).hasServiceExpired();
            }
            if (iGetUserInfo instanceof IGetUserInfo.IGetClassRoomUserInfo) {
                mUserInfo.defaultSelectedPageId = ((IGetUserInfo.IGetClassRoomUserInfo) iGetUserInfo).getDefaultPageId();
            }
        }
        return mUserInfo.bduss;
    }

    /**
     * The copy is taken under the lock and the callbacks run outside it, so a listener that blocks
     * or re-registers does not hold the list's monitor.
     */
    private void notifyUserInfoChanged() {
        List<IUserInfoListener> temp;
        synchronized (mUserInfoListeners) {
            temp = new ArrayList<>(mUserInfoListeners);
        }
        for (IUserInfoListener listener : temp) {
            listener.onGetUserInfo();
        }
    }

    private void notifyUserLogin() {
        List<ILoginListener> temp;
        synchronized (mLoginListeners) {
            temp = new ArrayList<>(mLoginListeners);
        }
        for (ILoginListener listener : temp) {
            listener.onLogin();
        }
    }

    private void notifyUserLogout() {
        List<ILoginListener> temp;
        synchronized (mLoginListeners) {
            temp = new ArrayList<>(mLoginListeners);
        }
        for (ILoginListener listener : temp) {
            listener.onLogout();
        }
    }

    /**
     * Adding the same listener twice keeps two entries, so it is notified twice; unregister
     * removes one occurrence.
     */
    public void registerUserInfoListener(IUserInfoListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (mUserInfoListeners) {
            mUserInfoListeners.add(listener);
        }
        // The immediate callback runs on the registering thread, not on the broadcast thread.
        if (hasUserInfo()){
            listener.onGetUserInfo();
        }
    }

    public void unregisterUserInfoListener(IUserInfoListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (mUserInfoListeners) {
            mUserInfoListeners.remove(listener);
        }
    }

    /**
     * Mirrors registerUserInfoListener, replaying onLogin when a user is already present.
     */
    public void registerLoginListener(ILoginListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (mLoginListeners) {
            mLoginListeners.add(listener);
        }
        if (hasUserInfo()){
            listener.onLogin();
        }
    }

    public void unregisterLoginListener(ILoginListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (mLoginListeners) {
            mLoginListeners.remove(listener);
        }
    }

    /**
     * Non-static so it can call the outer notify methods directly.
     */
    class LoginReceiver extends BroadcastReceiver {
        static final String ACTION_USER_LOGIN = "com.baidu.eduai.action.LOGIN";
        static final String ACTION_USER_LOGOUT = "com.baidu.eduai.action.LOGOUT";
        static final String ACTION_USER_INFO_UPDATE = "com.baidu.eduai.action.USER_INFO_UPDATE";
        private Context mContext;
        private LocalBroadcastManager mLocalBroadcastManager;

        public LoginReceiver(Context context) {
            // Holds the application context, so the receiver keeps no Activity alive.
            mContext = context.getApplicationContext();
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        }

        void registerSelf() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_USER_INFO_UPDATE);
            intentFilter.addAction(ACTION_USER_LOGOUT);
            intentFilter.addAction(ACTION_USER_LOGIN);
            // Registered through LocalBroadcastManager, so only broadcasts sent through that
            // manager inside this app arrive here.
            mLocalBroadcastManager.registerReceiver(this, intentFilter);
        }

        void removeSelf() {
            mLocalBroadcastManager.unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.i("---->>>login-receiver onReceive() called action:" + action);
            if (action != null) {
                switch (action) {
                    case ACTION_USER_INFO_UPDATE:
                        // getUserInfo refreshes from the provider before the type is saved, so the
                        // next construction restores this business type.
                        AppPrefsUtil.saveLastLoginSuccessType(getInstance().getUserInfo().bizType.getId());
                        notifyUserInfoChanged();
                        break;
                    case ACTION_USER_LOGIN:
                        notifyUserLogin();
                        break;
                    case ACTION_USER_LOGOUT:
                        Logger.t(TAG).normalLog("--->>onLogout<<---");
                        // With the saved type cleared, a freshly built instance starts as COMMON.
                        AppPrefsUtil.clearLastLoginSuccessType();
                        notifyUserLogout();
                        break;
                }
            }
        }
    }

    public interface IUserInfoListener {
        void onGetUserInfo();
    }

    public interface ILoginListener {
        void onLogin();

        void onLogout();
    }
}
