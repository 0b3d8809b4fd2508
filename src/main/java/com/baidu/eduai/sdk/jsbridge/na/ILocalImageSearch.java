/*
 * JavaScript-callable image search hooks: a search click and an example taking two strings.
 */
package com.baidu.eduai.sdk.jsbridge.na;

import android.webkit.JavascriptInterface;

/**
 * 图片搜索接口
 */

public interface ILocalImageSearch {

    /**
     * 点击 图片搜索
     */
    @JavascriptInterface
    void imageSearchClicked();

    @JavascriptInterface
    void imageSearchExample(String uu, String title);
}
