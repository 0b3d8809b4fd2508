/*
 * Receives named messages from web page JavaScript through one send entry point and routes them to
 * native code. The constructor builds default page, account, app, dialog and Wenku handlers on the
 * given Activity and WebView and registers each with a JSToNativeCenter. Two message names bypass
 * it and go to host-set video and book callbacks. The page handler is kept so the host can ask
 * whether the back key should be caught.
 */
package com.baidu.eduai.sdk.jsbridge.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.baidu.eduai.sdk.jsbridge.message.JSToNativeCenter;
import com.baidu.eduai.sdk.jsbridge.na.ILocalAccount;
import com.baidu.eduai.sdk.jsbridge.na.ILocalApp;
import com.baidu.eduai.sdk.jsbridge.na.ILocalChuangekePageUtil;
import com.baidu.eduai.sdk.jsbridge.na.ILocalDialog;
import com.baidu.eduai.sdk.jsbridge.na.IRecognitionController;
import com.baidu.eduai.sdk.jsbridge.na.IWenkuHelper;

/**
 * webView 的 JSBridge 实现
 */

public class JSInterfaceProxy {
    Activity mActivity;
    WebView  mWebView;

    ILocalChuangekePageUtil mPageUtil;
    ILocalAccount       mAccount;
    ILocalApp           mApp;
    ILocalDialog        mDialog;
    IWenkuHelper        mWenKuHelper;

    /**
     * Dispatch target for any name other than getChuankeVideo and getYueduBook; it knows only the
     * handlers added in the constructor.
     */
    private JSToNativeCenter    mJsHandler;

    /**
     * Each callback is null until the host sets it; while null, its message is dropped.
     */
    private IChuankeVideoCallback mChuankeCallback;
    private IYueduBookCallback    mYuduCallback;

    public JSInterfaceProxy(Activity activity, WebView webView, IRecognitionController recognizerController) {
        mActivity = activity;
        mWebView = webView;

        mPageUtil = new DefaultPageUtil();
        mAccount = new DefaultLocalAccount(activity, mWebView);
        mApp = new DefaultLocalApp(mActivity);
        mDialog = new DefaultLocalDialog(mWebView);
        mWenKuHelper = new DefaultWenKuHelper(mActivity, mWebView);

        mJsHandler = new JSToNativeCenter(mActivity);
        mJsHandler.addPage(mPageUtil);
        mJsHandler.addAccount(mAccount);
        mJsHandler.addApp(mApp);
        mJsHandler.addDialog(mDialog);
        mJsHandler.addWenKuHelper(mWenKuHelper);
    }

    /**
     * 设置传课视频
     * @param callback
     */
    public void setChuankeVieoCallback(IChuankeVideoCallback callback){
        mChuankeCallback = callback;
    }
    public interface IChuankeVideoCallback{
        void onChuankeVideoClick(String data);
    }

    /**
     * 设置阅读书籍
     * @param callback
     */
    public void setIYueduBookCallback(IYueduBookCallback callback){
        mYuduCallback = callback;
    }
    public interface IYueduBookCallback{
        void onYueduBookClick(String data);
    }

    /**
     * 作为 JavascriptInterface 的消息接收入口
     * @param name
     * @param data
     */
    @JavascriptInterface
    public void send(String name, String data) {
        // JavaScript calls arrive on a WebView background thread, not the UI thread, so the
        // callbacks run there too. Example: send("getYueduBook", d) passes d unchanged to the book
        // callback, while a null or any other name goes to mJsHandler.
        if("getChuankeVideo".equals(name)){
            if(mChuankeCallback != null){
                mChuankeCallback.onChuankeVideoClick(data);
            }
        }else if("getYueduBook".equals(name)){
            if(mYuduCallback != null){
                mYuduCallback.onYueduBookClick(data);
            }
        }else{
            mJsHandler.send(name, data);
        }
    }

    private void checkAudioPermission() {
        // Runtime permission checks exist only from API 23; earlier versions grant RECORD_AUDIO at
        // install.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int perm = mActivity.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
            if (perm != PackageManager.PERMISSION_GRANTED) {
                mActivity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            }
        }
    }

    private void startASR() {
        Intent input = new Intent();
        input.putExtra("vad", "touch");
    }

    /**
     * Reads the back-key state kept by the page handler built in the constructor.
     */
    public boolean shouldCatchBackClick() {
        return mPageUtil.shouldCatchBackClick();
    }
}
