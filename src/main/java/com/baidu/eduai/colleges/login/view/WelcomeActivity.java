/*
 * Welcome screen that waits 2 seconds, refreshes the auth token with the server if the cached one
 * needs it, and then routes the user. Routing reads the cached user and login state to open the
 * main page, open the personal info page, or fade in a login button. The login button opens
 * LoginActivity and finishes this screen. If the token refresh fails, the user is logged out and
 * sent to the login page. The back key sends the task to the background instead of closing the
 * screen.
 */
package com.baidu.eduai.colleges.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.baidu.eduai.colleges.login.model.LoginInfo;
import com.baidu.eduai.colleges.login.model.UserInfo;
import com.baidu.eduai.colleges.login.net.LoginInterface;
import com.baidu.eduai.colleges.login.util.LoginRequestHelper;
import com.baidu.eduai.colleges.login.util.UserInfoUtil;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;
import com.baidu.eduai.university_login.R;

import java.util.Map;

import retrofit2.Call;

public class WelcomeActivity extends Activity implements View.OnClickListener {

    private Button mLoginButton;

    private RelativeLayout mLoginLayout;

    private RelativeLayout mRoot;
    /**
     * Starts this activity from any Context with a plain explicit intent.
     */
    public static void startSelf(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea_colleges_login_layout_welcome);
        initView();

        // Posted on the root view so syncToken runs on the main thread 2000 ms after creation.
        mRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                syncToken();
            }
        }, 2000);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initView() {
        mLoginButton = (Button) findViewById(R.id.loginButton);
        mLoginButton.setOnClickListener(this);

        mLoginLayout = (RelativeLayout) findViewById(R.id.relativeLayout);

        mRoot = (RelativeLayout) findViewById(R.id.guide_root);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loginButton) {
            gotoLoginActivity();
        }
    }

    /**
     * 跳转至登录界面，并销毁该welcome页面。
     */
    public void gotoLoginActivity() {
        // Passes the string "WELCOME" to LoginActivity.actionView, then finishes so back from
        // login does not return here.
        startActivity(LoginActivity.actionView(this, "WELCOME"));
        finish();
    }


    /**
     * 跳转到主页
     */
    public void gotoMainActivity() {
        // An implicit intent that opens whichever activity declares this action; openMainPage
        // finishes this screen afterwards.
        Intent intent = new Intent("com.baidu.eduai.action.HOME");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        startActivity(intent);
    }

    /**
     * 进行自动登录的准备工作，去服务器刷新token
     *
     */
    private void syncToken() {
        // When a refresh is needed, routing waits for the network callback; otherwise it happens
        // at once.
        if (UserContext.getUserContext().needRefreshToken()) {
            refreshToken(UserContext.userToken, UserContext.refreshToken);
        } else {
            gotoNextActivity();
        }
    }

    /**
     * 进行下一步操作：进入主页面或进入登陆页面
     */
    public void gotoNextActivity() {
        // Routing order: no user shows the login button; verified opens main; logged in with a
        // valid phase opens main; logged in with an invalid phase opens the personal info page;
        // anything else shows the login button.
        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        if (userInfo == null) {
            showLoginButton();
        } else {
            boolean isVerified = UserContext.getUserContext().isVerified();
            boolean isLogin = UserContext.getUserContext().isLogin();
            if (isVerified) {
                openMainPage();
            } else if (isLogin) {
                if (UserInfoUtil.isPhaseIDValid(userInfo)) {
                    openMainPage();
                } else {
                    UserContext.getUserContext().openPersonalInfoPage();
                    finish();
                }
            } else {
                showLoginButton();
            }
        }
    }

    void openMainPage() {
        // Asks UserContext to sync user info (with true) before moving to the main page.
        UserContext.getUserContext().syncUserInfo(true);
        gotoMainActivity();
        finish();
    }

    /**
     * 显示登陆界面
     */
    private void showLoginButton() {
        // The layout starts hidden, so its alpha is raised to 1 before the slide-in animation
        // plays.
        mLoginLayout.setAlpha(1.0f);
        AnimationSet inAnimSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.welcome_push_in);
        mLoginLayout.startAnimation(inAnimSet);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is consumed (returns true) and only moves the task to the background; other keys
        // get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;

    }

    private void refreshToken(String token, String refreshToken) {
        Map<String, String> headerMap = LoginRequestHelper.commonRequestHeader();
        Map<String, String> params = LoginRequestHelper.commonRequestBody();
        params.put("token", token);
        params.put("refreshToken", refreshToken);
        // The signature is computed over the parameters before api_sign is added, so it does not
        // cover itself; adding it first would change the signed set.
        String sign = SignatureHelper.eduaiSign(params);
        params.put("api_sign", sign);
        LoginInterface service = EduAiRetrofitHelper.newRetrofitService(
                "https://eduai.example", LoginInterface.class);
        Call<DataResponseInfo<LoginInfo>> call = service.refreshToken(headerMap,
                ParamsUtils.getJsonRequestBody(params));
        call.enqueue(new DataResponseCallback<LoginInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<LoginInfo>> call, DataResponseInfo<LoginInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                // Token, refresh token and expiry are all stored before routing, so the decision
                // uses the refreshed session.
                UserContext.getUserContext().setUserToken(dataRsp.data.token);
                UserContext.getUserContext().setRefreshToken(dataRsp.data.refreshToken);
                UserContext.getUserContext().setTokenExpireTime(dataRsp.data.expires);
                gotoNextActivity();
            }

            @Override
            public void onError(Call<DataResponseInfo<LoginInfo>> call, DataResponseInfo<LoginInfo> errorRsp) {
                super.onError(call, errorRsp);
                // A server error and a transport failure (below) are handled the same way: the
                // session is cleared and the login page opened.
                UserContext.getUserContext().logOut();
                UserContext.getUserContext().openLoginPage();
            }

            @Override
            public void onFailure(Call<DataResponseInfo<LoginInfo>> call, ResponseException ex) {
                super.onFailure(call, ex);
                UserContext.getUserContext().logOut();
                UserContext.getUserContext().openLoginPage();
            }
        });
    }

}
