/*
 * Shows a caller-supplied web page under a title bar and can run a caller script after each page
 * load and offer a favorite toggle. createIntent packs the url, script, title and button flag into
 * extras, and onCreate reads them back before the page loads. The back key and the left title
 * button share the same back handling. The page can claim back via catchBackClick; otherwise
 * WebView history is walked before the activity closes. finish is overridden so that each close,
 * including one the page asks for through closeThisView, first calls notifyLogout on a running
 * MainActivity.
 */
package com.baidu.eduai.activitys;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.eduai.R;
import com.baidu.eduai.utils.LoginStateUtils;
import com.baidu.eduai.jsbridge.JScriptInterface;
import com.baidu.eduai.jsbridge.JsScripts;
import com.baidu.eduai.view.BaseWebView;
import com.baidu.mobstat.StatService;
import com.baidu.skeleton.utils.ActivityUtils;
import com.baidu.skeleton.utils.NetworkUtils;

/**
 * Activity used for 3rd party webview
 */

public class ThirdWebViewActivity extends SuperActivity implements View.OnClickListener {

    private BaseWebView webView;
    private RelativeLayout mainLayout;
    private RelativeLayout netErrorLayout;
    private RelativeLayout titleLeftLayout;
    private RelativeLayout titleRightLayout;
    private ImageView titleRightIcon;
    private TextView titleTextView;

    private String url;
    private String jsCode;
    private String title;
    /**
     * Favorite state shown by the right title icon; it starts false and changes only through
     * setFavorited.
     */
    private boolean favorited;
    private boolean showFavoritedBtn;
    /**
     * Set by the page through catchBackClick and never reset; after that, back presses are sent to
     * the page.
     */
    private boolean backIntercepted = false;

    public static Intent createIntent(Context context, String url, String js, boolean showFavoritedBtn, String title) {
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a Context that is not an
        // activity.
        Intent intent = new Intent(context, ThirdWebViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Empty url, script and title are left out of the extras, so onCreate reads them as null.
        // Only the title is then replaced with an empty string, while showFavoritedBtn is always
        // stored.
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }

        if (!TextUtils.isEmpty(js)) {
            intent.putExtra("", js);
        }

        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }

        intent.putExtra("showFavoritedBtn", showFavoritedBtn);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_third_webview);
        initViews();

        Intent intent = getIntent();
        this.url = intent.getStringExtra("url");
        this.jsCode = intent.getStringExtra("");
        this.showFavoritedBtn = intent.getBooleanExtra("showFavoritedBtn", false);
        this.title = intent.getStringExtra("title");
        if (TextUtils.isEmpty(this.title)) {
            this.title = "";
        }
        titleTextView.setText(this.title);
        // The favorite button shows only when the caller asked for it through showFavoritedBtn.
        if (this.showFavoritedBtn) {
            titleRightLayout.setVisibility(View.VISIBLE);
        } else {
            titleRightLayout.setVisibility(View.GONE);
        }

        StatService.bindJSInterface(this, webView);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDatabaseEnabled(true);
        // Pinch zoom is enabled with the on-screen zoom buttons hidden, and the wide viewport lets
        // pages set their own layout width.
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);

        // Bridge exposed to page script as "h5Party". closeThisView goes through the overridden
        // finish below, so MainActivity is notified, and catchBackClick hands back handling to the
        // page.
        webView.addJavascriptInterface(new JScriptInterface(this, webView) {
            @Override
            @JavascriptInterface
            public void closeThisView() {
                finish();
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
                // True is returned in every case, so a navigation happens only through the
                // explicit loadUrl call here.
                if (TextUtils.isEmpty(url) || !url.startsWith("")) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // The caller's script runs after each finished page, so it is applied again after
                // in-page navigations and reloads.
                if (!TextUtils.isEmpty(jsCode)) {
                    view.evaluateJavascript(jsCode, null);
                }
            }
        });

        // Posted so the load runs after onCreate has finished setup and the network check.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });

        updateNetErrorVisibility();
    }

    /**
     * Stores the flag and swaps the icon between the collected and uncollected drawables; the
     * click handler below calls it with the inverted state.
     */
    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
        if (this.favorited) {
            titleRightIcon.setImageResource(R.drawable.header_menu_collected);
        } else {
            titleRightIcon.setImageResource(R.drawable.header_menu_uncollect);
        }
    }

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
        titleLeftLayout = (RelativeLayout) findViewById(R.id.title_left_lv);
        titleLeftLayout.setOnClickListener(this);
        titleRightIcon = (ImageView) findViewById(R.id.title_right_iv);
        titleRightLayout = (RelativeLayout) findViewById(R.id.title_right_lv);
        titleRightLayout.setOnClickListener(this);
        titleTextView = (TextView) findViewById(R.id.title_center_tv);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBackPressed = false;
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first steps through WebView history and finishes only when nothing is left. For
            // example, after opening two links from the first page, two presses go back and the
            // third closes the activity.
            if (!backIntercepted) {
                if (!goBackIfPossible()) {
                    finish();
                }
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

    /**
     * Returns true when a history step was taken, so callers finish only when it returns false.
     */
    private boolean goBackIfPossible() {
        boolean goBackStatus = false;
        if (webView.canGoBack()) {
            webView.goBack();
            goBackStatus = true;
        }
        return goBackStatus;
    }

    @Override
    protected void onDestroy() {
        // Detaches, clears and destroys the WebView, then nulls the field.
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
            case R.id.title_left_lv:
                // The left title button repeats the back key handling exactly.
                if (!backIntercepted) {
                    if (!goBackIfPossible()) {
                        finish();
                    }
                } else {
                    webView.evaluateJavascript(
                            JsScripts.backScript(),
                            null
                    );
                }
                break;
            case R.id.refreshNetButton:
                if (updateNetErrorVisibility()) {
                    webView.reload();
                }
                break;
            case R.id.title_right_lv:
                // Favoriting needs a logged-in user. The state is toggled here and pushed to
                // MainActivity when one is alive; otherwise the login screen opens with origin
                // "MAIN".
                boolean isLogin = LoginStateUtils.isLogin(this);
                if (isLogin) {
                    setFavorited(!favorited);
                    MainActivity mainActivity = (MainActivity) ActivityUtils.getActivity(MainActivity.class);
                    if (mainActivity != null && mainActivity instanceof MainActivity) {
                        mainActivity.updateFavorite(favorited);
                    }
                } else {
                    openLogin();
                }
                break;
            default:
                break;
        }
    }

    private void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("from", "MAIN");
        startActivity(intent);
    }

    @Override
    public void finish() {
        // Runs on each finish call in this class, including the page's closeThisView, so a live
        // MainActivity receives notifyLogout before this screen closes.
        MainActivity mainActivity = (MainActivity) ActivityUtils.getActivity(MainActivity.class);
        if (mainActivity != null && mainActivity instanceof MainActivity) {
            mainActivity.notifyLogout();
        }
        super.finish();
    }
}
