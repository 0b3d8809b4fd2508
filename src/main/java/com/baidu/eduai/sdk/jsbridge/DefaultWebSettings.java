/*
 * Applies a fixed set of WebView settings at construction: JavaScript, DOM storage and database
 * are on, scripts may open windows, and the cache is bypassed on every load. It also lets callers
 * tag the user agent with a channel.
 */
package com.baidu.eduai.sdk.jsbridge;

import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class DefaultWebSettings {

    WebSettings mWebSettings;

    public DefaultWebSettings(WebView webView){
        mWebSettings = webView.getSettings();
        configWebSettings();
    }

    private void configWebSettings() {
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setDatabaseEnabled(true);
    }

    public  void setProxy(String proxyChannel) {
        String userAgentString = mWebSettings.getUserAgentString();
        if (TextUtils.isEmpty(userAgentString)) {
            userAgentString = "";
        }
        // Any existing channel_ tag wins, so a second call, even with another channel, leaves the
        // user agent unchanged and the tag is added at most once.
        if (!userAgentString.contains("channel_")) {
            userAgentString = mWebSettings.getUserAgentString() + " channel_" + proxyChannel;
        }
        mWebSettings.setUserAgentString(userAgentString);
    }
}
