/*
 * Hosts the account SDK's forgot-password web page inside a screen with a title bar. onCreate
 * inflates the layout, and initWebView finds the SapiWebView, applies the shared setup and
 * registers every callback before loadForgetPwd starts the page. The page's own back request and
 * the title bar's back button both go through handleBack, which steps back in web history before
 * it closes the activity.
 */
package com.baidu.eduai.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.OnClick;
import butterknife.Optional;

import com.baidu.eduai.R;
import com.baidu.eduai.utils.WebViewHelper;
import com.baidu.sapi2.SapiWebView;

public class ForgetPwdActivity extends SuperActivity {
    private SapiWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sapi_webview_with_title_bar);

        initWebView();
    }

    protected void initWebView() {
        webView = (SapiWebView) findViewById(R.id.sapi_webview);
        WebViewHelper.setupWebView(this, webView);
        webView.setOnBackCallback(new SapiWebView.OnBackCallback() {

            @Override
            public void onBack() {
                handleBack();
            }
        });
        webView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {

            @Override
            public void onFinish() {
                finish();
            }
        });

        // A successful password change shows a short confirmation toast and then closes the
        // screen.
        webView.setChangePwdCallback(new SapiWebView.ChangePwdCallback() {
            @Override
            public void onSuccess() {
                Toast.makeText(ForgetPwdActivity.this, R.string.sapi_change_pwd_success, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        webView.loadForgetPwd();
    }

    @Override
    @OnClick({R.id.title_left_lv})
    @Optional
    public void onClick(View v) {
        // Only the title bar's back button triggers back handling; clicks from any other id are
        // ignored.
        if (v.getId() == R.id.title_left_lv) {
            handleBack();
        }
    }

    /**
     * With one earlier page in the web history, the first press returns to that page. The next
     * press finds no history and closes the activity.
     */
    private void handleBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
