/*
 * Applies a fixed WebView configuration as soon as an instance is built: JavaScript, DOM storage,
 * databases and script-opened windows are on, and the HTTP cache is bypassed. setProxy later tags
 * the same settings' user agent with a channel marker.
 */
package com.baidu.eduai.k12.sdk.jsbridge;

import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Webview配置类
 */
public class DefaultWebSettings {

    WebSettings mWebSettings;

    public DefaultWebSettings(WebView mWebView) {
        mWebSettings = mWebView.getSettings();
        configWebSettings();
    }
    //配置WebSettings
    private void configWebSettings() {
        //是否允许JavaScript
        mWebSettings.setJavaScriptEnabled(true);
        //是否允许存储
        mWebSettings.setDomStorageEnabled(true);
        //JS是否允许打开新的窗口
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebSettings.setDatabaseEnabled(true);
    }

    /**
     * Appends " channel_" plus proxy only when no channel marker is present, so a second call with
     * another value leaves the first marker in place.
     */
    public void setProxy(String proxy) {
        String userAgent = mWebSettings.getUserAgentString();
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = "";
        }
        if (!userAgent.contains("channel_")) {
            userAgent = mWebSettings.getUserAgentString() + " channel_" + proxy;
        }
        mWebSettings.setUserAgentString(userAgent);
    }
}
