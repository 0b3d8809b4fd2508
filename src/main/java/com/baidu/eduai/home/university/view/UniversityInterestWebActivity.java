/*
 * Web page for university interests that closes itself when the logged-in user's info is delivered
 * again after launch. It registers with LoginWrapper as a user-info listener in onCreate and
 * unregisters in onDestroy. actionView builds the launching intent, and startSelf uses it with an
 * empty script.
 */
package com.baidu.eduai.home.university.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.eduai.home.common.view.HomeBaseWebActivity;
import com.baidu.eduai.login.LoginWrapper;

public class UniversityInterestWebActivity extends HomeBaseWebActivity implements LoginWrapper.IUserInfoListener {

    /**
     * 是否是页面启动时的第一次获取用户信息
     * the first get user info
     */
    private boolean isFirstGetUserInfo = true;

    public static void startSelf(Context context, boolean hiddenTitleBar, String title, String url) {
        Intent intent = actionView(context, url, "", title, hiddenTitleBar);
        context.startActivity(intent);
    }

    public static Intent actionView(Context context, String url, String js, String title, boolean hiddenTitleBar) {
        Intent intent = new Intent(context, UniversityInterestWebActivity.class);

        // Extras are added only for non-empty values, while hiddenTitleBar is always put.
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        if (!TextUtils.isEmpty(js)) {
            intent.putExtra("js", js);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        intent.putExtra("hiddenTitleBar", hiddenTitleBar);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginWrapper.getInstance().registerUserInfoListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginWrapper.getInstance().unregisterUserInfoListener(this);
    }

    @Override
    public void onGetUserInfo() {
        Log.i("uweb", "-----UniversityInterestWebActivity onGetUserInfo-----");
        // The first callback after launch only clears the flag. Each later callback finishes the
        // activity.
        if (!isFirstGetUserInfo) {
            finish();
        }
        isFirstGetUserInfo = false;
    }
}
