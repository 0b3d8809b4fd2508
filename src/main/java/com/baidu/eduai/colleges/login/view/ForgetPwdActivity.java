/*
 * Activity showing the SapiWebView forget-password page under a title bar. The web view's back
 * callback and the title's back button both go to goBack. That method steps back through the web
 * history and finishes only when no history is left. The finish callback closes the page directly.
 * A successful password change shows a toast and then closes it.
 */
package com.baidu.eduai.colleges.login.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.baidu.eduai.university_login.R;
import com.baidu.sapi2.SapiWebView;

/**
 * 忘记密码页面
 */
public class ForgetPwdActivity extends Activity {
    private SapiWebView sapiWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sapi_webview_with_title_bar);
        setupViews();
    }

    protected void setupViews() {
        sapiWebView = (SapiWebView) findViewById(R.id.sapi_webview);
        SapiWebViewUtil.addCustomView(this, sapiWebView);

        sapiWebView.setOnBackCallback(new SapiWebView.OnBackCallback() {
            @Override
            public void onBack() {
                goBack();
            }
        });
        // All callbacks are registered before loadForgetPwd, so events raised by the loaded page
        // have handlers.
        sapiWebView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {
            @Override
            public void onFinish() {
                finish();
            }
        });
        sapiWebView.setChangePwdCallback(new SapiWebView.ChangePwdCallback() {
            @Override
            public void onSuccess() {
                Toast.makeText(ForgetPwdActivity.this, R.string.sapi_change_pwd_success, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        sapiWebView.loadForgetPwd();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.title_left_lv) {
            goBack();
        }
    }

    /**
     * For example, after two in-page navigations, two back presses step back through the web
     * history and the third closes the activity.
     */
    private void goBack() {
        if (sapiWebView.canGoBack()) {
            sapiWebView.goBack();
        } else {
            finish();
        }
    }
}
