/*
 * Base for the user states: each instance takes the application context when constructed, every
 * UserState action defaults to doing nothing, and launchApp starts the login screen with the
 * "WELCOME" argument.
 */
package com.baidu.state;

import android.content.Context;

import com.baidu.eduai.login.LoginActivity;
import com.baidu.skeleton.app.BaseApplication;

public abstract class AbstractState implements UserState {

    protected Context mContext;

    AbstractState() {
        mContext = BaseApplication.Context();
    }

    public void onEnterState() {};

    protected void openLoginActivity(Context context) {};

    public void setPageFavorite() {}

    public void setDocFavourite() {}

    public void fillUserInfo(Context context) {}

    public void downloadDoc(Context context, String docId) {}

    protected void launchApp(Context context) {
        context.startActivity(LoginActivity.actionView(context, "WELCOME"));
    }

}
