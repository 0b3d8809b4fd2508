/*
 * Shows the SapiWebView "forgot password" page under a title bar and closes once it finishes or
 * the password has been changed. Back, from the page or from the title view, steps through the web
 * view's history before closing the activity.
 */
package com.baidu.eduai.k12.login.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.baidu.eduai.k12_login.R;
import com.baidu.sapi2.SapiWebView;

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
        // The page's own back request takes the same path as the title back view.
        sapiWebView.setOnBackCallback(new SapiWebView.OnBackCallback() {
            @Override
            public void onBack() {
                goBack();
            }

        });
        sapiWebView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {
            @Override
            public void onFinish() {
                finish();
            }
        });

        //设置修改密码回调
        sapiWebView.setChangePwdCallback(new SapiWebView.ChangePwdCallback() {
            @Override
            public void onSuccess() {
                Toast.makeText(ForgetPwdActivity.this, R.string.sapi_change_pwd_success, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        // Loaded after all callbacks are registered, so none of them is missed.
        sapiWebView.loadForgetPwd();
    }

    public void onClick(View view) {
        if (view.getId() == R.id.title_left_lv) {
            goBack();
        }
    }

    /**
     * The web view's page history is walked back first, and the activity closes only when none is
     * left.
     */
    private void goBack() {
        if (sapiWebView.canGoBack()) {
            sapiWebView.goBack();
        } else {
            finish();
        }
    }

}
