/*
 * Login screen built on SapiWebView. onCreate reads the "from" extra, defaulting to the welcome
 * tag, then creates and starts LoginPagePresenter. Next, setupViews binds the presenter's
 * authorization listener to the web view and loads the login page. The "from" value picks the
 * flow. From welcome, a passport login goes on to onLoginEduAccount, the right title button
 * switches to school login, and back returns to the identity guide. From any other source, the
 * right button is hidden, the title becomes the bind-account text, and a passport login calls
 * onBindUserInfo. Only onGetUserInfoSuccess closes the screen after a login.
 */
package com.baidu.eduai.colleges.login.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.eduai.colleges.login.LoginPageContract;
import com.baidu.eduai.colleges.login.model.BindInfo;
import com.baidu.eduai.colleges.login.model.LoginInfo;
import com.baidu.eduai.colleges.login.presenter.LoginPagePresenter;
import com.baidu.eduai.colleges.login.util.PreferencesImpl;
import com.baidu.eduai.sdk.http.constant.ResponseCodeEnum;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.university_login.R;
import com.baidu.sapi2.SapiWebView;

public class LoginActivity extends Activity implements LoginPageContract.View, View.OnClickListener {

    private RelativeLayout mAccountTv;

    /**
     * Read once in onCreate; every later branch compares it only with INTENT_FROM_WELCOME.
     */
    private String from;

    private LoginPageContract.Presenter mPresenter;

    private SapiWebView sapiWebView;
    private View mBackTv;
    private TextView mTitle;

    public static void startSelf(Context context, String from) {
        Intent intent = actionView(context, from);
        context.startActivity(intent);
    }

    /**
     * Returns the intent without starting it, so callers can launch it themselves; startSelf uses
     * it directly.
     */
    public static Intent actionView(Context context, String from) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", from);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        from = getIntent().getStringExtra("from");
        if (TextUtils.isEmpty(from))
            from = IntentConstants.INTENT_FROM_WELCOME;

        setContentView(R.layout.sapi_webview);
        // Must run before setupViews, which calls mPresenter.onBindAuthorizationListener.
        initPresenter();
        setupViews();
    }

    private void initPresenter() {

        mPresenter = new LoginPagePresenter(this, this);
        mPresenter.start();
    }

    protected void setupViews() {
        sapiWebView = (SapiWebView) findViewById(R.id.sapi_webview);
        SapiWebViewUtil.addCustomView(this, sapiWebView);

        // Bound before loadLogin, so events from the loaded page reach the presenter.
        mPresenter.onBindAuthorizationListener(sapiWebView);

        sapiWebView.loadLogin();

        // 账号登录功能
        mAccountTv = (RelativeLayout) findViewById(R.id.title_right_lv);
        if (IntentConstants.INTENT_FROM_WELCOME.equals(from)) {
            mAccountTv.setOnClickListener(this);
        } else {
            mAccountTv.setVisibility(View.GONE);
            mTitle = (TextView) findViewById(R.id.title_center_tv);
            mTitle.setText(getString(R.string.bind_account));
        }

        // 返回功能
        mBackTv = findViewById(R.id.title_left_lv);
        mBackTv.setOnClickListener(this);
    }

    /**
     * The back key is always consumed. From welcome, it opens the identity guide before finishing.
     * Unlike the title back button, it neither clears the stored login type nor logs out.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isProcessed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (IntentConstants.INTENT_FROM_WELCOME.equals(from)) {
                openIdentityGuideActivity();
            }
            finish();
            isProcessed = true;
        } else {
            isProcessed = super.onKeyDown(keyCode, event);
        }
        return isProcessed;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Hands off to the school login page and closes this one.
        if (id == R.id.title_right_lv) {
            UserContext.getUserContext().openSchoolLoginPage();
            finish();
        } else if (id == R.id.title_left_lv) {
            // From welcome, the stored last login type is cleared to an empty string and the user
            // is logged out before the guide opens. In every case the screen then finishes.
            if (IntentConstants.INTENT_FROM_WELCOME.equals(from)) {
                PreferencesImpl.getInstance().putString(this, "eduai_frame_last_login_type", "");
                UserContext.getUserContext().logOut();
                openIdentityGuideActivity();
            }

            finish();
        }
    }

    /**
     * Launched by explicit package and class name, with FLAG_ACTIVITY_NEW_TASK.
     */
    private void openIdentityGuideActivity() {
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.baidu.eduai","com.baidu.eduai.frame.splash.IdentityGuideActivity");
        intent.setComponent(comp);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The web view is detached from its parent before destroy, and the field is nulled so a
     * repeated call skips this block.
     */
    @Override
    protected void onDestroy() {
        if (sapiWebView != null) {
            ((ViewGroup) sapiWebView.getParent()).removeView(sapiWebView);
            sapiWebView.removeAllViews();
            sapiWebView.destroy();
            sapiWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(ILoginPresenter presenter) {

    }

    @Override
    public View getView() {
        return null;
    }

    /**
     * Chooses the next step by entry point: an account login for welcome, or binding user info for
     * any other source.
     */
    @Override
    public void onPassportLoginSuccess() {
        if (IntentConstants.INTENT_FROM_WELCOME.equals(from)) {
            mPresenter.onLoginEduAccount();

        } else {
            // 走的是我的，绑定用户信息的逻辑
            mPresenter.onBindUserInfo();
        }
    }

    @Override
    public void onForgetPwd() {
        Intent intent = new Intent(this, ForgetPwdActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBindUserInfoSuccess() {

    }

    @Override
    public void onBindUserInfoFail() {
        Toast.makeText(this, "绑定失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBindUserInfoError(DataResponseInfo<BindInfo> errorRsp) {
        Toast.makeText(this, errorRsp.errmsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoginEduAccountSuccess() {

    }

    /**
     * Unlike the dean-office fragment, only PASSWORD_ERROR shows the server's errmsg here; every
     * unlisted code shows the generic server error.
     */
    @Override
    public void onLoginEduAccountError(DataResponseInfo<LoginInfo> errorRsp) {
        if (ResponseCodeEnum.USER_NOT_EXIST.code() == errorRsp.error) {
            Toast.makeText(this, ResponseCodeEnum.USER_NOT_EXIST.message(),
                    Toast.LENGTH_SHORT).show();
        } else if (ResponseCodeEnum.PASSWORD_ERROR.code() == errorRsp.error) {
            Toast.makeText(this, errorRsp.errmsg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(R.string.login_server_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoginEduAccountFailure() {
        Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetUserInfoSuccess() {
        finish();
    }

    /**
     * From welcome, the failure is shown as a server error; from any other source, a fixed literal
     * message is shown instead.
     */
    @Override
    public void onGetUserInfoError() {
        if (IntentConstants.INTENT_FROM_WELCOME.equals(from)) {
            Toast.makeText(this, getString(R.string.login_server_error), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "绑定失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGetUserInfoFailure() {
        Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }
}
