/*
 * Hosts a WebView page inside a fragment, syncs login cookies into it, exposes a native bridge
 * object to its scripts, and turns the page's requests into native screens, dialogs and toasts.
 * Creation runs newInstance, then onCreate to read the arguments, then onCreateView to find the
 * views and configure the WebView before the first load. A page load runs onPageStarted, then any
 * main-frame error callbacks, then onPageFinished, which uses the shared isLoadError flag to
 * either inject scripts or show the network error view. The IWebView methods are called through
 * the JSToNativeCenter bridge and reply to the page by evaluating scripts built by NativiToJS.
 */
package com.baidu.eduai.colleges.sdk.jsbridge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.baidu.eduai.classroom.sdk.jsbridge.BaseWebView;
import com.baidu.eduai.classroom.util.CookieUtil;
import com.baidu.eduai.colleges.constant.UrlConstant;
import com.baidu.eduai.colleges.home.common.DocCallbackHelper;
import com.baidu.eduai.colleges.home.common.view.CommonErrorView;
import com.baidu.eduai.colleges.home.common.view.HomeBaseWebActivity;
import com.baidu.eduai.colleges.home.common.view.HomeCostVideoWebActivity;
import com.baidu.eduai.colleges.home.common.view.TraceBookWebActivity;
import com.baidu.eduai.colleges.home.common.view.TraceVideoWebActivity;
import com.baidu.eduai.colleges.home.model.HomePageResourceListItemInfo;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.colleges.model.WebResourceInfo;
import com.baidu.eduai.colleges.sdk.jsbridge.message.JSToNativeCenter;
import com.baidu.eduai.colleges.sdk.jsbridge.na.IEducationalLoginCallBack;
import com.baidu.eduai.colleges.sdk.jsbridge.na.IExamWebCallBack;
import com.baidu.eduai.colleges.sdk.jsbridge.na.IWebView;
import com.baidu.eduai.colleges.trace.EventTraceLog;
import com.baidu.eduai.colleges.util.NetUtil;
import com.baidu.eduai.colleges.util.ShowDialogUtil;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.app.BizEntranceFragment;
import com.baidu.eduai.k12.widgets.dialog.LoginReminderDialog;
import com.baidu.eduai.logger.Logger;
import com.baidu.eduai.reader.wk.DocReaderController;
import com.baidu.eduai.reader.wk.DocReaderControllerFactory;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requires an Activity host: onAttach casts the context, and the bridge handlers use mActivity to
 * start screens and finish the page.
 */
public class WebViewFragment extends BizEntranceFragment implements IWebView {
    private static final String TAG = WebViewFragment.class.getSimpleName();
    public static final String BUNDLE_KEY_URL = "url";
    public static final String BUNDLE_KEY_JS = "js";
    public static final String BUNDLE_KEY_DELAY_LOAD = "delay_load";
    public static final String BUNDLE_STATUS_BAR_COMPAT = "status_bar_compat";

    /**
     * Set in onCreateView and cleared in onDestroyView, so code that may run after the view is
     * torn down checks it for null.
     */
    protected BaseWebView mWebView;

    protected String mUrl;
    /**
     * Script evaluated after every successful page finish, not just the first one.
     */
    protected String mJs;
    protected boolean mShouldDelayLoad;
    protected Activity mActivity;
    private CommonErrorView commonErrorView;
    /**
     * Cleared in onPageStarted and set by main-frame error callbacks; onPageFinished reads it to
     * choose between the content and the network error view.
     */
    private boolean isLoadError;
    private IExamWebCallBack mExamWebCallBack;

    private View mStatusBarPlaceHolderView;

    private boolean webviewCatchBackClick = false;
    JSToNativeCenter mJsInterfaceProxy;

    private IUrlPageFinishCallback mPageFinishCallback;

    private boolean isStatusBarCompat;

    public static WebViewFragment newInstance(String url) {
        return newInstance(url, null);
    }

    public static WebViewFragment newInstance(String url, String js) {
        return newInstance(url, js, false);
    }

