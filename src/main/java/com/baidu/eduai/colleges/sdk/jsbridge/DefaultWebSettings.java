/*
 * Applies a fixed WebView configuration when constructed and can tag the user agent with a channel
 * marker.
 */
package com.baidu.eduai.colleges.sdk.jsbridge;

import android.os.Build;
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
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setDatabaseEnabled(true);
        // Mixed-content blocking is set only on SDK levels above 21, so 21 itself keeps the
        // WebView's default mode.
        if (Build.VERSION.SDK_INT > 21) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    public void setProxy(String proxyChannel) {
        String ua = mWebSettings.getUserAgentString();
        if (TextUtils.isEmpty(ua)) {
            ua = "";
        }
        // The tag is added only when no "channel_" marker exists, so repeated calls don't stack
        // tags; for example, proxyChannel "abc" turns "Mozilla/5.0 ..." into "Mozilla/5.0 ...
        // channel_abc".
        if (!ua.contains("channel_")) {
            ua = mWebSettings.getUserAgentString() + " channel_" + proxyChannel;
        }
        mWebSettings.setUserAgentString(ua);
    }
}
