/*
 * Shows a web page in a BaseWebView inside a Fragment and lets the page call back into the app. A
 * JSToNativeCenter built with this fragment is exposed to the page as "__BDWebKitHandlers__", and
 * the IWebView methods below act on those calls by opening readers, players, dialogs, login and
 * other activities. The fragment must be set up in order: onAttach stores the host Activity,
 * onCreate reads the arguments, and onCreateView finds the views and then wires the clients before
 * any load. loadWebView, the page callbacks and the retry button all share commonErrorView and the
 * mPendingInjectJs flag, so native scripts are injected after each explicit load.
 */
package com.baidu.eduai.sdk.jsbridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.eduai.app.R;
import com.baidu.eduai.home.common.DocCallbackHelper;
import com.baidu.eduai.home.common.view.CommonErrorView;
import com.baidu.eduai.home.common.view.HomeBaseWebActivity;
import com.baidu.eduai.home.common.view.HomeCostVideoWebActivity;
import com.baidu.eduai.home.common.view.TraceBookWebActivity;
import com.baidu.eduai.home.common.view.TraceVideoWebActivity;
import com.baidu.eduai.home.model.HomePageResourceListItemInfo;
import com.baidu.eduai.login.UserContext;
import com.baidu.eduai.model.WebResourceInfo;
import com.baidu.eduai.reader.wk.DocReaderController;
import com.baidu.eduai.reader.wk.DocReaderControllerFactory;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;
import com.baidu.eduai.sdk.jsbridge.message.JSToNativeCenter;
import com.baidu.eduai.sdk.jsbridge.na.IWebView;
import com.baidu.eduai.trace.TraceLog;
import com.baidu.eduai.util.ShowDialogUtil;
import com.baidu.eduai.widgets.dialog.LoginReminderDialog;
import com.baidu.model.UserInfo;
import com.baidu.skeleton.utils.AppContext;
import com.baidu.skeleton.utils.AppManager;
import com.baidu.skeleton.utils.NetworkUtil;
import com.baidu.util.UserInfoUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewFragment extends Fragment implements IWebView {

    /**
     * Argument keys read in onCreate. newInstance never writes BUNDLE_STATUS_BAR_COMPAT, so only
     * callers that fill the arguments themselves can turn the status bar placeholder on.
     */
    public static final String BUNDLE_KEY_URL = "url";
    public static final String BUNDLE_KEY_JS = "js";
    public static final String BUNDLE_KEY_DELAY_LOAD = "delay_load";
    public static final String BUNDLE_STATUS_BAR_COMPAT = "status_bar_compat";
    protected Activity mActivity;
    protected BaseWebView mWebView;
    private CommonErrorView commonErrorView;
    protected String mUrl;
    private IUrlPageFinishCallback mPageFinishCallback;
    private boolean webviewCatchBackClick = false;
    protected boolean mShouldDelayLoad;
    private static final String TAG = WebViewFragment.class.getSimpleName();
    protected String mJs;
    /**
     * Set by loadWebView and cleared by the first onPageFinished after it, so user info and mJs
     * run once per explicit load, not on every navigation.
     */
    private boolean mPendingInjectJs = false;
    JSToNativeCenter mJsInterfaceProxy;
    DocReaderController readerController;
    // true表示文档已收藏
    private boolean isWenkuFavorited = false;
    private View mStatusBarPlaceHolderView;
    private boolean isStatusBarCompat; //是否使用透明状态栏兼容模式


    public static WebViewFragment newInstance(String url) {
        return newInstance(url, null, false);
    }

    public static WebViewFragment newInstance(String url, String js) {
        return newInstance(url, js, false);
    }

    /**
     * Empty url or js values are left out of the Bundle, so onCreate falls back to "" for them;
     * the delay flag is always stored.
     */
    public static WebViewFragment newInstance(String url, String js, boolean isDelayLoad) {
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(url)) {
            args.putString(BUNDLE_KEY_URL, url);
        }
        if (!TextUtils.isEmpty(js)) {
            args.putString(BUNDLE_KEY_JS, js);
        }
        args.putBoolean(BUNDLE_KEY_DELAY_LOAD, isDelayLoad);
        webViewFragment.setArguments(args);
        return webViewFragment;
    }

    /**
     * onCreate overwrites this from the arguments, so a call only takes effect after onCreate and
     * before onCreateView, where initContent reads it.
     */
    public void setDelayLoad(boolean shouldDelayLoad) {
        this.mShouldDelayLoad = shouldDelayLoad;
    }

    /**
     * Like setDelayLoad, a value set before onCreate is replaced by the argument; afterwards it
     * changes what the next loadWebView loads and which host isOwnHost accepts.
     */
    public void setUrl(String url) {
        this.mUrl = url;
    }


    public String getUrl() {
        return mUrl;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; mActivity is used for intents, dialogs,
        // toasts and finishing.
        this.mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be created with arguments,
        // as newInstance does.
        Bundle bundle = getArguments();
        mUrl = bundle.getString(BUNDLE_KEY_URL, "");
        mJs = bundle.getString(BUNDLE_KEY_JS, "");
        mShouldDelayLoad = bundle.getBoolean(BUNDLE_KEY_DELAY_LOAD, false);
        isStatusBarCompat = bundle.getBoolean(BUNDLE_STATUS_BAR_COMPAT, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_webview, null);
        // initView must run first because initContent uses mWebView and commonErrorView.
        initView(rootView);
        initContent();
        return rootView;
    }

    public void setIUrlPageFinishCallback(IUrlPageFinishCallback callback) {
        this.mPageFinishCallback = callback;
    }

    private void initContent() {
        initWebSettings();
        mJsInterfaceProxy = new JSToNativeCenter(this);
        // The page reaches the bridge through the JavaScript global "__BDWebKitHandlers__";
        // content loaded in this WebView gets access to it.
        mWebView.addJavascriptInterface(mJsInterfaceProxy, "__BDWebKitHandlers__");
        BaseWebView.setWebContentsDebuggingEnabled(AppContext.isDebuggable(mActivity));
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every link means the WebView never follows a link by itself:
                // bdbook: links are dropped, same-host links are loaded again through
                // view.loadUrl, and all others go to an external app. A same-host link loaded this
                // way does not set mPendingInjectJs, so the user info and mJs are not injected
                // again.
                if (!TextUtils.isEmpty(url) && url.startsWith("bdbook:")) {
                    // bdbook: 链接不在webview中加载
                } else if (isOwnHost(url)) {
                    view.loadUrl(url);
                } else {
                    // 其他网站的链接交给系统浏览器打开，不在带 JS 桥的 WebView 中加载
                    try {
                        // If no app can handle the link, the exception is printed and the tap does
                        // nothing.
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The CUID script is evaluated at the start of every page load, including
                // same-host navigations.
                String createCUID = NativiToJS.createCUID(mActivity.getApplicationContext());
                view.evaluateJavascript(createCUID, null);
                if (mPageFinishCallback != null) {
                    mPageFinishCallback.onUrlPageStart(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Visibility here depends only on current connectivity, so it replaces whatever
                // loadWebView or onReceivedHttpError set: online hides the view, offline shows the
                // network error.
                if (NetworkUtil.isNetworkAvailable(mActivity)) {
                    commonErrorView.setVisibility(View.GONE);
                } else {
                    commonErrorView.setErrorType(CommonErrorView.ErrorType.NET_ERROR_TYPE);
                    commonErrorView.setVisibility(View.VISIBLE);
                }
                // loadUrl returns before the page loads, so the flag set after it in loadWebView
                // is already true when this callback runs.
                if (mPendingInjectJs) {
                    mPendingInjectJs = false;
                    String userInfo = NativiToJS.createUserInfo(mActivity.getApplicationContext());
                    view.evaluateJavascript(userInfo, null);
                    if(!TextUtils.isEmpty(mJs)){
                        view.evaluateJavascript(mJs, null);
                    }
                }
                if (mPageFinishCallback != null) {
                    mPageFinishCallback.onUrlPageFinished(url);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // WebView reports HTTP errors for sub-resources too, so a failing image or script
                // also shows the network error view.
                commonErrorView.setErrorType(CommonErrorView.ErrorType.NET_ERROR_TYPE);
                commonErrorView.setVisibility(View.VISIBLE);
            }
        });
        //检测网络
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            commonErrorView.setErrorType(CommonErrorView.ErrorType.NET_ERROR_TYPE);
            commonErrorView.setVisibility(View.VISIBLE);
        } else if (!mShouldDelayLoad) {
            loadWebView();
        }
    }

    /**
     * 链接是否在应用自己的主机（ApiConstants.baseurl）或本页（mUrl）所在的主机上
     */
    private boolean isOwnHost(String url) {
        // A url without a host, such as a relative or mailto link, gives null and is treated as
        // foreign, so it goes to an external app.
        String host = Uri.parse(url).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(ApiConstants.baseurl).getHost())
                || host.equalsIgnoreCase(Uri.parse(mUrl).getHost()));
    }

    public void loadWebView() {
        // The loading state stays visible until onPageFinished or an HTTP error changes it.
        commonErrorView.setErrorType(CommonErrorView.ErrorType.CUSTOM_LOADING);
        commonErrorView.setVisibility(View.VISIBLE);
        mWebView.loadUrl(mUrl);
        // Arms the one-time injection of user info and mJs in onPageFinished.
        mPendingInjectJs = true;
    }

    private void initWebSettings() {
        DefaultWebSettings settings = new DefaultWebSettings(mWebView);
        WebSettings webSettings = mWebView.getSettings();
        // The WebView's current user agent string is read first and passed to
        // DefaultWebSettings.setProxy.
        final String agentStr = webSettings.getUserAgentString();
        settings.setProxy(agentStr);
    }

    /**
     * Retry button on the error view; it reloads mUrl and arms injection again.
     */
    private View.OnClickListener mErrorRefreshClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
           loadWebView();
        }
    };

    private void initView(View rootView) {
        mStatusBarPlaceHolderView = rootView.findViewById(R.id.ea_status_bar_place_holder);
        // The placeholder is shown only on Lollipop or newer and only when isStatusBarCompat is
        // true; older versions always hide it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mStatusBarPlaceHolderView.setVisibility(isStatusBarCompat ? View.VISIBLE : View.GONE);
        } else {
            mStatusBarPlaceHolderView.setVisibility(View.GONE);
        }
        mWebView = (BaseWebView) rootView.findViewById(R.id.webView);
        commonErrorView = (CommonErrorView) rootView.findViewById(R.id.ea_error_view);
        commonErrorView.setSubmitClickListener(mErrorRefreshClickListener);
    }

    //给子类供重写
    protected void relaod() {
        loadWebView();
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }

    /**
     * Shows the network error when offline but never hides it when online; the return value tells
     * callers whether to proceed.
     */
    protected boolean checkNetWork() {
        boolean netWorkAvailable = NetworkUtil.isNetworkAvailable(mActivity);
        if (!netWorkAvailable) {
            commonErrorView.setErrorType(CommonErrorView.ErrorType.NET_ERROR_TYPE);
            commonErrorView.setVisibility(View.VISIBLE);
        }
        return netWorkAvailable;
    }

    protected boolean getNetErrorViewShowingStatus() {
        // isShown() is true only if the view and all its ancestors are visible, so a hidden parent
        // makes this false even when the view is set to NET_ERROR_TYPE.
        return commonErrorView.isShown() && CommonErrorView.ErrorType.NET_ERROR_TYPE == commonErrorView.getErrorType();
    }

    /**
     * Both branches return false. With history the WebView steps back; without history the host
     * Activity finishes.
     */
    public boolean backClicked() {
        if (!webViewGoBack()) {
            mActivity.finish();
            return false;
        } else {
            return false;
        }
    }

    private boolean webViewGoBack() {
        boolean webViewGoBack = false;
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            webViewGoBack = true;
        }
        return webViewGoBack;
    }

    /**
     * Besides running the script, this makes the WebView visible.
     */
    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        if (mWebView != null) {
            mWebView.evaluateJavascript(script, callback);
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    public void clearWebviewCache() {
        if (mWebView != null) {
            // clearCache(true) also deletes disk files, and clearHistory empties the back stack
            // that webViewGoBack depends on.
            mWebView.clearCache(true);
            mWebView.clearHistory();
        }
    }

    //打开传课播放器,传进来的数据 是网页要播放的视频数据的字段。
    protected void openChuankeVideo(String videoStr) {
        // The JSON string from the page is parsed into WebResourceInfo and handled like a tapped
        // video item; unparsable JSON makes Gson throw.
        Gson gson = new Gson();
        WebResourceInfo videoItemInfo = gson.fromJson(videoStr, WebResourceInfo.class);
        videoItemClick(videoItemInfo);
    }

    private void videoItemClick(WebResourceInfo videoItemInfo) {
        if (videoItemInfo != null) {
            // Paid items (cost above 0) need a bound account unless entryType is 2; otherwise the
            // bind dialog is shown instead of the player. For example, cost 5 with an unbound
            // account and entryType 1 opens the bind dialog.
            if (videoItemInfo.cost > 0) { //付费资源
                UserInfo userInfo = UserContext.getUserContext().getUserInfo();
                boolean needBind = UserInfoUtil.isAccountNeedBind(userInfo);
                if (needBind && (userInfo.entryType != 2)) {
                    ShowDialogUtil.bindCheckDialog(mActivity);
                } else {
                    HomeCostVideoWebActivity.startSelf(mActivity, videoItemInfo.js, videoItemInfo.title,
                            videoItemInfo.eid, videoItemInfo.cost, videoItemInfo.url, videoItemInfo.isCollection);
                }
            } else {//免费资源
                TraceVideoWebActivity.startSelf(mActivity, videoItemInfo.js, videoItemInfo.title, videoItemInfo.url, videoItemInfo.isCollection, videoItemInfo.eid);
                // Free videos log onResDisplay with "2"; books use "3".
                TraceLog.getInstance().onResDisplay(videoItemInfo.eid, "2");
            }
        }
    }

    /**
     * Same behaviour as onYueduBookClick: parse the JSON, open the book page and log with "3".
     */
    protected void openYueduBook(String videoStr) {
        Gson gson = new Gson();
        HomePageResourceListItemInfo videoItemInfo = gson.fromJson(videoStr, HomePageResourceListItemInfo.class);
        if (videoItemInfo != null) {
            TraceBookWebActivity.startSelf(mActivity, videoItemInfo.title, videoItemInfo.url, videoItemInfo.isCollection, videoItemInfo.eid);
            TraceLog.getInstance().onResDisplay(videoItemInfo.eid, "3");
        }
    }


    @Override
    public void openNoTitleBarPage(String url) {
        HomeBaseWebActivity.startSelf(mActivity, "", true, "", url);
    }


    @Override
    public void openWenkuDoc(String json) {
        Gson gson = new Gson();
        HomePageResourceListItemInfo itemInfo = gson.fromJson(json, HomePageResourceListItemInfo.class);
        // The controller is kept in readerController so that a later onWenkuCollectionClick can
        // change the favorite state of this document.
        readerController = DocReaderControllerFactory.getDocController(mActivity, itemInfo.eid, 0.0f, true, itemInfo.isCollection);
        DocCallbackHelper callbackHelper = new DocCallbackHelper(mActivity);
        callbackHelper.setIDocOpenCallback(new DocCallbackHelper.IDocOpenCallback() {
            @Override
            public void onDocOpen(String docId, boolean isSuccess, String errorInfo) {
                // A failed open or a closed reader sends the page the view-back callback script so
                // it can react.
                if (!isSuccess) {
                    mWebView.evaluateJavascript(NativiToJS.createViewBackCallBack(), null);
                }
            }

            ;
        });
        callbackHelper.setIDocCloseCallback(new DocCallbackHelper.IDocCloseCallback() {
            @Override
            public void onDocClosed(Activity activity, String docId) {
                if (mWebView != null) {
                    mWebView.evaluateJavascript(NativiToJS.createViewBackCallBack(), null);
                }
            }
        });
        readerController.setIDocReaderCallback(callbackHelper.getDocCallback(itemInfo.eid, itemInfo.etype, itemInfo.type, itemInfo.title, itemInfo.isCollection));
        readerController.openDoc();
    }

    @Override
    public void openWenkuDocById(String docId) {
        // Unlike openWenkuDoc, the favorite state comes from isWenkuFavorited, and the reader
        // callback gets fixed types 1 and 1 with an empty title.
        readerController = DocReaderControllerFactory.getDocController(mActivity, docId, 0.0f, true, isWenkuFavorited);
        DocCallbackHelper callbackHelper = new DocCallbackHelper(mActivity);
        callbackHelper.setIDocOpenCallback(new DocCallbackHelper.IDocOpenCallback() {
            @Override
            public void onDocOpen(String docId, boolean isSuccess, String errorInfo) {
                if (!isSuccess) {
                    mWebView.evaluateJavascript(NativiToJS.createViewBackCallBack(), null);
                }
            }

            ;
        });
        callbackHelper.setIDocCloseCallback(new DocCallbackHelper.IDocCloseCallback() {
            @Override
            public void onDocClosed(Activity activity, String docId) {
                mWebView.evaluateJavascript(NativiToJS.createViewBackCallBack(), null);
            }
        });
        readerController.setIDocReaderCallback(callbackHelper.getDocCallback(docId, 1, 1, "", isWenkuFavorited));
        readerController.openDoc();
    }

    @Override
    public void openChuankeOrLearningPage(String url, String js, String isAvailableCollection, String title) {
        // Case-insensitive "true" or "1" mean true and any other text means false; for example
        // "TRUE" gives true and "yes" gives false.
        boolean isAvailableCollectionBoolean = isAvailableCollection.equalsIgnoreCase("true") || isAvailableCollection.equalsIgnoreCase("1");
        Intent intent = ThirdWebViewActivity.actionView(mActivity, url, js, isAvailableCollectionBoolean, title);
        mActivity.startActivity(intent);
    }

    @Override
    public void onWenkuCollectionClick(String url) {
        // Only acts after an openWenkuDoc or openWenkuDocById call has created a controller; the
        // favorite flag is true only for the text "1".
        if (readerController != null) {
            readerController.favoriteDoc(true, (url.equalsIgnoreCase("1")));
        }
    }

    @Override
    public void onThirdPartyPageCollectionClick(String url) {
        boolean favorite = url.equalsIgnoreCase("true") || url.equalsIgnoreCase("1");
        // The exact class is compared, so subclasses of ThirdWebViewActivity do not get the button
        // update.
        if (mActivity.getClass().equals(ThirdWebViewActivity.class)) {
            ((ThirdWebViewActivity) mActivity).setRightButton(favorite);
        }
    }

    @Override
    public void openBaiduLoginPage() {
        UserContext.getUserContext().openLoginPage();
    }


    @Override
    public void showVerifyDialog(String js, String buttonText, String confirmText) {
        // The dialog is built on AppManager's current activity, not on mActivity, and the js
        // argument is shown as the message text.
        LoginReminderDialog.Builder dialog = new LoginReminderDialog.Builder(AppManager.currentActivity());
        dialog.setMessage(js);
        dialog.setNegativeButton(buttonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On confirm, the dialog-confirm callback script is run in the WebView on the UI
                // thread, then the dialog closes.
                AppManager.currentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String createCallbackMsg = NativiToJS.createDialogConfirmCallBack();
                        mWebView.evaluateJavascript(createCallbackMsg, null);
                    }
                });
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    @Override
    public void openLoginPage() {
        UserContext.getUserContext().openLoginPage();
    }

    @Override
    public void onSaveInterest() {
        // Starts a user info sync with false as its argument and tells the user that data is
        // refreshing.
        UserContext.getUserContext().syncUserInfo(false);
        ShowToastUtil.showToast(mActivity, "刷新数据中...");
    }

    @Override
    public void onChuankeVideoClick(String resourceInfoStr) {
        Gson gson = new Gson();
        WebResourceInfo videoItemInfo = gson.fromJson(resourceInfoStr, WebResourceInfo.class);
        videoItemClick(videoItemInfo);
    }

    @Override
    public void onYueduBookClick(String resourceInfoStr) {
        Gson gson = new Gson();
        HomePageResourceListItemInfo videoItemInfo = gson.fromJson(resourceInfoStr, HomePageResourceListItemInfo.class);
        if (videoItemInfo != null) {
            TraceBookWebActivity.startSelf(mActivity, videoItemInfo.title, videoItemInfo.url, videoItemInfo.isCollection, videoItemInfo.eid);
            TraceLog.getInstance().onResDisplay(videoItemInfo.eid, "3");
        }
    }

    @Override
    public void closePage() {
        // Closes the whole host Activity, not just this fragment.
        mActivity.finish();
    }

    @Override
    public void showToast(String data) {
        // Expects JSON such as {"msg":"hi"}; malformed JSON or a missing key shows an empty toast.
        String msg = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            msg = jsonObject.optString("msg", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowToastUtil.showToast(mActivity, msg);
    }

    /**
     * Optional listener set through setIUrlPageFinishCallback; the WebViewClient calls it at the
     * start and the end of every page load.
     */
    public interface IUrlPageFinishCallback {
        void onUrlPageStart(String url);

        void onUrlPageFinished(String url);
    }

}
