/*
 * Hosts a WebView that loads one page, exposes a JavaScript bridge to it, and turns the page's
 * bridge calls into native actions such as toasts, new screens and closing the host activity.
 * Arguments from newInstance are read in onCreate. onCreateView then finds the views, sets up the
 * user-token cookie, the bridge object and the WebView clients, and loads the page unless a
 * delayed load was requested. A shared tips view shows loading and network-error states: loads
 * show it, finished pages with a network connection hide it, and main-frame HTTP errors show it
 * again. onDestroyView removes and destroys the WebView and clears cookies.
 */
package com.baidu.eduai.classroom.sdk.jsbridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.eduai.classroom.constant.UrlConstant;
import com.baidu.eduai.classroom.home.common.view.CommonTipsView;
import com.baidu.eduai.classroom.login.data.ClassRoomLoginDataRepository;
import com.baidu.eduai.classroom.login.model.ClassRoomSessionInfo;
import com.baidu.eduai.classroom.sdk.jsbridge.message.JSToNativeCenter;
import com.baidu.eduai.classroom.sdk.jsbridge.na.IWebView;
import com.baidu.eduai.classroom.util.CookieUtil;
import com.baidu.eduai.educloud_classroom.R;
import com.baidu.eduai.logger.Logger;
import com.baidu.eduai.reader.wk.DocReaderController;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;
import com.baidu.eduai.frame.util.NetUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewFragment extends Fragment implements IWebView {
    private static final String TAG = WebViewFragment.class.getSimpleName();

    protected Activity mActivity;
    protected String mJs;
    protected String mUrl;
    JSToNativeCenter mJsInterfaceProxy;
    DocReaderController readerController;
    private IUrlPageFinishCallback mPageFinishCallback;

    public static final String BUNDLE_KEY_URL = "url";
    public static final String BUNDLE_KEY_JS = "js";
    public static final String BUNDLE_KEY_DELAY_LOAD = "delay_load";
    public static final String BUNDLE_STATUS_BAR_COMPAT = "status_bar_compat";

    private View mStatusBarPlaceHolderView;
    private boolean isStatusBarCompat;
    private boolean webviewCatchBackClick = false;

    private CommonTipsView commonErrorView;
    protected BaseWebView mWebView;
    protected boolean mShouldDelayLoad = false;

    public static WebViewFragment newInstance(String url) {
        return newInstance(url, null);
    }

    public static WebViewFragment newInstance(String url, String js) {
        return newInstance(url, js, false);
    }


    /**
     * A null or empty url or js is left out of the arguments, so onCreate falls back to "" for it;
     * the status-bar flag is never set here, so it stays false unless a caller adds it to the
     * arguments.
     */
    public static WebViewFragment newInstance(String url, String js, boolean shouldDelayLoad) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(url)) {
            args.putString(BUNDLE_KEY_URL, url);
        }
        if (!TextUtils.isEmpty(js)) {
            args.putString(BUNDLE_KEY_JS, js);
        }

        args.putBoolean(BUNDLE_KEY_DELAY_LOAD, shouldDelayLoad);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only has effect if called before onCreateView, because initContent reads mShouldDelayLoad
     * once there; when true, the caller must call loadWebView itself.
     */
    public void setDelayLoad(boolean needDelayLoad) {
        this.mShouldDelayLoad = needDelayLoad;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getUrl() {
        return this.mUrl;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context is cast to Activity, which is then used to start activities, check the
        // network and finish the screen.
        this.mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        this.mUrl = bundle.getString(BUNDLE_KEY_URL, "");
        this.mJs = bundle.getString(BUNDLE_KEY_JS, "");
        this.mShouldDelayLoad = bundle.getBoolean(BUNDLE_KEY_DELAY_LOAD, false);
        this.isStatusBarCompat = bundle.getBoolean(BUNDLE_STATUS_BAR_COMPAT, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // initView has to run before initContent, since initContent uses mWebView and
        // commonErrorView, which initView looks up.
        View contentView = inflater.inflate(R.layout.ea_classroom_js_fragment_webview, null);
        initView(contentView);
        initContent();
        return contentView;
    }

    public void setIUrlPageFinishCallback(IUrlPageFinishCallback callback) {
        this.mPageFinishCallback = callback;
    }

    private void initContent() {
        initWebSettings();
        // The session may be null, in which case the USERTOKEN cookie is written with an empty
        // value rather than skipped.
        ClassRoomSessionInfo session =
                ClassRoomLoginDataRepository.getInstance().getStoreSessionInfo();
        CookieUtil.syncCookie(getContext(), UrlConstant.BASE_SERVER_URL, "BDUSS=");
        CookieUtil.syncCookie(getContext(), UrlConstant.BASE_SERVER_URL, "USERTOKEN=" + (session == null ? "" : session.token));

        // Page scripts reach the IWebView methods of this fragment through the object registered
        // under this name.
        mJsInterfaceProxy = new JSToNativeCenter((IWebView) this);
        mWebView.addJavascriptInterface(mJsInterfaceProxy, "__BDWebKitHandlers__");
        BaseWebView.setWebContentsDebuggingEnabled(false);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load own-host links itself, keeping them inside
                // the bridge.
                if (isOwnHost(url)) {
                    return false;
                }
                // links to other sites open in the browser, not in this WebView with the JS bridge
                try {
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.i("web onPageStarted url:" + url);
                // The CUID script is injected at each page start, before any page-start listener
                // is told.
                view.evaluateJavascript(NativiToJS.createCUID(mActivity.getApplicationContext()), null);
                if (mPageFinishCallback != null) {
                    mPageFinishCallback.onUrlPageStart(url);
                }
            }



            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.i("web onPageFinished url:" + url);
                // A finished page hides the tips view only if the network is up; otherwise the
                // net-error tips replace the loading state set by loadWebView.
                if(NetUtil.isNetworkAvailable(mActivity)) {
                    commonErrorView.setVisibility(View.GONE);
                }else{
                    commonErrorView.setTipsType(CommonTipsView.TipsType.NET_ERROR_TYPE);
                    commonErrorView.setVisibility(View.VISIBLE);
                }
                if (mPageFinishCallback != null) {
                    mPageFinishCallback.onUrlPageFinished(url);
                }
                // The user-info script runs on every page finish, after the listener, and the
                // caller's custom js runs after it.
                mWebView.evaluateJavascript(NativiToJS.createUserInfo(mActivity.getApplicationContext()), null);
                if (!TextUtils.isEmpty(mJs)) {
                    mWebView.evaluateJavascript(mJs, null);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Only main-frame failures show the error view, so a failing image or subresource
                // does not cover a page that loaded.
                if (request.isForMainFrame()) {
                    commonErrorView.setTipsType(CommonTipsView.TipsType.NET_ERROR_TYPE);
                    commonErrorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                Logger.i("webview onReceivedSslError...");
                // Any SSL error cancels the load instead of proceeding.
                sslErrorHandler.cancel();
            }
        });
        // With no network the page is not loaded at all, and the error view's submit button later
        // calls loadWebView.
        if (!NetUtil.isNetworkAvailable(mActivity)) {
            commonErrorView.setTipsType(CommonTipsView.TipsType.NET_ERROR_TYPE);
            commonErrorView.setVisibility(View.VISIBLE);
        } else if (!mShouldDelayLoad) {
            loadWebView();
        }
    }

    /**
     * Whether the url is on the app's own host (UrlConstant.BASE_SERVER_URL) or on this page's (mUrl).
     */
    private boolean isOwnHost(String url) {
        String host = Uri.parse(url).getHost();
        // If mUrl is empty or has no host, Uri.getHost() returns null and equalsIgnoreCase(null)
        // is false, so only the server host matches; a url without a host, such as a mailto link,
        // is never own-host and goes to an external activity.
        return host != null && (host.equalsIgnoreCase(Uri.parse(UrlConstant.BASE_SERVER_URL).getHost())
                || host.equalsIgnoreCase(Uri.parse(mUrl).getHost()));
    }

    /**
     * Shows the loading tips before starting the load; the tips stay until onPageFinished or an
     * HTTP error changes them.
     */
    public void loadWebView() {
        commonErrorView.setTipsType(CommonTipsView.TipsType.LOADING_TYPE);
        commonErrorView.setVisibility(View.VISIBLE);
        mWebView.loadUrl(mUrl);
    }

    private void initWebSettings() {
        DefaultWebSettings defaultWebSettings = new DefaultWebSettings(mWebView);
        WebSettings webSettings = mWebView.getSettings();
        String defaultUserAgent = webSettings.getUserAgentString();
        // The WebView's default user agent string is read and passed to
        // DefaultWebSettings.setProxy.
        defaultWebSettings.setProxy(defaultUserAgent);
    }

    private void initView(View contentView) {

        mStatusBarPlaceHolderView = contentView.findViewById(R.id.ea_status_bar_place_holder);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // The status-bar placeholder is shown only on API 21 and above, and only when the
            // status-bar flag argument was true.
            mStatusBarPlaceHolderView.setVisibility(isStatusBarCompat ? View.VISIBLE : View.GONE);
        } else {

            mStatusBarPlaceHolderView.setVisibility(View.GONE);
        }
        mWebView = (BaseWebView) contentView.findViewById(R.id.webView);

        commonErrorView = (CommonTipsView) contentView.findViewById(R.id.ea_error_view);
        commonErrorView.setSubmitClickListener(mErrorRefreshClickListener);
    }

    private View.OnClickListener mErrorRefreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            loadWebView();
        }
    };

    /**
     * Same loading-state handling as loadWebView, but reloads the current page rather than loading
     * mUrl again.
     */
    protected void relaod() {
        commonErrorView.setTipsType(CommonTipsView.TipsType.LOADING_TYPE);
        commonErrorView.setVisibility(View.VISIBLE);
        mWebView.reload();
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        // Cookies are removed every time the view is destroyed, so initContent writes them again
        // when the view is recreated.
        CookieUtil.removeCookie(mActivity);
        super.onDestroyView();
    }

    /**
     * Shows the net-error tips when offline but does not hide them when online; the caller decides
     * what to load next.
     */
    protected boolean checkNetWork() {
        if (!NetUtil.isNetworkAvailable(mActivity)) {
            commonErrorView.setTipsType(CommonTipsView.TipsType.NET_ERROR_TYPE);
            commonErrorView.setVisibility(View.VISIBLE);
            return false;
        } else {
            return true;
        }
    }

    protected boolean getNetErrorViewShowingStatus() {
        // True only when the tips view is actually on screen (isShown checks ancestors too) and
        // its type is the network-error type.
        return commonErrorView.isShown() && CommonTipsView.TipsType.NET_ERROR_TYPE == commonErrorView.getTipsType();
    }

    /**
     * Steps back in WebView history if it can, otherwise finishes the host activity; returns false
     * either way.
     */
    public boolean backClicked() {
        if (!webViewGoBack()) {
            this.mActivity.finish();
        }
        return false;
    }

    private boolean webViewGoBack() {
        boolean canGoBack = false;
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            canGoBack = true;
        }
        return canGoBack;
    }

    /**
     * The WebView is made visible after each script is queued, so a caller that hid it gets it
     * shown again.
     */
    public void evaluateJavascript(String js, ValueCallback<String> callback) {
        if (mWebView != null) {
            mWebView.evaluateJavascript(js, callback);
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void openLoginPage() {

    }

    @Override
    public void openNoTitleBarPage(String noTitleUrl) {
        Intent it = ThirdWebViewActivity.actionView(mActivity, noTitleUrl, "", "", true /* true 为不带标题栏显示*/);
        startActivity(it);
    }

    @Override
    public void openWenkuDoc(String docUrl) {

    }

    @Override
    public void openWenkuDocById(String docUrl) {

    }

    @Override
    public void onSaveInterest() {

    }

    @Override
    public void onChuankeVideoClick(String videolink) {

    }

    @Override
    public void onYueduBookClick(String data) {

    }

    @Override
    public void openChuankeOrLearningPage(String url, String js, String showFavoritedBtn, String title) {
        boolean collectCallback = false;
        // Case-insensitive: "TRUE" or "1" enables the favourite callback, and any other text such
        // as "yes" leaves it disabled.
        if (showFavoritedBtn.equalsIgnoreCase("true") || showFavoritedBtn.equalsIgnoreCase("1")) {
            collectCallback = true;
        }
        Intent it = ThirdWebViewActivity.actionView(mActivity, url, js, collectCallback, title);
        mActivity.startActivity(it);
    }

    @Override
    public void onWenkuCollectionClick(String status) {
        // Does nothing until readerController is set; a status of "1" is passed as the second
        // argument as true, anything else as false.
        if (readerController != null) {
            readerController.favoriteDoc(true,
                    status.equalsIgnoreCase("1"));
        }
    }
    @Override
    public void onThirdPartyPageCollectionClick(String status){
        boolean favorite = false;
        if (status.equalsIgnoreCase("true") || status.equalsIgnoreCase("1")) {
            favorite = true;
        }
        // Uses an exact class match, so only a ThirdWebViewActivity itself, not a subclass, gets
        // its right button updated.
        if(mActivity.getClass().equals(ThirdWebViewActivity.class)){
            ((ThirdWebViewActivity)mActivity).setRightButton(favorite);
        }
    }
    @Override
    public void showToast(String jsonstr) {
        String message = "";
        try {
            // The bridge passes a JSON string; only its "msg" field is shown, and if the JSON does
            // not parse, a toast with empty text is still shown.
            JSONObject jsonObject = new JSONObject(jsonstr);
            message = jsonObject.optString("msg", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowToastUtil.showToast(mActivity, message);
    }


    @Override
    public void openBaiduLoginPage() {

    }

    @Override
    public void showVerifyDialog(String checkStatus, String negativeBtnText, String positiveBtnText) {

    }
    @Override
    public void closePage() {
        this.mActivity.finish();
    }

    /**
     * onUrlPageStart fires from onPageStarted after the CUID script is injected; onUrlPageFinished
     * fires after the tips view update and before the user-info and custom scripts run.
     */
    public interface IUrlPageFinishCallback {
        void onUrlPageFinished(String url);

        void onUrlPageStart(String url);
    }
}
