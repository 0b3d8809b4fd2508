/*
 * Hosts the app's web front end in one WebView and bridges it to native features. onCreate sets up
 * the layout, a SpeechRecognizer, the WebView settings and a JavaScript interface named h5Party.
 * It then loads the start page, checks for updates and registers with the activity tracker and
 * event bus. Page calls on the bridge start, stop and cancel speech and capture the back key, and
 * recognizer callbacks flow back to the page through sendVoiceEvent. Push messages, login, logout,
 * favorite and refresh updates go into the page as scripts built by JsScripts. The network error
 * layout is shown or hidden by updateNetErrorVisibility, and its refresh button reloads the page.
 */
package com.baidu.eduai.activitys;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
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

import com.baidu.eduai.ChannelUtils;
import com.baidu.eduai.R;
import com.baidu.eduai.update.UpdateChecker;
import com.baidu.eduai.utils.ActivityTracker;
import com.baidu.eduai.jsbridge.JScriptInterface;
import com.baidu.eduai.jsbridge.JsScripts;
import com.baidu.eduai.view.BaseWebView;
import com.baidu.mobstat.StatService;
import com.baidu.skeleton.event.BusEvent;
import com.baidu.skeleton.event.EventBus;
import com.baidu.skeleton.utils.ActivityUtils;
import com.baidu.skeleton.utils.AppContext;
import com.baidu.skeleton.utils.NetworkUtils;
import com.baidu.speech.VoiceRecognitionService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends SuperActivity implements RecognitionListener, View.OnClickListener {
    private BaseWebView webView;
    private RelativeLayout mainLayout;
    private RelativeLayout netErrorLayout;
    private SpeechRecognizer speechRecognizer;
    /**
     * Becomes true once the page calls catchBackClick; nothing here sets it back, so from then on
     * every back press goes to the page instead of closing the activity.
     */
    private boolean backCaught = false;
    /**
     * Launch source, read from the "from" extra and defaulted to WELCOME in onCreate; compared
     * with PUSH_RECEIVER to decide whether a push message is injected at startup.
     */
    private String from;

    /**
     * CLEAR_TOP with SINGLE_TOP reuses a running instance: activities above it are cleared and the
     * intent arrives in onNewIntent rather than starting a new onCreate.
     */
    public static Intent createIntent(Context context, String from) {
        Intent ret = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ret.putExtra("from", from);
        return ret;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A non-empty push message is posted to the main looper with no delay, since in this path
        // the WebView of the running instance already exists.
        from = intent.getStringExtra("from");
        final String message = intent.getStringExtra("pushmsg");
        if (!TextUtils.isEmpty(message)) {
            Handler mHandler = new Handler();
            mHandler.post(new Runnable() {
                public void run() {
                    webView.evaluateJavascript(JsScripts.pushScript(message), null);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        from = getIntent().getStringExtra("from");
        if (TextUtils.isEmpty(from)) {
            from = "WELCOME";
        }

        setContentView(R.layout.layout_main);

        initViews();

        // bd初始化
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this, new ComponentName(this, VoiceRecognitionService.class));
        // The recognizer is bound to the speech SDK's VoiceRecognitionService component, and this
        // activity receives all its callbacks, which are forwarded to the page by sendVoiceEvent.
        speechRecognizer.setRecognitionListener(this);

        StatService.bindJSInterface(this, webView);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE makes every load go to the network instead of the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDatabaseEnabled(true);
        String userAgent = settings.getUserAgentString();
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = "";
        }
        // The channel tag is appended only when absent, so it is never repeated; for example a
        // user agent "UA" with channel "c1" becomes "UA channel_c1".
        if (!userAgent.contains("channel_")) {
            userAgent = settings.getUserAgentString() + " " + "channel_" + ChannelUtils.getChannel(this);
        }

        settings.setUserAgentString(userAgent);
        // JavascriptInterface methods are called on a WebView background thread, so the speech
        // methods switch to the UI thread with runOnUiThread before touching the recognizer.
        webView.addJavascriptInterface(new JScriptInterface(this, webView) {
            @JavascriptInterface
            @Override
            public void closeThisView() {
                ActivityUtils.finishActivity((Context) MainActivity.this);
            }

            @JavascriptInterface
            @Override
            public void bdRecognizerStart() {
                // 开始语音识别
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On API 23 and above, a missing record-audio or fine-location permission
                        // triggers a runtime request with request code 1; startVoiceRecognition
                        // then runs in the same pass.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (MainActivity.this.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                                MainActivity.this.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                            }
                            if (MainActivity.this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                MainActivity.this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                            }
                        }

                        startVoiceRecognition();
                    }
                });
            }

            @JavascriptInterface
            @Override
            public void bdRecognizerEnd() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        speechRecognizer.stopListening();
                    }
                });
            }

            @JavascriptInterface
            @Override
            public void bdRecognizerCancel() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        speechRecognizer.cancel();
                    }
                });
            }

            @JavascriptInterface
            @Override
            public void catchBackClick() {
                backCaught = true;
            }
        }, "h5Party");

        BaseWebView.setWebContentsDebuggingEnabled(AppContext.isDebuggable(this));
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL is consumed by returning true: bdbook: links are dropped here, links
                // on the app's own host load in this WebView, and others go to an external
                // ACTION_VIEW handler, with a missing handler only logged.
                if (TextUtils.isEmpty(url) || !url.startsWith("bdbook:")) {
                    // 只有应用自己主机（eduai.baidu.com）的链接在本 WebView 中打开，其他网站交给系统浏览器
                    if ("eduai.baidu.com".equalsIgnoreCase(Uri.parse(url).getHost())) {
                        view.loadUrl(url);
                    } else {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page, including navigations inside the WebView, so
                // each newly loaded page receives the init script.
                view.evaluateJavascript(JsScripts.initScript(getApplicationContext()), null);
            }
        });

        // The first load is posted to the view's queue, so it runs after onCreate returns.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("https://eduai.baidu.com/app");
            }
        });

        // Shows the error layout at once when there is no network at launch; the posted page load
        // still goes ahead.
        updateNetErrorVisibility();

        // 检查更新
        UpdateChecker updater = UpdateChecker.getInstance(MainActivity.this);
        // channel and versionName are set before check(); if the package lookup fails, versionName
        // keeps whatever value the checker already held.
        updater.channel = ChannelUtils.getChannel(getApplicationContext());
        try {
            String pkName = getApplicationContext().getPackageName();
            String versionName = getApplicationContext().getPackageManager().getPackageInfo(pkName, 0).versionName;
            updater.versionName = versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        updater.check();

        ActivityTracker.getInstance().register(this);
        EventBus.getInstance().register(this);
        // A cold start from a push waits 1000 ms before injecting the message, giving the posted
        // start-page load time to begin; pushes to a running instance go through onNewIntent
        // instead.
        if (from != null && from.equalsIgnoreCase("PUSH_RECEIVER")) {
            final String message = getIntent().getStringExtra("pushmsg");
            if (!TextUtils.isEmpty(message)) {
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        webView.evaluateJavascript(JsScripts.pushScript(message), null);
                    }
                }, 1000);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns whether a network is available, so onClick reloads only when the error layout has
     * just been hidden.
     */
    private boolean updateNetErrorVisibility() {
        boolean netAvailable = false;
        if (NetworkUtils.isNetworkAvailable(this)) {
            netErrorLayout.setVisibility(View.GONE);
            netAvailable = true;
        } else {
            netErrorLayout.setVisibility(View.VISIBLE);
        }
        return netAvailable;
    }

    private void initViews() {
        webView = (BaseWebView) findViewById(R.id.webView);
        mainLayout = (RelativeLayout) findViewById(R.id.main);
        netErrorLayout = (RelativeLayout) findViewById(R.id.neterror_layout);

        // 网络错误提示
        findViewById(R.id.refreshNetButton).setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        // Back is always consumed: it closes the activity unless the page claimed it through
        // catchBackClick, in which case the page's back script runs instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!backCaught) {
                ActivityUtils.finishActivity((Context) this);
            } else {
                webView.evaluateJavascript(JsScripts.backScript(), null);
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the recognizer, then detaches the WebView from its parent before
        // destroying it so the layout no longer holds it, and clears the field.
        speechRecognizer.stopListening();
        speechRecognizer.destroy();
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();

        // Matches the register call in onCreate, so onBusEvent stops receiving events once the
        // activity is gone.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.refreshNetButton:
                // Reload happens only if a network is now available; otherwise the error layout
                // stays visible.
                if (updateNetErrorVisibility()) {
                    webView.reload();
                }
                break;
            default:
                break;
        }
    }

    // *************************** Speech *******************************************************//
    private void startVoiceRecognition() {
        Intent intent = new Intent();
        setVoiceParams(intent);
        speechRecognizer.startListening(intent);
    }

    private void setVoiceParams(Intent intent) {
        // The only extra passed to the recognizer; its value is sent as given.
        intent.putExtra("vad", "touch");
    }

    private void runJs(final String jscode) {
        // The "javascript:" prefix parses as a statement label in JavaScript, so
        // evaluateJavascript runs the code unchanged.
        webView.evaluateJavascript("javascript:" + jscode, null);
    }

    private void sendVoiceEvent(String name, String params) {
        // quote turns both arguments into escaped JavaScript string literals, and the
        // window.__bdvrEvent&& guard skips the call when the page has not defined the handler; for
        // example onError(7) produces __bdvrEvent("error", "7").
        final String jscode = "window.__bdvrEvent&&__bdvrEvent(" + JSONObject.quote(name) + ", " + JSONObject.quote(params) + ");";
        runJs(jscode);
    }

    @Override
    public void onReadyForSpeech(Bundle bundle) {
        sendVoiceEvent("ready", "");
    }

    @Override
    public void onBeginningOfSpeech() {
        sendVoiceEvent("begin", "");
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        // The level is sent in its string form, so 3.5 reaches the page as "3.5".
        sendVoiceEvent("rmsChange", "" + rmsdB);
    }

    @Override
    public void onBufferReceived(byte[] bytes) {
    }

    @Override
    public void onEndOfSpeech() {
        sendVoiceEvent("end", "");
    }

    @Override
    public void onError(int error) {
        sendVoiceEvent("error", "" + error);
    }

    @Override
    public void onResults(Bundle bundle) {
        // Arrays.toString flattens the n-best list, so the hypotheses hello and hi reach the page
        // as the single string "[hello, hi]".
        ArrayList<String> nbest = bundle.getStringArrayList("results_recognition");
        sendVoiceEvent("result", Arrays.toString(nbest.toArray(new String[nbest.size()])));
    }

    @Override
    public void onPartialResults(Bundle bundle) {
        ArrayList<String> nbest = bundle.getStringArrayList("results_recognition");
        // Partial hypotheses are flattened the same way as in onResults.
        sendVoiceEvent("partialResult", Arrays.toString(nbest.toArray(new String[nbest.size()])));
    }

    @Override
    public void onEvent(int eventType, Bundle bundle) {
        // Sends the event type and the bundle's toString joined by "|".
        sendVoiceEvent("event", eventType + "|" + bundle.toString());
    }

    /**
     * Like refreshAfterLogin and notifyLogout, this only injects a script built by JsScripts; the
     * page reacts to it.
     */
    public void updateFavorite(boolean isFav) {
        webView.evaluateJavascript(JsScripts.favoriteScript(isFav), null);
    }

    @Override
    public void onBusEvent(BusEvent event) {
        // Only bus events of type 1 are acted on, by injecting the login script; all others are
        // ignored.
        if (event.type == 1) {
            webView.evaluateJavascript(JsScripts.loginScript(), null);
        }
    }

    public void refreshAfterLogin() {
        webView.evaluateJavascript(JsScripts.refreshScript(), null);
    }

    public void notifyLogout() {
        webView.evaluateJavascript(JsScripts.logoutScript(), null);
    }
}
