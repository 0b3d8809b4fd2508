/*
 * Hosts a web page whose launch intent carries url, js, title and hidden-title-bar extras built by
 * actionView. While it is alive, between onCreate and onDestroy, it listens for user-info events
 * from LoginWrapper. The first event is ignored and every later one closes the activity.
 */
package com.baidu.eduai.colleges.home.university.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.eduai.colleges.home.common.view.HomeBaseWebActivity;
import com.baidu.eduai.frame.login.LoginWrapper;

/**
 * 大学 H5 WebView 界面
 */
public class UniversityInterestWebActivity extends HomeBaseWebActivity implements LoginWrapper.IUserInfoListener{

    /**
     * Lets onGetUserInfo skip the first user-info event.
     */
    private boolean isFirstGetUserInfo = true;

    public static void startSelf(Context ctx, boolean isHiddenTitle, String title, String url) {
        // An empty js string is passed, so no js extra is added.
        Intent it = actionView(ctx, url, "", title, isHiddenTitle);
        ctx.startActivity(it);
    }

    public static Intent actionView(Context ctx, String url, String js, String title, boolean isHiddenTitle) {
        Intent i = new Intent(ctx, UniversityInterestWebActivity.class);
        // Empty or null strings are left out of the intent; hiddenTitleBar is always added.
        if (!TextUtils.isEmpty(url)) {
            i.putExtra("url", url);
        }
        if (!TextUtils.isEmpty(js)) {
            i.putExtra("js", js);
        }
        if (!TextUtils.isEmpty(title)) {
            i.putExtra("title", title);
        }

        i.putExtra("hiddenTitleBar", isHiddenTitle);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so callbacks arrive only while the
        // activity exists.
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
        // The first event only clears the flag; each later event finishes the activity.
        if (!isFirstGetUserInfo) {
            finish();
        }

        isFirstGetUserInfo = false;
    }
}
