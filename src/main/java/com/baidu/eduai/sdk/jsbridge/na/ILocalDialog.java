/*
 * Native dialogs the web page opens: a like, dislike or report hint, and a titled verify dialog.
 */
package com.baidu.eduai.sdk.jsbridge.na;

import android.webkit.JavascriptInterface;

/**
 * 原生弹窗接口
 */

public interface ILocalDialog {
    /**
     * 传课 学习圈
     * 点赞、踩、举报 提示
     */
    @JavascriptInterface
    void showFavoritedAlter();

    @JavascriptInterface
    void showVerifyDialog(String id,String title, String content);
}
