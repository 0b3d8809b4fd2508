/*
 * Hosts the passport web login in a SapiWebView and adapts the title bar to where the page was
 * opened from. onCreate reads the from extra, defaulting to WELCOME, creates and starts
 * LoginPagePresenter, then hands the web view to the presenter and loads the login form. In the
 * WELCOME flow, a passport login success triggers an edu account login through the presenter, and
 * the right title control switches to school account login. From any other origin the title reads
 * as account binding and that control is hidden. Presenter outcomes arrive through the callbacks
 * below: failures show toasts, and a user info success finishes the activity.
 */
package com.baidu.eduai.k12.login.view;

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

import com.baidu.eduai.k12.login.LoginPageContract;
import com.baidu.eduai.k12.login.model.BindInfo;
import com.baidu.eduai.k12.login.model.LoginInfo;
import com.baidu.eduai.k12.login.presenter.LoginPagePresenter;
import com.baidu.eduai.k12.login.util.PreferencesImpl;
import com.baidu.eduai.k12_login.R;
import com.baidu.eduai.sdk.http.constant.ResponseCodeEnum;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.sapi2.SapiWebView;

public class LoginActivity extends Activity implements LoginPageContract.View, View.OnClickListener {

    private RelativeLayout mAccountTv;
    private TextView mTitle;
    private View mBackTv;
    private SapiWebView sapiWebView;
    private LoginPageContract.Presenter mPresenter;

    private String from;

    public static void startSelf(Context context, String from) {
        Intent intent = actionView(context, from);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this page; the origin
     * travels in the from extra that onCreate reads.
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
        // A missing or empty extra is treated as the welcome flow, which enables the school login
        // link and sends back presses to the identity guide.
        if (TextUtils.isEmpty(from)) {
            from = IntentConstants.INTENT_FROM_WELCOME;
        }
        setContentView(R.layout.sapi_webview);
        // The presenter must exist before setupViews, because setupViews hands the web view to it.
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
        // The presenter's authorization listener is bound before loadLogin starts loading the
        // form.
        mPresenter.onBindAuthorizationListener(sapiWebView);
        sapiWebView.loadLogin();
        // 关联右上角大百度账号的文字和点击跳转
        mAccountTv = (RelativeLayout) findViewById(R.id.title_right_lv);
        if (IntentConstants.INTENT_FROM_WELCOME.equals(from)) {
            mAccountTv.setOnClickListener(this);
        } else {
            mAccountTv.setVisibility(View.GONE);
            mTitle = (TextView) findViewById(R.id.title_center_tv);
            mTitle.setText(getString(R.string.bind_account));
        }
        // 关联后退事件
        mBackTv = findViewById(R.id.title_left_lv);
        mBackTv.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In the welcome flow, back opens the identity guide before this activity finishes;
            // other origins just close. Returning true consumes the key, so the default back
            // handling does not also run.
            if (IntentConstants.INTENT_FROM_WELCOME.equals(from)) {
                openIdentityGuideActivity();
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.title_right_lv) {
            // 清除上次登录方式并打开学校账号登录页
            PreferencesImpl.getInstance().putString(this, "eduai_frame_last_login_type", "");
            UserContext.getUserContext().openSchoolLoginPage();
            finish();
        } else if (viewId == R.id.title_left_lv) {
            if (IntentConstants.INTENT_FROM_WELCOME.equals(from)) {
                openIdentityGuideActivity();
            }
            finish();
        }
    }

    private void openIdentityGuideActivity() {
        Intent intent = new Intent();
        // Targets the guide activity by explicit package and class name instead of a class
        // reference, with NEW_TASK as in actionView.
        ComponentName componentName = new ComponentName("com.baidu.eduai",
                "com.baidu.eduai.frame.splash.IdentityGuideActivity");
        intent.setComponent(componentName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Detaches the web view from its parent and clears its children before destroy(), then
        // nulls the field.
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
        // Returns null; this activity supplies no separate root view.
        return null;
    }

    @Override
    public void onPassportLoginSuccess() {
        // Only the welcome flow continues to an edu account login; for other origins this callback
        // does nothing.
        if(IntentConstants.INTENT_FROM_WELCOME.equals(from)) {
            mPresenter.onLoginEduAccount();
        }
    }

    @Override
    public void onForgetPwd() {
        Intent intent  = new Intent(this,ForgetPwdActivity.class);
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

    @Override
    public void onLoginEduAccountError(DataResponseInfo<LoginInfo> errorRsp) {
        // Picks the toast by error code: user not found uses the enum's own message, a wrong
        // password uses the server's errmsg, and any other code shows a generic server error
        // string.
        if (ResponseCodeEnum.USER_NOT_EXIST.code() == errorRsp.error) {
            Toast.makeText(this, ResponseCodeEnum.USER_NOT_EXIST.message(), Toast.LENGTH_SHORT).show();
        } else if (ResponseCodeEnum.PASSWORD_ERROR.code() == errorRsp.error) {
            Toast.makeText(this, errorRsp.errmsg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(R.string.login_server_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoginEduAccountFailure() {
        // The no-response case gets a network message, unlike onLoginEduAccountError, which
        // carries a server response.
        Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * 绑定账号成功，登录成功
     */
    @Override
    public void onGetUserInfoSuccess() {
        finish();
    }

    @Override
    public void onGetUserInfoError() {
        // The same callback serves both flows, so the message reads as a login server error for
        // welcome and as a bind failure otherwise.
        if(IntentConstants.INTENT_FROM_WELCOME.equals(from)){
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
