package com.baidu.eduai.sdk.jsbridge.na;

import android.webkit.JavascriptInterface;

/**
 * wap 与原生方法接口的统一 应用 接口
 */

public interface ILocalApp {
    /**
     * 显示 toast 提示
     * @param toaVal
     */
    @JavascriptInterface
    void showToast(String toaVal);

    /**
     * javascript查询是否有新版本
     * @return
     */
    @JavascriptInterface
    int hasNewVersion();

    /**
     * 手动检查更新
     */
    @JavascriptInterface
    void checkUpdate();

    /**
     * 返回当前版本
     * @return
     */
    @JavascriptInterface
    String appVersion();
}
