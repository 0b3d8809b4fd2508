/*
 * Shows the welcome screen and, two seconds after creation, routes the user based on the shared
 * UserContext state. If the token needs refreshing, a signed request fetches a new token pair,
 * stores it and then routes; otherwise routing happens at once. Users with no user info or no
 * login see an animated login panel. Verified users, and logged-in users with a valid phase ID, go
 * to the home screen. Other logged-in users go to the personal info page, and a failed refresh
 * logs the user out and opens the login page.
 */
package com.baidu.eduai.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;
import com.baidu.model.LoginInfo;
import com.baidu.model.UserInfo;
import com.baidu.net.LoginInterface;
import com.baidu.util.LoginRequestHelper;
import com.baidu.util.UserInfoUtil;

import java.util.Map;

import retrofit2.Call;

public class WelcomeActivity extends SuperActivity implements OnClickListener {

    private Button mLoginButton;
    private RelativeLayout mLoginLayout;
    private RelativeLayout mRoot;

    public static void startSelf(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_welcome);
        initView();
        // The delay keeps the welcome screen on view for 2000 ms before routing; posting on the
        // root view runs syncToken on the main thread, after initView has set the fields it
        // touches.
        mRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                syncToken();
            }
        }, 2000L);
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
     * Finishes this screen before launching the login screen, so the welcome screen is not left in
     * the back stack.
     */
    public void gotoLoginActivity() {
        finish();
        startActivity(LoginActivity.actionView(this, "WELCOME"));

    }

    public void gotoMainActivity() {
        // The home screen is found through an intent filter that declares this action and the
        // default category, not through a class reference.
        Intent intent = new Intent("com.baidu.eduai.action.HOME");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        startActivity(intent);
    }

    private void syncToken() {
        // Either branch ends in gotoNextActivity: directly here, or from the success callback of
        // refreshToken.
        if (UserContext.getUserContext().needRefreshToken()) {
            refreshToken(UserContext.userToken, UserContext.refreshToken);
        } else {
            gotoNextActivity();
        }
    }

    public void gotoNextActivity() {

        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        if (userInfo == null) {
            showLoginButton();
        } else {
            // Verification is checked first; only an unverified user falls through to the login
            // and phase ID checks.
            boolean isVerified = UserContext.getUserContext().isVerified();
            boolean isLogin = UserContext.getUserContext().isLogin();
            if (isVerified) {
                openMainPage();
            } else {
                if (isLogin) {
                    if (UserInfoUtil.isPhaseIDValid(userInfo)) {
                        openMainPage();
                    } else {
                        // logged in but the profile is incomplete
                        finish();
                        UserContext.getUserContext().openPersonalInfoPage();
                    }
                } else {
                    showLoginButton();
                }
            }

        }
    }

    void openMainPage() {
        // User info is synced before this screen finishes and the home screen starts.
        UserContext.getUserContext().syncUserInfo(true);
        finish();
        gotoMainActivity();
    }

    private void showLoginButton() {
        // Alpha is forced to 1 so the login panel is visible while the welcome_push_in animation
        // runs.
        mLoginLayout.setAlpha(1.0f);
        AnimationSet as = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.welcome_push_in);
        mLoginLayout.startAnimation(as);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes Back, so the task moves to the background instead of this
            // activity being finished.
            moveTaskToBack(true);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void refreshToken(String token, String refreshToken) {
        // request a new token pair; on any failure the user is logged out
        Map<String, String> headerMap = LoginRequestHelper.commonRequestHeader();
        Map<String, String> paramMap = LoginRequestHelper.commonRequestBody();
        paramMap.put("token", token);
        paramMap.put("refreshToken", refreshToken);

        // The signature is computed after token and refreshToken are in the map but before
        // api_sign is added, so the sign does not cover itself.
        String sign = SignatureHelper.eduaiSign(paramMap);
        paramMap.put("api_sign", sign);
        LoginInterface loginInterface = EduAiRetrofitHelper.newRetrofitService("https://eduai.example", LoginInterface.class);
        Call<DataResponseInfo<LoginInfo>> call =
                loginInterface.refreshToken(headerMap, ParamsUtils.getJsonRequestBody(paramMap));
        // Callbacks arrive asynchronously; success stores the token, refresh token and expiry
        // time, then routes, while both a server error and a transport failure log out and open
        // the login page.
        call.enqueue(new DataResponseCallback<LoginInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<LoginInfo>> call, DataResponseInfo<LoginInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                UserContext.getUserContext().setUserToken(dataRsp.data.token);
                UserContext.getUserContext().setRefreshToken(dataRsp.data.refreshToken);
                UserContext.getUserContext().setTokenExpireTime(dataRsp.data.expires);

                gotoNextActivity();
            }

            @Override
            public void onError(Call<DataResponseInfo<LoginInfo>> call, DataResponseInfo<LoginInfo> errorRsp) {
                // failed to refreshToken
                super.onError(call, errorRsp);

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
