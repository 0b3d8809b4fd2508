/*
 * JavaScript calls for Wenku documents: two taking a docId, and one passing favorited state as
 * text.
 */
package com.baidu.eduai.sdk.jsbridge.na;

import android.webkit.JavascriptInterface;

/**
 * 文库功能相关接口列表
 */

public interface IWenkuHelper {
    @JavascriptInterface
    void getWenkuDoc(String docId);

    @JavascriptInterface
    void getWenkuDocId(String docId);

    @JavascriptInterface
    void setWenkuFavorited(String isFavorited);
}