    /**
     * Empty or null url and js are left out of the bundle, so onCreate then reads them back as
     * empty strings.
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
     * Only takes effect if set before onCreateView; after that, the page has to be started with
     * loadWebView.
     */
    public void setDelayLoad(boolean needDelayLoad) {
        mShouldDelayLoad = needDelayLoad;
    }


    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A non-Activity context throws ClassCastException here.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects the arguments bundle built by newInstance. The status bar flag is not set by any
        // factory here, so it is false unless a caller adds it to the arguments.
        Bundle args = getArguments();
        mUrl = args.getString(BUNDLE_KEY_URL, "");
        mJs = args.getString(BUNDLE_KEY_JS, "");
        mShouldDelayLoad = args.getBoolean(BUNDLE_KEY_DELAY_LOAD, false);
        isStatusBarCompat = args.getBoolean(BUNDLE_STATUS_BAR_COMPAT,false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // initView must run before initContent, because initContent uses mWebView and
        // commonErrorView.
        View contentView = inflater.inflate(getLayoutResId(), null);
        initView(contentView);
        initContent();
        return contentView;
    }

    protected int getLayoutResId() {
        return R.layout.ea_colleges_fragment_webview;
    }

    public void setIUrlPageFinishCallback(IUrlPageFinishCallback pageFinishCallback) {
        mPageFinishCallback = pageFinishCallback;
    }

