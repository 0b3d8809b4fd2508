/*
 * Hosts a BaseWebView page inside a fragment and connects the page's JavaScript to native screens.
 * onAttach keeps the host Activity, and onCreate reads the URL, an extra script and a delay flag
 * from the arguments. onCreateView then binds the views and builds the WebView client, so the
 * views exist before anything uses them. One CommonErrorView serves as both the loading indicator
 * and the network-error screen. The page calls native code through the JSToNativeCenter object
 * registered as __BDWebKitHandlers__, which is given this fragment as its IWebView, and native
 * code answers back with NativiToJS scripts.
 */
package com.baidu.eduai.k12.sdk.jsbridge;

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
import android.support.v4.app.FragmentActivity;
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

import com.baidu.eduai.classroom.sdk.jsbridge.BaseWebView;
import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.k12.constant.UrlConstant;
import com.baidu.eduai.k12.home.common.DocCallbackHelper;
import com.baidu.eduai.k12.home.common.view.CommonErrorView;
import com.baidu.eduai.k12.home.common.view.HomeBaseWebActivity;
import com.baidu.eduai.k12.home.common.view.HomeCostVideoWebActivity;
import com.baidu.eduai.k12.home.common.view.TraceBookWebActivity;
import com.baidu.eduai.k12.home.common.view.TraceVideoWebActivity;
import com.baidu.eduai.k12.home.model.HomePageResourceListItemInfo;
import com.baidu.eduai.k12.login.view.UserContext;
import com.baidu.eduai.k12.model.WebResourceInfo;
import com.baidu.eduai.k12.sdk.jsbridge.message.JSToNativeCenter;
import com.baidu.eduai.k12.sdk.jsbridge.webview.IWebView;
import com.baidu.eduai.k12.trace.EventTraceLog;
import com.baidu.eduai.k12.util.NetUtil;
import com.baidu.eduai.k12.util.ShowDialogUtil;
import com.baidu.eduai.k12.widgets.dialog.LoginReminderDialog;
import com.baidu.eduai.reader.wk.DocReaderController;
import com.baidu.eduai.reader.wk.DocReaderControllerFactory;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;
import com.baidu.skeleton.utils.AppContext;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewFragment extends Fragment implements IWebView {

    private static final String TAG = WebViewFragment.class.getSimpleName();
    public static final String BUNDLE_KEY_URL = "url";
    public static final String BUNDLE_KEY_JS = "js";
    public static final String BUNDLE_KEY_DELAY_LOAD = "delay_load";
    public static final String BUNDLE_STATUS_BAR_COMPAT = "status_bar_compat";
    private View mStatusBarPlaceHolderView;
    /**
     * None of the newInstance overloads put this key, so it is false unless a caller adds it to
     * the arguments itself.
     */
    private boolean isStatusBarCompat;//是否需要兼容4.4以及5.0以上系统状态栏

    protected Activity mActivity;
    protected String mUrl;
    protected String mJs;
    protected BaseWebView mWebView;
    JSToNativeCenter mJsInterfaceProxy;
    protected boolean mShouldDelayLoad;

    private boolean webviewCatchBackClick = false;

    /**
     * Holds the most recently opened reader so that onWenkuCollectionClick can favorite the doc it
     * shows; it stays null until a doc is opened.
     */
    DocReaderController readerController;

    /**
     * Gives the favorite state to the reader in openWenkuDocById, where no item JSON supplies one;
     * it starts false.
     */
    private boolean isWenkuFavorited = false;

    public static WebViewFragment newInstance(String url) {

        // Same as the two-argument form with no script, so no JavaScript beyond the user-info
        // script runs after each page load.
        WebViewFragment fragment = WebViewFragment.newInstance(url, null);

        return fragment;
    }

    public static WebViewFragment newInstance(String url, String js) {
        return newInstance(url, js, false);
    }

    public static WebViewFragment newInstance(String url, String js, boolean delayLoad) {
        final WebViewFragment fragment = new WebViewFragment();

        Bundle args = new Bundle();
        // Empty values are not stored, and onCreate then falls back to "". For example,
        // newInstance("", null) stores only delay_load=false, which gives mUrl="" and mJs="".
        if (!TextUtils.isEmpty(url)) {
            args.putString(BUNDLE_KEY_URL, url);
        }
        if(!TextUtils.isEmpty(js)) {
            args.putString(BUNDLE_KEY_JS, js);
        }
        args.putBoolean(BUNDLE_KEY_DELAY_LOAD, delayLoad);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * onCreate overwrites this from the arguments and initContent reads it only once, so a call
     * matters only between onCreate and onCreateView.
     */
    public void setDelayLoad(boolean needDelayLoad) {
        mShouldDelayLoad = needDelayLoad;
    }

    /**
     * onCreate overwrites this field from the arguments; a later value takes effect on the next
     * loadWebView and also changes which host isOwnHost accepts.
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
        // The context must be an Activity, or the cast throws ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments must be present, and newInstance always sets them; creating the fragment
        // any other way without arguments would throw NullPointerException here.
        final Bundle args = getArguments();
        mUrl = args.getString(BUNDLE_KEY_URL, "");
        mJs = args.getString(BUNDLE_KEY_JS, "");
        mShouldDelayLoad = args.getBoolean(BUNDLE_KEY_DELAY_LOAD, false);
        isStatusBarCompat = args.getBoolean(BUNDLE_STATUS_BAR_COMPAT, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.ea_k12_fragment_webview, null);
        // initView must run first, because initContent uses mWebView and commonErrorView, which
        // initView assigns.
        initView(contentView);
        initContent();

        return contentView;
    }

    /**
     * Set this before onCreateView to receive the callbacks for the first load that initContent
     * starts.
     */
    public void setIUrlPageFinishCallback(IUrlPageFinishCallback callback) {
        this.mPageFinishCallback = callback;
    }

    private void initContent() {
        initWebSettings();
        // 设置js交互方
        mJsInterfaceProxy = new JSToNativeCenter(WebViewFragment.this);
        mWebView.addJavascriptInterface(mJsInterfaceProxy, "__BDWebKitHandlers__");

        // setWebContentsDebuggingEnabled() 在Android4.4或更高系统有效
        BaseWebView.setWebContentsDebuggingEnabled(AppContext.isDebuggable(mActivity));

        // A plain WebChromeClient is set with no overrides.
        mWebView.setWebChromeClient(new WebChromeClient());

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true every time stops the WebView from loading links by itself. Links
                // on known hosts are reloaded in this view, other links go to an external app, and
                // bdbook: links do neither and are dropped. An empty URL has no host, so it takes
                // the external branch.
                boolean result = true;

                if(TextUtils.isEmpty(url) || !url.startsWith("bdbook:")){
                    if (isOwnHost(url)) {
                        view.loadUrl(url);
                    } else {
                        //其他网站的链接交给系统浏览器打开，不在带 JS 桥的 WebView 中加载
                        try {
                            // If no app can handle the link, the exception is printed and the link
                            // is ignored.
                            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }

                return result;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                //传递cuid
                view.evaluateJavascript(NativiToJS.createCUID(mActivity.getApplicationContext()), null);

                if (mPageFinishCallback != null) {
                    mPageFinishCallback.onUrlPageStart(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // This also hides the CUSTOM_LOADING state that loadWebView shows, so on success
                // the indicator goes away once the page is done.
                if(NetUtil.isNetworkAvailable(mActivity)) {

                    commonErrorView.setVisibility(View.GONE);

                }else {

                    commonErrorView.setErrorType(CommonErrorView.ErrorType.NET_ERROR_TYPE);
                    commonErrorView.setVisibility(View.VISIBLE);

                }

                if (mPageFinishCallback != null) {
                    mPageFinishCallback.onUrlPageFinished(url);
                }

                // This runs after every page finish, including in-page navigations, so the
                // user-info script and then the caller's script run again on each page.
                mWebView.evaluateJavascript(NativiToJS.createUserInfo(mActivity.getApplicationContext()), null);
                if(!TextUtils.isEmpty(mJs)) {
                    mWebView.evaluateJavascript(mJs, null);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Only failures of the main document show the error screen; failed sub-resources
                // such as images are ignored. The platform calls this method only on API 23 and
                // later.
                if (request.isForMainFrame()) {
                    commonErrorView.setErrorType(CommonErrorView.ErrorType.NET_ERROR_TYPE);
                    commonErrorView.setVisibility(View.VISIBLE);
                }
            }
        });

        // With no network, the error screen is shown and nothing loads until its refresh button is
        // pressed. With delay on, the owner must call loadWebView itself.
        if(!NetUtil.isNetworkAvailable(mActivity)) {

            commonErrorView.setErrorType(CommonErrorView.ErrorType.NET_ERROR_TYPE);
            commonErrorView.setVisibility(View.VISIBLE);

        }else if (!mShouldDelayLoad) {
            loadWebView();
        }
    }

    /**
     * 链接是否在应用自己的主机（UrlConstant.BASE_SERVER_URL）或本页（mUrl）所在的主机上
     */
    private boolean isOwnHost(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(UrlConstant.BASE_SERVER_URL).getHost())
                || host.equalsIgnoreCase(Uri.parse(mUrl).getHost()));
    }

    public void loadWebView() {
        // The loading state stays up until onPageFinished hides it, or until an error replaces it.
        commonErrorView.setErrorType(CommonErrorView.ErrorType.CUSTOM_LOADING);
        commonErrorView.setVisibility(View.VISIBLE);

        mWebView.loadUrl(mUrl);
    }

    private void initWebSettings() {
        final DefaultWebSettings settings = new DefaultWebSettings(mWebView);

        final WebSettings currentSettings = mWebView.getSettings();
        // The user agent the WebView already has is handed to DefaultWebSettings.setProxy.
        String userAgent = currentSettings.getUserAgentString();

        settings.setProxy(userAgent);

    }

    private void initView(View rootView){
        mStatusBarPlaceHolderView = rootView.findViewById(R.id.ea_status_bar_place_holder);

        // The status-bar placeholder shows only on Lollipop and later, and only when the compat
        // flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mStatusBarPlaceHolderView.setVisibility( isStatusBarCompat ? View.VISIBLE : View.GONE);
        } else {
            mStatusBarPlaceHolderView.setVisibility(View.GONE);
        }

        mWebView = (BaseWebView) rootView.findViewById(R.id.webView);
        commonErrorView = (CommonErrorView)rootView.findViewById(R.id.ea_error_view);
        commonErrorView.setSubmitClickListener(mErrorRefreshClickListener);
    }


    /**
     * The refresh button reloads mUrl from the start, with the loading state shown again.
     */
    private View.OnClickListener mErrorRefreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            loadWebView();
        }
    };

    /**
     * Gives subclasses the same reload path as the refresh button.
     */
    protected void relaod() {
        loadWebView();
    }

    @Override
    public void onDestroyView() {
        // The WebView is removed from its parent before destroy and then set to null. After that,
        // evaluateJavascript and clearWebviewCache do nothing, because they check for null.
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }

    /**
     * Besides returning the result, this shows the network-error screen when the device is
     * offline.
     */
    protected boolean checkNetWork(){
        if(NetUtil.isNetworkAvailable(mActivity)) {
            return true;
        }else {
            commonErrorView.setErrorType(CommonErrorView.ErrorType.NET_ERROR_TYPE);
            commonErrorView.setVisibility(View.VISIBLE);
            return  false;
        }
    }

    protected boolean getNetErrorViewShowingStatus(){

        // isShown also needs every ancestor to be visible, so this is true only when the error
        // view is really on screen with the network-error type.
        if(commonErrorView.isShown() && CommonErrorView.ErrorType.NET_ERROR_TYPE == commonErrorView.getErrorType()){
            return true;
        }
        return false;

    }

    /**
     * This always returns false. It steps back through the WebView history, and when there is none
     * left it finishes the host Activity.
     */
    public boolean backClicked() {

        if (!webViewGoBack()) {
            mActivity.finish();
        }
        return false;
    }


    private boolean webViewGoBack() {
        boolean ret = true;
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            ret = false;
        }
        return ret;
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {

        if(mWebView != null) {
            mWebView.evaluateJavascript(script, resultCallback);
            // Running a script also makes the WebView visible.
            mWebView.setVisibility(View.VISIBLE);
        }

    }

    public void clearWebviewCache() {

        if(mWebView != null){
            // Passing true also deletes the disk cache, not just the memory cache.
            mWebView.clearCache(true);
            mWebView.clearHistory();
        }

    }

    /**
     * This takes the same parse-and-dispatch path as onChuankeVideoClick.
     */
    protected void openChuankeVideo(String itemOnClickJson) {

        Gson gson = new Gson();
        WebResourceInfo itemInfo = gson.fromJson(itemOnClickJson, WebResourceInfo.class);

        videoItemClick(itemInfo);
    }


    private void videoItemClick(WebResourceInfo itemInfo) {

        // Malformed or empty JSON that Gson turns into null is ignored without any message.
        if (itemInfo != null) {

            //传课视频区分收费与未收费
            if (itemInfo.cost > 0) {

                if (ShowDialogUtil.schoolServiceCheck((FragmentActivity) mActivity)) {
                    return;
                }
                HomeCostVideoWebActivity.startSelf(mActivity, itemInfo.js, itemInfo.title, itemInfo.eid, itemInfo.cost, itemInfo.url, itemInfo.isCollection);

            } else {
                TraceVideoWebActivity.startSelf(mActivity, itemInfo.js, itemInfo.title, itemInfo.url, itemInfo.isCollection, itemInfo.eid);

                EventTraceLog.onResDisplay(itemInfo.eid,"2");
            }
        }
    }


    /**
     * This matches onYueduBookClick: it opens the book page and logs display type "3" when the
     * JSON parses to an item.
     */
    protected void openYueduBook(String bookJson) {

        Gson gson = new Gson();
        //获取Book
        HomePageResourceListItemInfo itemInfo = gson.fromJson(bookJson, HomePageResourceListItemInfo.class);
        if(itemInfo != null) {
            TraceBookWebActivity.startSelf(mActivity, itemInfo.title, itemInfo.url,itemInfo.isCollection,itemInfo.eid);

            EventTraceLog.onResDisplay(itemInfo.eid,"3");
        }
    }

    @Override
    public void openNoTitleBarPage(String thirdPartyUrl) {
        //打开第三方链接
        HomeBaseWebActivity.startSelf(mActivity, "", true, "",thirdPartyUrl);
    }

    @Override
    public void openWenkuDoc(String docJson) {

        Gson gson = new Gson();
        // The parsed item is used without a null check, so the JSON must describe an item.
        HomePageResourceListItemInfo itemInfo = gson.fromJson(docJson, HomePageResourceListItemInfo.class);

        // The new controller replaces any earlier one, so later favorite clicks act on this doc.
        readerController = DocReaderControllerFactory.getDocController(
                mActivity, itemInfo.eid, 0.0f, true, itemInfo.isCollection);

        DocCallbackHelper callbackHelper = new DocCallbackHelper(mActivity);
        callbackHelper.setIDocOpenCallback(new DocCallbackHelper.IDocOpenCallback() {


            @Override
            public void onDocOpen(String docId, boolean sucecussFlag, String message) {

                // If the doc fails to open, the page gets the back callback, as it does when a doc
                // is closed.
                if(sucecussFlag == false) {
                    mWebView.evaluateJavascript(NativiToJS.createViewBackCallBack(), null);
                }
            }
        });
        callbackHelper.setIDocCloseCallback(new DocCallbackHelper.IDocCloseCallback() {

            @Override
            public void onDocClosed(Activity activityContext, String docId) {

                // The close can happen after onDestroyView has set mWebView to null, so this call
                // is guarded.
                if (mWebView != null) {
                    mWebView.evaluateJavascript(NativiToJS.createViewBackCallBack(), null);
                }

            }

        });
        readerController.setIDocReaderCallback(callbackHelper.getDocCallback(itemInfo.eid,itemInfo.etype,itemInfo.type,itemInfo.title,itemInfo.isCollection));
        readerController.openDoc();

    }

    @Override
    public void openWenkuDocById(String id) {

        // This works like openWenkuDoc, but with only an id: the type values are fixed at 1, the
        // title is empty, and the favorite state comes from isWenkuFavorited.
        readerController = DocReaderControllerFactory.getDocController(
                mActivity, id, 0.0f, true, isWenkuFavorited);

        DocCallbackHelper callbackHelper = new DocCallbackHelper(mActivity);
        callbackHelper.setIDocOpenCallback(new DocCallbackHelper.IDocOpenCallback() {


            @Override
            public void onDocOpen(String docId, boolean sucecussFlag, String message) {

                if(sucecussFlag == false) {
                    mWebView.evaluateJavascript(NativiToJS.createViewBackCallBack(), null);
                }
            }
        });
        callbackHelper.setIDocCloseCallback(new DocCallbackHelper.IDocCloseCallback() {

            @Override
            public void onDocClosed(Activity activityContext, String docId) {

                if (mWebView != null) {
                    mWebView.evaluateJavascript(NativiToJS.createViewBackCallBack(), null);
                }

            }

        });
        readerController.setIDocReaderCallback(callbackHelper.getDocCallback(id,1,1,"",isWenkuFavorited));
        readerController.openDoc();

    }

    @Override
    public void openChuankeOrLearningPage(String url, String js, String showFavoritedBtn, String title) {

        boolean showFavoritedBtnFlag = false;
        // The flag must not be null. Only "true" or "1", in any case, give true; for example,
        // "TRUE" gives true and "yes" gives false.
        if (showFavoritedBtn.equalsIgnoreCase("true") || showFavoritedBtn.equalsIgnoreCase("1")) {
            showFavoritedBtnFlag = true;
        }

        final Intent intent = ThirdWebViewActivity.actionView(mActivity, url, js, showFavoritedBtnFlag, title);
        mActivity.startActivity(intent);

    }

    @Override
    public void onWenkuCollectionClick(String isFavorited) {

        if (readerController != null) {
            // "1", in any case, means favorited. If no doc has been opened yet there is no reader,
            // and the click does nothing.
            readerController.favoriteDoc(true,isFavorited.equalsIgnoreCase("1"));
        }

    }

    @Override
    public void onThirdPartyPageCollectionClick(String showFavoritedBtn) {

        boolean showFavoritedBtnFlag = false;
        if (showFavoritedBtn.equalsIgnoreCase("true") || showFavoritedBtn.equalsIgnoreCase("1")) {
            showFavoritedBtnFlag = true;
        }
        // An exact class match is used, so a subclass of ThirdWebViewActivity does not get the
        // button change.
        if (mActivity.getClass().equals(ThirdWebViewActivity.class)) {
            ((ThirdWebViewActivity)mActivity).setRightButton(showFavoritedBtnFlag);
        }

    }

    @Override
    public void openBaiduLoginPage() {

        UserContext.getUserContext().openLoginPage();

    }

    @Override
    public void showVerifyDialog(String info, String leftChoice, String confirm) {
        LoginReminderDialog.Builder builder = new LoginReminderDialog.Builder(mActivity);
        builder.setMessage(info);
        builder.setNegativeButton(leftChoice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The left button only closes the dialog; the page gets no callback.
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        mWebView.evaluateJavascript(NativiToJS.createDialogConfirmCallBack(), null);

                    }
                }); // 此处js调用要放进UI线程

                // The dialog is dismissed right after the confirm script is posted, not after the
                // script has run.
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    /**
     * 登录页面
     */
    @Override
    public void openLoginPage() {

        UserContext.getUserContext().openLoginPage();
    }

    /**
     * 刷新拉取用户信息
     */
    @Override
    public void onSaveInterest(){
        // User info is synced from the server, and a "refreshing data" toast is shown at once
        // without waiting for the sync to finish.
        UserContext.getUserContext().syncUserInfo();
        ShowToastUtil.showToast(mActivity,"刷新数据中...");

    }

    @Override
    public void onChuankeVideoClick(String itemOnClickJson) {

        Gson gson = new Gson();

        WebResourceInfo itemInfo = gson.fromJson(itemOnClickJson, WebResourceInfo.class);

        videoItemClick(itemInfo);

    }

    @Override
    public void onYueduBookClick(String bookJson) {

        Gson gson = new Gson();

        //获取Book
        HomePageResourceListItemInfo itemInfo = gson.fromJson(bookJson, HomePageResourceListItemInfo.class);

        if(itemInfo != null) {
            TraceBookWebActivity.startSelf(mActivity, itemInfo.title, itemInfo.url,itemInfo.isCollection,itemInfo.eid);
            EventTraceLog.onResDisplay(itemInfo.eid,"3");
        }

    }

    @Override
    public void closePage() {

        mActivity.finish();

    }

    @Override
    public void showToast(String toastJson) {

        // Invalid JSON is printed and leaves msg empty, and a missing "msg" key also gives "". In
        // both cases an empty toast is still shown.
        JSONObject obj = null;
        String msg = "";
        try {
            obj = new JSONObject(toastJson);
            msg = obj.optString("msg", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ShowToastUtil.showToast(mActivity, msg);

    }

    /**
     * onUrlPageStart fires on each page start after the CUID script. onUrlPageFinished fires after
     * the error view is updated but before the user-info and extra scripts run.
     */
    public interface IUrlPageFinishCallback {
        void onUrlPageStart(String url);
        void onUrlPageFinished(String url);
    }

    /**
     * One view switches between the CUSTOM_LOADING and NET_ERROR_TYPE states, and its refresh
     * button calls loadWebView.
     */
    private CommonErrorView commonErrorView;
    private IUrlPageFinishCallback mPageFinishCallback;
}
