/*
 * Hosts a third-party login web page in a WebView and connects it to the native login API. The
 * page calls loginThirdParty on the "h5Party" JavaScript object, and the activity runs the request
 * asynchronously. On success it stores session cookies, then either opens the main screen or
 * closes the login flow, depending on the "from" extra. A failure is reported back to the page as
 * script. After the page calls catchBackClick, the back key goes to the page instead of closing
 * the activity, and late callbacks check webView because onDestroy nulls it.
 */
package com.baidu.eduai.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.baidu.eduai.R;
import com.baidu.eduai.ChannelUtils;
import com.baidu.eduai.LoginApiManager;
import com.baidu.eduai.utils.CookieUtils;
import com.baidu.eduai.account.SessionManager;
import com.baidu.eduai.model.UserData;
import com.baidu.eduai.jsbridge.JScriptInterface;
import com.baidu.eduai.jsbridge.JsScripts;
import com.baidu.eduai.view.BaseWebView;
import com.baidu.mobstat.StatService;
import com.baidu.skeleton.net.ApiCallback;
import com.baidu.skeleton.net.ApiResponse;
import com.baidu.skeleton.utils.ActivityUtils;
import com.baidu.skeleton.utils.NetworkUtils;

import retrofit2.Call;
import retrofit2.Response;

public class ThirdPartyLoginActivity extends SuperActivity implements View.OnClickListener {

    private BaseWebView webView;
    private RelativeLayout mainLayout;
    private RelativeLayout netErrorLayout;
    private String from;
    /**
     * Set by the page through catchBackClick and never cleared, so from then on every back key
     * press is handed to the page through backScript.
     */
    private boolean backIntercepted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The origin decides where a successful login leads; a missing or empty extra is treated
        // as "WELCOME".
        from = getIntent().getStringExtra("from");
        if (TextUtils.isEmpty(from)) {
            from = "WELCOME";
        }
        setContentView(R.layout.layout_main);
        initViews();

        StatService.bindJSInterface(this, webView);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDatabaseEnabled(true);

        // Appends " channel_" plus the ChannelUtils value to the user agent so requests from this
        // WebView carry the channel; the contains check stops the marker being added twice.
        String flag = settings.getUserAgentString();
        if (TextUtils.isEmpty(flag)) {
            flag = "";
        }
        if (!flag.contains("channel_")) {
            flag = settings.getUserAgentString() + " channel_" + ChannelUtils.getChannel(this);
        }
        settings.setUserAgentString(flag);

        webView.addJavascriptInterface(new JScriptInterface(this, webView) {
            @Override
            @JavascriptInterface
            public void loginThirdParty(String name, String password, String orgName, String orgTag, String orgId) {
                // Called from page script with the credentials and organisation fields; the result
                // arrives later in one of the two callbacks below.
                LoginApiManager.getInstance().thirdPartyLogin(
                        name, password, orgName, orgTag, orgId).enqueue(new ApiCallback<ApiResponse<UserData>>() {
                    @Override
                    public void onFailure(Call<ApiResponse<UserData>> call, Throwable t) {
                        // onDestroy nulls webView, so a failure that arrives after the activity is
                        // gone is dropped instead of touching a destroyed view.
                        if (webView != null) {
                            webView.evaluateJavascript(
                                    JsScripts.errorScript(""),
                                    null
                            );
                        }
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<UserData>> call, Response<ApiResponse<UserData>> response) {

                        // error == 0 marks success, and only then is data.userToken read. Three
                        // cookies (the token, a login flag and login type 2) are written for the
                        // site the WebView loads, so later pages see the user as logged in.
                        if (response.body() != null && response.body().error == 0) {
                            CookieUtils.setCookie(getApplicationContext(), "https://learning.example/app", String.format("USERTOKEN=%s", response.body().data.userToken));
                            CookieUtils.setCookie(getApplicationContext(), "https://learning.example/app", "ISLOGIN=1");
                            CookieUtils.setCookie(getApplicationContext(), "https://learning.example/app", "loginType=2");
                            // Coming from the welcome screen opens MainActivity and leaves this
                            // activity running. Any other origin clears the session and finishes
                            // both LoginActivity and this activity.
                            if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase("WELCOME")) {
                                startActivity(MainActivity.createIntent(ThirdPartyLoginActivity.this, "WELCOME"));
                            } else {
                                SessionManager.clearSession();
                                ActivityUtils.finishActivity(LoginActivity.class);
                                finish();
                            }
                        } else if (webView != null) {
                            // An unsuccessful response puts the server's errmsg into the page, or
                            // an empty message when there is no body.
                            webView.evaluateJavascript(
                                    JsScripts.errorScript(response.body() == null ? "" : "" + response.body().errmsg),
                                    null
                            );
                        }
                    }
                });
            }

            @Override
            @JavascriptInterface
            public void catchBackClick() {
                backIntercepted = true;
            }

        }, "h5Party");

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this same WebView and true is returned, so links
                // never leave the activity.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // The init script is injected after every finished page, including reloads from
                // the refresh button.
                view.evaluateJavascript(
                        JsScripts.initScript(getApplicationContext()),
                        null
                );
            }
        });

        // Posting queues the load until after onCreate returns, which is after the network check
        // below has set the error layout.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("https://learning.example/app/thirdlogin");
            }
        });

        updateNetErrorVisibility();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns true and hides the error layout when the network is available; otherwise it shows
     * the layout and returns false.
     */
    private boolean updateNetErrorVisibility() {
        boolean networkStatus = false;
        boolean isAvailable = NetworkUtils.isNetworkAvailable(this);
        if (isAvailable) {
            netErrorLayout.setVisibility(View.GONE);
            networkStatus = true;
        } else {
            netErrorLayout.setVisibility(View.VISIBLE);
        }
        return networkStatus;
    }

    private void initViews() {
        webView = (BaseWebView) findViewById(R.id.webView);
        mainLayout = (RelativeLayout) findViewById(R.id.main);
        netErrorLayout = (RelativeLayout) findViewById(R.id.neterror_layout);
        findViewById(R.id.refreshNetButton).setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBackPressed = false;
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // True is returned in both branches, so default back handling never runs on top of
            // finish or the page script.
            if (!backIntercepted) {
                finish();
            } else {
                webView.evaluateJavascript(
                        JsScripts.backScript(),
                        null
                );
            }
            isBackPressed = true;
        } else {
            isBackPressed = super.onKeyDown(keyCode, event);
        }
        return isBackPressed;
    }

    @Override
    protected void onDestroy() {
        // The view is detached from its parent before destroy, and the field is nulled so pending
        // login callbacks see it as gone.
        if (webView != null) {
            ((ViewGroup)webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refreshNetButton:
                // Reloads only when the check passes; otherwise the error layout stays visible.
                if (updateNetErrorVisibility()) {
                    webView.reload();
                }
                break;
            default:
                break;
        }
    }
}