    private void initContent() {
        initWebSettings();
        // The cookies are synced before any loadUrl, so the first request already carries the
        // BDUSS and USERTOKEN values from UserContext.
        CookieUtil.syncCookie(getContext(), UrlConstant.BASE_SERVER_URL, "BDUSS=" + UserContext.bduss);
        CookieUtil.syncCookie(getContext(), UrlConstant.BASE_SERVER_URL, "USERTOKEN=" + UserContext.userToken);
        mJsInterfaceProxy = new JSToNativeCenter(this);
        // Page scripts reach the native methods of this fragment through the bridge object
        // registered under this name.
        mWebView.addJavascriptInterface(mJsInterfaceProxy, "__BDWebKitHandlers__");

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Logger.i("msg:" + message);
                // The result is confirmed right away, so the page's script carries on without
                // waiting for the dialog to close.
                alert(message);
                result.confirm();
                return true;
            }

        });
        mWebView.setWebViewClient(new WebViewClient() {


            // "bdbook:" links are swallowed; links on the app's own host or this page's host load in
            // this WebView, links to other sites open in the browser
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.isEmpty(url) || !url.startsWith("bdbook:")) {
                    if (isOwnHost(url)) {
                        view.loadUrl(url);
                    } else {
                        try {
                            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Always returns true, so the WebView never navigates by itself: own-host links
                // are loaded again through view.loadUrl, and everything else is handed off or
                // dropped.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Resets the error flag for each navigation, so an error on an earlier page cannot
                // hide a later page that loads fine.
                isLoadError = false;
                view.evaluateJavascript(NativiToJS.createCUID(mActivity.getApplicationContext()), null);
                if (mPageFinishCallback != null) {
                    mPageFinishCallback.onUrlPageStart(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page only counts as loaded if the network is up and no main-frame error came
                // in. An HTTP error page, for example, sets isLoadError, so the network error view
                // is shown instead of the page.
                if (NetUtil.isNetworkAvailable(mActivity) && !isLoadError) {
                    Logger.d(TAG + " load finish");
                    commonErrorView.setVisibility(View.GONE);

                    if (mPageFinishCallback != null) {
                        mPageFinishCallback.onUrlPageFinished(url);
                    }
                    // User info is injected before the custom mJs so that mJs can use it.
                    mWebView.evaluateJavascript(NativiToJS.createUserInfo(mActivity.getApplicationContext()), null);
                    if (!TextUtils.isEmpty(mJs)) {
                        mWebView.evaluateJavascript(mJs, null);
                    }
                } else {
                    showNetError();
                }
            }

            @Override
            public void onReceivedHttpError(final WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Failures of sub-resources such as images or scripts are ignored; only the main
                // document marks the load as failed.
                if (request.isForMainFrame()) {
                    isLoadError = true;
                    Logger.d(TAG + " received http error");
                }
            }


            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    isLoadError = true;
                    Logger.d(TAG + " received error");
                }
            }

            // Older platforms only call this variant, which is why it sets the flag without
            // checking the frame.
            @Override
            @Deprecated
            public void onReceivedError(WebView view,
                                        int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                isLoadError = true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {


                Logger.d("webview error : " + error.getPrimaryError());

                // certificate errors are never bypassed
                handler.cancel();

            }
        });

        // With no network the error view is shown and nothing is loaded, whatever the delay flag
        // says; the error view's refresh button then goes through loadWebView.
        if (!NetUtil.isNetworkAvailable(mActivity)) {
            showNetError();
        } else {
            if (!mShouldDelayLoad) {
                loadWebView();
            }
        }
    }

    private void alert(String msg) {
        Context context = getContext();
        // Skips the dialog if the fragment is detached or its context is not an Activity.
        if (context instanceof Activity) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            AlertDialog dialog = builder.create();
            dialog.setMessage(msg);
            dialog.show();
        }
    }

    public void showNetError() {
        commonErrorView.setErrorType(CommonErrorView.ErrorType.NET_ERROR_TYPE);
        commonErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Whether the url is on the app's own host (UrlConstant.BASE_SERVER_URL) or on this page's (mUrl).
     */
    private boolean isOwnHost(String url) {
        // A url without a host, such as an empty or relative string, gives a null host and so
        // counts as external. If mUrl is empty, its host is null and equalsIgnoreCase returns
        // false, so only the server host can match.
        String host = Uri.parse(url).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(UrlConstant.BASE_SERVER_URL).getHost())
                || host.equalsIgnoreCase(Uri.parse(mUrl).getHost()));
    }

    public void loadWebView() {
        // Shows the loading state on top of the page until onPageFinished either hides the view or
        // switches it to the network error.
        commonErrorView.setErrorType(CommonErrorView.ErrorType.CUSTOM_LOADING);
        commonErrorView.setVisibility(View.VISIBLE);
        mWebView.loadUrl(mUrl);
    }

    private void initWebSettings() {
        DefaultWebSettings defaultWebSettings = new DefaultWebSettings(mWebView);
        WebSettings settings = mWebView.getSettings();
        String userAgent = settings.getUserAgentString();
        // Passes the WebView's current user-agent string on to DefaultWebSettings.setProxy.
        defaultWebSettings.setProxy(userAgent);
    }

    private void initView(View contentView) {
        mStatusBarPlaceHolderView = contentView.findViewById(R.id.ea_status_bar_place_holder);
        // The placeholder shows only on Lollipop and later, and only when the status bar flag is
        // set; on older versions it is always hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mStatusBarPlaceHolderView.setVisibility(isStatusBarCompat?View.VISIBLE:View.GONE);
        } else {
            mStatusBarPlaceHolderView.setVisibility(View.GONE);
        }

        mWebView = (BaseWebView) contentView.findViewById(R.id.webView);
        commonErrorView = (CommonErrorView) contentView.findViewById(R.id.ea_error_view);
        // The error view's submit button retries the load through mErrorRefreshClickListener.
        commonErrorView.setSubmitClickListener(mErrorRefreshClickListener);
    }


    public void setTopMargin(int m) {
        // Assumes the WebView's parent is a RelativeLayout; it must be called after onCreateView,
        // when mWebView exists.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
        layoutParams.topMargin = m;
        mWebView.setLayoutParams(layoutParams);
    }

    protected void relaod() {
        loadWebView();

    }


    @Override
    public void onDestroyView() {
        // The WebView is detached from its parent before destroy, and the field is set to null so
        // that later bridge callbacks see no view.
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }

    private View.OnClickListener mErrorRefreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            loadWebView();
        }
    };

    /**
     * Shows the network error view as a side effect when it returns false.
     */
    protected boolean checkNetWork() {
        if (NetUtil.isNetworkAvailable(mActivity)) {
            return true;
        }
        showNetError();
        return false;
    }

    protected boolean getNetErrorViewShowingStatus() {
        // isShown is true only if the error view and all its ancestors are visible, so a hidden
        // fragment reports false.
        return commonErrorView.isShown() && CommonErrorView.ErrorType.NET_ERROR_TYPE == commonErrorView.getErrorType();
    }

    /**
     * Always returns false. Steps back through the WebView history if it can; otherwise it
     * finishes the host activity.
     */
    public boolean backClicked() {
        if (!webViewGoBack()) {
            mActivity.finish();
        }
        return false;
    }

    private boolean webViewGoBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        if (mWebView != null) {
            Logger.d("examInfo callJs " + script);
            mWebView.evaluateJavascript(script, callback);
            // Also makes the WebView visible, so callers can use this to reveal a page that was
            // hidden.
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    public void clearWebviewCache() {
        if (mWebView != null) {
            // Passing true clears the disk cache as well as the memory cache. Clearing the history
            // means the next backClicked finishes the activity.
            mWebView.clearCache(true);
            mWebView.clearHistory();
        }
    }

    protected void openChuankeVideo(String json) {
        Gson gson = new Gson();
        WebResourceInfo response = gson.fromJson(json, WebResourceInfo.class);
        videoItemClick(response);
    }

    private void videoItemClick(WebResourceInfo itemInfo) {
        if (itemInfo != null) {
            // Items that cost something open the paid video screen only when schoolServiceCheck
            // returns false. Items with a cost of 0 or less open the traced video screen and log a
            // display event of type "2".
            if (itemInfo.cost > 0) {
                // The cast requires the host activity to be a FragmentActivity.
                if (!ShowDialogUtil.schoolServiceCheck((FragmentActivity) mActivity)) {
                    HomeCostVideoWebActivity.startSelf(mActivity, itemInfo.js, itemInfo.title, itemInfo.eid,
                            itemInfo.cost, itemInfo.url, itemInfo.isCollection);
                }
            } else {
                TraceVideoWebActivity.startSelf(mActivity, itemInfo.js, itemInfo.title, itemInfo.url, itemInfo.isCollection, itemInfo.eid);
                EventTraceLog.onResDisplay(itemInfo.eid, "2");
            }
        }
    }

    protected void openYueduBook(String json) {
        Gson gson = new Gson();
        // A JSON null gives a null item, which is skipped; a display event of type "3" is logged
        // for each book that is opened.
        HomePageResourceListItemInfo itemInfo = gson.fromJson(json, HomePageResourceListItemInfo.class);
        if (itemInfo != null) {
            TraceBookWebActivity.startSelf(mActivity, itemInfo.title, itemInfo.url, itemInfo.isCollection, itemInfo.eid);
            EventTraceLog.onResDisplay(itemInfo.eid, "3");
        }
    }


    @Override
    public void openNoTitleBarPage(String url) {
        HomeBaseWebActivity.startSelf(mActivity, "", true, "", url);
    }


    /**
     * Holds the most recently opened document, so that onWenkuCollectionClick acts on that
     * document.
     */
    DocReaderController readerController;
    /**
     * Only set here, so openWenkuDocById always opens documents as not favorited.
     */
    private boolean isWenkuFavorited = false;

    @Override
    public void openWenkuDoc(String json) {
        Gson gson = new Gson();
        HomePageResourceListItemInfo itemInfo = gson.fromJson(json, HomePageResourceListItemInfo.class);
        // The item comes from the page's JSON; its eid and isCollection pick the document and its
        // starting favorite state.
        readerController = DocReaderControllerFactory.getDocController(mActivity, itemInfo.eid, 0.0f, true, itemInfo.isCollection);
        DocCallbackHelper callbackHelper = new DocCallbackHelper(mActivity);
        callbackHelper.setIDocOpenCallback(new DocCallbackHelper.IDocOpenCallback() {
            @Override
            public void onDocOpen(String id, boolean success, String msg) {
                // On a failed open, the page gets the back callback at once, just as it does when
                // the reader is closed.
                if (!success) {
                    mWebView.evaluateJavascript(NativiToJS.createViewBackCallBack(), null);
                }
            }
        });
        callbackHelper.setIDocCloseCallback(new DocCallbackHelper.IDocCloseCallback() {
            @Override
            public void onDocClosed(Activity activity, String docId) {
                // The reader can close after the fragment's view is gone, so the script is only
                // sent while the WebView still exists.
                if (mWebView != null) {
                    mWebView.evaluateJavascript(NativiToJS.createViewBackCallBack(), null);
                }
            }
        });
        readerController.setIDocReaderCallback(callbackHelper.getDocCallback(itemInfo.eid, itemInfo.etype,
                itemInfo.type, itemInfo.title, itemInfo.isCollection));
        readerController.openDoc();
    }


    @Override
    public void openWenkuDocById(String id) {
        readerController = DocReaderControllerFactory.getDocController(mActivity, id, 0.0f, true, isWenkuFavorited);
        DocCallbackHelper callbackHelper = new DocCallbackHelper(mActivity);
        callbackHelper.setIDocOpenCallback(new DocCallbackHelper.IDocOpenCallback() {
            @Override
            public void onDocOpen(String docId, boolean success, String msg) {
                if (!success) {
                    mWebView.evaluateJavascript(NativiToJS.createViewBackCallBack(), null);
                }
            }
        });
        callbackHelper.setIDocCloseCallback(new DocCallbackHelper.IDocCloseCallback() {
            @Override
            public void onDocClosed(Activity activity, String docId) {
                if (mWebView != null) {
                    mWebView.evaluateJavascript(NativiToJS.createViewBackCallBack(), null);
                }
            }
        });
        // With only an id known, etype and type are fixed at 1 and the title is empty.
        readerController.setIDocReaderCallback(callbackHelper.getDocCallback(id, 1,
                1, "", isWenkuFavorited));
        readerController.openDoc();
    }


    @Override
    public void openChuankeOrLearningPage(String url, String js, String showFavoritedBtn, String title) {
        // Case-insensitive: "TRUE" or "1" shows the favorite button, and any other value such as
        // "0" or "false" hides it.
        boolean isCollection = (showFavoritedBtn.equalsIgnoreCase("true") || showFavoritedBtn.equalsIgnoreCase("1"));
        Intent intent = ThirdWebViewActivity.actionView(mActivity, url, js, isCollection, title);
        mActivity.startActivity(intent);
    }


    @Override
    public void onWenkuCollectionClick(String status) {
        if (readerController != null) {
            // Status "1" marks the current document as favorited and any other value removes the
            // mark. Nothing happens if no document has been opened yet.
            readerController.favoriteDoc(true, status.equalsIgnoreCase("1"));
        }
    }

    @Override
    public void onThirdPartyPageCollectionClick(String isCollection) {
        boolean isCollected = isCollection.equalsIgnoreCase("true") || isCollection.equalsIgnoreCase("1");
        // The class must match exactly, so a subclass of ThirdWebViewActivity does not get its
        // button updated.
        if (mActivity.getClass().equals(ThirdWebViewActivity.class)) {
            ((ThirdWebViewActivity)mActivity).setRightButton(isCollected);
        }
    }

    @Override
    public void openBaiduLoginPage() {
        UserContext.getUserContext().openLoginPage();
    }

    @Override
    public void showVerifyDialog(String msg, String leftBtnText, String rightBtnText) {
        LoginReminderDialog.Builder builder = new LoginReminderDialog.Builder(mActivity);
        builder.setMessage(msg);
        builder.setNegativeButton(leftBtnText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(rightBtnText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs the JavaScript on the UI thread before dismissing, so the page
                        // learns that the user confirmed.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.evaluateJavascript(NativiToJS.createDialogConfirmCallBack(), null);
                            }
                        });
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    public void openLoginPage() {
        UserContext.getUserContext().openLoginPage();
    }

    @Override
    public void onSaveInterest() {
        UserContext.getUserContext().syncUserInfo(false);
    }

    @Override
    public void onChuankeVideoClick(String json) {
        Gson gson = new Gson();
        WebResourceInfo response = gson.fromJson(json, WebResourceInfo.class);
        videoItemClick(response);
    }

    @Override
    public void onYueduBookClick(String json) {
        Gson gson = new Gson();
        HomePageResourceListItemInfo itemInfo = gson.fromJson(json, HomePageResourceListItemInfo.class);
        if (itemInfo != null) {
            TraceBookWebActivity.startSelf(mActivity,itemInfo.title, itemInfo.url, itemInfo.isCollection, itemInfo.eid);
            EventTraceLog.onResDisplay(itemInfo.eid, "3");
        }
    }

    @Override
    public void closePage() {
        mActivity.finish();
    }

    @Override
    public void showToast(String msg) {
        String message = "";
        try {
            // The page sends JSON such as {"msg":"Saved"}, which shows "Saved". Malformed JSON or
            // a missing key leaves the message empty, and the toast is still shown.
            JSONObject jsonObject = new JSONObject(msg);
            message = jsonObject.optString("msg", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowToastUtil.showToast(mActivity, message);
    }


    /**
     * mJsInterfaceProxy is created in onCreateView, so both setters must be called after the
     * fragment's view exists.
     */
    public void onSetExamWebCallBack(IExamWebCallBack callBack) {
        mExamWebCallBack = callBack;
        mJsInterfaceProxy.setExamWebCallBack(mExamWebCallBack);
    }


    public void onSetEducationalLoginCallBack(IEducationalLoginCallBack callBack) {
        mJsInterfaceProxy.setEducationalLoginCallBack(callBack);
    }

    /**
     * onUrlPageStart fires for every navigation, while onUrlPageFinished fires only for loads that
     * pass the network and error checks.
     */
    public interface IUrlPageFinishCallback {
        void onUrlPageStart(String url);
        void onUrlPageFinished(String url);
    }

}
