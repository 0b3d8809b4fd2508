/*
 * User state whose one override, launchApp, opens the login screen with "WELCOME", as the base
 * class does.
 */
package com.baidu.state;

import android.content.Context;

import com.baidu.eduai.login.LoginActivity;

public class LogoutState extends AbstractState {

    public LogoutState() {
    }

    protected void launchApp(Context context) {
        context.startActivity(LoginActivity.actionView(context, "WELCOME"));
    }

}
