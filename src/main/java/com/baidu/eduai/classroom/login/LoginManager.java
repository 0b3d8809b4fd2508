/*
 * Routes a local broadcast that asks for classroom login either to the login page or to the main
 * screen, depending on whether a session and a user record are both stored. init must run before
 * registerSelf or removeSelf, because it creates the manager and receiver those two use. When the
 * user is already known, the receiver also starts a background user sync and, near session expiry,
 * a token refresh whose result is saved back through ClassRoomLoginDataRepository.
 */
package com.baidu.eduai.classroom.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.eduai.classroom.home.common.ILoadDataCallback;
import com.baidu.eduai.classroom.login.data.ClassRoomLoginDataRepository;
import com.baidu.eduai.classroom.login.model.ClassRoomSessionInfo;
import com.baidu.eduai.classroom.login.view.ClassRoomLoginPageActivity;
import com.baidu.eduai.frame.app.MainActivity;
import com.baidu.eduai.logger.Logger;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

public class LoginManager {
    /**
     * Package-private, so only code in this package can name the action; registerSelf filters on
     * this action alone.
     */
    static final String ACTION_CLASSROOM_LOGIN = "com.baidu.eduai.classroom.action.START_LOGIN";

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile LoginManager sInstance = null;

    private Context mContext;

    private LocalBroadcastManager mLocalBroadcastManager;

    private LoginReceiver mReceiver;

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

    private LoginManager() {
    }

    public void init(Context context) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // an Activity; this is also why the activity starts below need FLAG_ACTIVITY_NEW_TASK.
        mContext = context.getApplicationContext();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);

        mReceiver = new LoginReceiver();
    }

    public void registerSelf() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CLASSROOM_LOGIN);

        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
    }

    public void removeSelf() {
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }

    public class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            Logger.i("LoginManager###onReceive###action:" + action);

            if (ACTION_CLASSROOM_LOGIN.equals(action)) {
                // Both the session and the user record must be present, read from memory or
                // preferences, to skip the login page; either one being null sends the user to log
                // in.
                if (ClassRoomLoginDataRepository.getInstance()
                                                .getStoreSessionInfo() == null
                        || ClassRoomLoginDataRepository.getInstance()
                                                       .getStoreUserInfo() == null) {
                    goLogin(mContext);
                } else {
                    goHome(mContext);

                    // Runs in the background with no callback; syncUserInfo itself stores the
                    // fetched user.
                    ClassRoomLoginDataRepository.getInstance()
                                                .syncUserInfo(null);

                    // Refreshes only inside the last day before expiry and only while the session
                    // is still valid. With expires 3600 seconds ahead, both checks pass. With
                    // expires 10 seconds in the past, isExpiresSessionInfo is true and no refresh
                    // is sent.
                    if (ClassRoomLoginDataRepository.getInstance()
                                                    .needRefreshSessionInfo() &&
                            !ClassRoomLoginDataRepository.getInstance()
                                                         .isExpiresSessionInfo()) {
                        ClassRoomLoginDataRepository.getInstance()
                                                    .refreshSessionInfo(new ILoadDataCallback<DataResponseInfo<ClassRoomSessionInfo>>() {
                                                        @Override
                                                        public void onLoadedSuccess(
                                                                DataResponseInfo<ClassRoomSessionInfo> data) {
                                                            // The repository's refreshSessionInfo only forwards
                                                            // the response, so the new session must be stored
                                                            // here to reach memory and preferences.
                                                            ClassRoomLoginDataRepository.getInstance()
                                                                                        .saveSessionInfo(
                                                                                                data.data);
                                                        }

                                                        @Override
                                                        public void onLoadedFailed(
                                                                DataResponseInfo<ClassRoomSessionInfo> data) {

                                                        }
                                                    });
                    }
                }
            }

        }

        public void goLogin(Context context) {
            Intent intent = new Intent(context, ClassRoomLoginPageActivity.class);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Needed because the context used is the application context, which has no task of its
            // own to launch into.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        private void goHome(Context context) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
