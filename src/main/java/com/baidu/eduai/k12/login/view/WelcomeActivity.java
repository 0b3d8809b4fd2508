/*
 * Shows a welcome screen and decides where to go 2000 ms after creation. If UserContext says a
 * refresh is needed, it refreshes the token first, then routes by the stored user state. With no
 * user, or a user who is neither verified nor logged in, it animates in the login button. A
 * verified user goes to the home action, as does a logged-in user with a valid phase id; a
 * logged-in user without one goes to the personal info page. A failed refresh logs out and opens
 * the identity guide.
 */
package com.baidu.eduai.k12.login.view;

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

import com.baidu.eduai.k12.login.model.LoginInfo;
import com.baidu.eduai.k12.login.model.UserInfo;
import com.baidu.eduai.k12.login.net.LoginInterface;
import com.baidu.eduai.k12.login.util.LoginRequestHelper;
import com.baidu.eduai.k12.login.util.UserInfoUtil;
import com.baidu.eduai.k12_login.R;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;

import java.util.Map;

import retrofit2.Call;

public class WelcomeActivity extends Activity implements View.OnClickListener{
    private Button mLoginButton;
    private RelativeLayout mLoginLayout;
    private RelativeLayout mRoot;

    /**
     * 启动欢迎引导界面
     */
    public static void startSelf(Context context){
        Intent intent = new Intent(context,WelcomeActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea_k12_login_layout_welcome);
        initView();
        // Routing waits 2000 ms after creation; posting through the root view runs syncToken on
        // the UI thread.
        mRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                syncToken();
            }
        },2000);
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

    public void gotoLoginActivity() {
        // Finishes so that Back on the login screen does not return here.
        startActivity(LoginActivity.actionView(this,IntentConstants.INTENT_FROM_WELCOME));
        finish();
    }

    public void gotoMainActivity() {
        // Implicit intent handled by whichever activity declares this action with the default
        // category. This method does not finish; openMainPage does.
        Intent intent = new Intent("com.baidu.eduai.action.HOME");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        startActivity(intent);
    }

    private void syncToken() {
        if(UserContext.getUserContext().needRefreshToken()){
            // Reads the static token fields on UserContext; routing continues in the request
            // callback.
            refreshToken(UserContext.userToken,UserContext.refreshToken);
        }else {
            gotoNextActivity();
        }

    }

    public void gotoNextActivity(){

        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        if(userInfo == null){
            showLoginButton();
        }else{

            boolean isVerified = UserContext.getUserContext().isVerified();

            boolean isLogin = UserContext.getUserContext().isLogin();

            // Verification is checked before login state, so a verified user skips the phase-id
            // check.
            if(isVerified){
                openMainPage();
            }else if(isLogin){
                if(UserInfoUtil.isPhaseIDValid(userInfo)){
                    openMainPage();
                }else{
                    // Only this branch and openMainPage finish the activity; showLoginButton
                    // leaves it open for the button.
                    UserContext.getUserContext().openPersonalInfoPage();
                    finish();
                }
            } else {
                showLoginButton();
            }

        }

    }

    void openMainPage() {
        // Starts a user info sync before leaving for home.
        UserContext.getUserContext().syncUserInfo();
        gotoMainActivity();
        finish();
    }
    private void showLoginButton() {
        // Makes the login layout fully opaque and runs the push-in animation; the activity then
        // waits for the button click.
        mLoginLayout.setAlpha(1.0f);
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.welcome_push_in);
        mLoginLayout.startAnimation(animationSet);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the whole task to the background instead of finishing, so the welcome screen
        // is not destroyed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 刷新token
     */
    private void refreshToken(String token,String refreshToken){
        Map<String,String> headerMap = LoginRequestHelper.commonRequestHeader();

        // The body holds both tokens plus the common fields. The signature covers all of them and
        // is added as api_sign afterwards, so it does not cover itself.
        Map<String,String> paramMap = LoginRequestHelper.commonRequestBody();
        paramMap.put("token",token);
        paramMap.put("refreshToken",refreshToken);
        String eduaiSign = SignatureHelper.eduaiSign(paramMap);
        paramMap.put("api_sign",eduaiSign);

        LoginInterface mLoginInterface = EduAiRetrofitHelper.newRetrofitService("https://service.example", LoginInterface.class);

        Call<DataResponseInfo<LoginInfo>> refreshTokenCall = mLoginInterface.refreshToken(headerMap,ParamsUtils.getJsonRequestBody(paramMap));
        refreshTokenCall.enqueue(new DataResponseCallback<LoginInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<LoginInfo>> call, DataResponseInfo<LoginInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                // The new token, refresh token and expiry are stored before routing again through
                // gotoNextActivity.
                UserContext.getUserContext().setUserToken(dataRsp.data.token);
                UserContext.getUserContext().setRefreshToken(dataRsp.data.refreshToken);
                UserContext.getUserContext().setTokenExpireTime(dataRsp.data.expires);
                gotoNextActivity();
            }

            @Override
            public void onError(Call<DataResponseInfo<LoginInfo>> call, DataResponseInfo<LoginInfo> errorRsp) {
                super.onError(call, errorRsp);
                // Server errors and transport failures are handled the same way: the local login
                // is dropped and the identity guide opens, without finishing this activity.
                UserContext.getUserContext().logOut();
                UserContext.getUserContext().openIdentityGuideActivity();
            }

            @Override
            public void onFailure(Call<DataResponseInfo<LoginInfo>> call, ResponseException ex) {
                super.onFailure(call, ex);
                UserContext.getUserContext().logOut();
                UserContext.getUserContext().openIdentityGuideActivity();
            }
        });

    }
}
