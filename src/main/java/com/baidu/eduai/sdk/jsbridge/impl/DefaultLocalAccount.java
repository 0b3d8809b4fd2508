/*
 * Handles account calls from web pages: both login requests open the native login page on the UI
 * thread. geneDidSave asks the user context to sync user info and shows a short toast. The
 * third-party credentials are accepted but not passed on, so that request opens the same page as
 * the plain login.
 */
package com.baidu.eduai.sdk.jsbridge.impl;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.baidu.eduai.login.UserContext;
import com.baidu.eduai.sdk.jsbridge.na.ILocalAccount;

public class DefaultLocalAccount implements ILocalAccount {

    Context mContext;
    WebView mWebView;

    Activity mActivity;

    public DefaultLocalAccount(Context ctx, WebView webView){
        mContext = ctx;
        mWebView = webView;
        // The cast means the context passed in must be an Activity, or construction fails with
        // ClassCastException.
        mActivity = (Activity)ctx;
    }

    @JavascriptInterface
    @Override
    public void showBaiduLogin(final Activity activity) {

        // JavascriptInterface methods run off the UI thread, so opening the page is posted to the
        // given activity.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserContext userContext = UserContext.getUserContext();
                userContext.openLoginPage();
            }
        });
    }

    @JavascriptInterface
    @Override
    public void loginThirdParty(final Activity activity, String name, String password, String orgName, String orgTag, String orgId) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserContext userContext = UserContext.getUserContext();
                userContext.openLoginPage();
            }
        });
    }

    @JavascriptInterface
    @Override
    public void logout() {

    }

    @Override
    public void geneDidSave() {
        Log.i("web", "-----------call web geneDidSave");
        UserContext userContext = UserContext.getUserContext();
        userContext.syncUserInfo();
        Toast.makeText(mContext,"刷新用户数据中...", Toast.LENGTH_SHORT).show();
    }

}
