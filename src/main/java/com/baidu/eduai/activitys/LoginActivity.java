/*
 * Runs the login screen. A SapiWebView shows the account SDK's login page, and a successful SDK
 * authorization is exchanged with the app's own login API for a user token. The session BDUSS,
 * that token and the login flags are then written as cookies for the app's web origin, which
 * MainActivity's web view loads. The "from" extra decides where success leads: from the welcome
 * flow it opens MainActivity, and otherwise it clears the SessionManager session and finishes.
 * Back, by key or by title button, asks a live MainActivity to refresh and then closes this
 * screen.
 */
package com.baidu.eduai.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.OnClick;
import butterknife.Optional;

import com.baidu.eduai.LoginApiManager;
import com.baidu.eduai.R;
import com.baidu.eduai.account.SessionManager;
import com.baidu.eduai.model.UserData;
import com.baidu.eduai.utils.CookieUtils;
import com.baidu.eduai.utils.WebViewHelper;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.skeleton.network.ApiCallback;
import com.baidu.skeleton.network.ApiResponse;
import com.baidu.skeleton.utils.ActivityUtils;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends SuperActivity {
    private SapiWebView webView;
    private Context activity;
    private String from;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
     * activity. The "from" extra records the entry point and is read back in onCreate.
     */
    public static Intent createIntent(Context context, String from) {
        Intent ret = new Intent(context, LoginActivity.class);
        ret.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ret.putExtra("from", from);
        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.activity = this;

        // A missing or empty extra counts as the welcome flow, so a plain start sends a successful
        // login on to MainActivity.
        this.from = getIntent().getStringExtra("from");
        if (TextUtils.isEmpty(from)) {
            from = "WELCOME";
        }

        setContentView(R.layout.sapi_webview);

        initWebView();
    }

    protected void initWebView() {
        webView = (SapiWebView) findViewById(R.id.sapi_webview);
        WebViewHelper.setupWebView(this, webView);
        // The listener is attached before loadLogin, so the result of a login on this page reaches
        // authListener.
        webView.setAuthorizationListener(authListener);
        webView.loadLogin();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        boolean handled = false;

        // The back key always leaves through returnToMain instead of walking the web history. It
        // is reported as handled so the default back behaviour does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToMain();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, e);
        }

        return handled;
    }

    @Override
    @OnClick({R.id.title_left_lv, R.id.title_right_lv})
    @Optional
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_lv) {
            returnToMain();
        } else if (v.getId() == R.id.title_right_lv) {
            // The third-party login screen receives the same "from" value as this one.
            Intent intent = new Intent(this, ThirdPartyLoginActivity.class);
            intent.putExtra("from", from);
            startActivity(intent);
        }
    }

    public void returnToMain() {
        // When no MainActivity instance is found the result is null, so the refresh is skipped and
        // only this screen closes.
        MainActivity mainActivity = (MainActivity) ActivityUtils.getActivityInstance(MainActivity.class);
        if (mainActivity != null && mainActivity instanceof MainActivity) {
            mainActivity.refreshAfterLogin();
        }

        finish();
    }

    private AuthorizationListener authListener = new AuthorizationListener() {
        @Override
        public void onSuccess() {
            // Both values come from the SDK session that the successful authorization just set.
            // bduss is final because the async callback below reads it.
            final String bduss = SapiAccountManager.getInstance().getSession().bduss;
            String uid = SapiAccountManager.getInstance().getSession().uid;
            // The server login receives the BDUSS as a cookie-style string, for example
            // "BDUSS=abc", together with the uid. The remaining fixed arguments are passed as they
            // stand.
            LoginApiManager.getApi().login("BDUSS=" + bduss, uid, 1, "Baidu").enqueue(new ApiCallback<ApiResponse<UserData>>() {
                @Override
                public void onFailure(Call<ApiResponse<UserData>> call, Throwable t) {
                    Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<ApiResponse<UserData>> call, Response<ApiResponse<UserData>> response) {
                    // Success needs both a parsed body and error code 0. A null body or any other
                    // code falls through to the failure toast.
                    if (response.body() != null && response.body().error == 0) {
                        //写入cookie
                        CookieUtils.setCookie(getApplicationContext(), "https://eduai.baidu.com/app", String.format("BDUSS=%s", bduss));
                        CookieUtils.setCookie(getApplicationContext(), "https://eduai.baidu.com/app", String.format("USERTOKEN=%s", response.body().data.userToken));
                        CookieUtils.setCookie(getApplicationContext(), "https://eduai.baidu.com/app", "ISLOGIN=1");
                        CookieUtils.setCookie(getApplicationContext(), "https://eduai.baidu.com/app", "loginType=1");
                        // equalsIgnoreCase accepts the welcome value in any letter case.
                        // MainActivity.createIntent uses clear-top, so an existing MainActivity is
                        // reused.
                        if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase("WELCOME")) {
                            startActivity(MainActivity.createIntent(LoginActivity.this, "WELCOME"));
                        } else {
                            SessionManager.clearSession();
                            finish();
                        }
                        Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public void onFailed(int errorNo, String errorMsg) {
            Toast.makeText(LoginActivity.this, String.format("登录失败(%d:%s)", errorNo, errorMsg), Toast.LENGTH_SHORT).show();
        }

        @Override
        public boolean onForgetPwd() {
            Intent intent = new Intent(LoginActivity.this, ForgetPwdActivity.class);
            startActivity(intent);
            return true;
        }
    };

    @Override
    protected void onDestroy() {
        // The web view is detached from its parent and emptied before destroy. The field is then
        // nulled so no later call reaches a destroyed view.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
