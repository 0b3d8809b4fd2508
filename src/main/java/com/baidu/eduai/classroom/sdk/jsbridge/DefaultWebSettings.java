/*
 * Applies a fixed WebView setup on construction: JavaScript, DOM storage and the database API are
 * on, script-opened windows are allowed, and the HTTP cache is bypassed. setProxy later edits the
 * user agent through the same WebSettings.
 */
package com.baidu.eduai.classroom.sdk.jsbridge;

import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class DefaultWebSettings {

    WebSettings mWebSettings;

    public DefaultWebSettings(WebView webView) {
        mWebSettings = webView.getSettings();
        configWebSettings();
    }

    private void configWebSettings() {

        mWebSettings.setJavaScriptEnabled(true); //启用JS
        mWebSettings.setDomStorageEnabled(true); //启用DomStorage

        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存
        mWebSettings.setDatabaseEnabled(true);
    }

    /**
     * Appends " channel_" plus proxyChannel only when no channel_ token is present yet, so
     * repeated calls do not stack markers; the string is written back either way.
     */
    public void setProxy(String proxyChannel) {
        String userAgent = mWebSettings.getUserAgentString();
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = "";
        }
        if (!userAgent.contains("channel_")) {
            userAgent = mWebSettings.getUserAgentString() + " channel_" + proxyChannel;
        }
        mWebSettings.setUserAgentString(userAgent);
    }

}
