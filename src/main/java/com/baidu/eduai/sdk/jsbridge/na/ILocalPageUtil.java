package com.baidu.eduai.sdk.jsbridge.na;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * wap 与原生方法接口的统一 Utility 接口
 */

public interface ILocalPageUtil {
    /**
     * 对应 fullscreen 模式
     * @param url
     */
    @JavascriptInterface
    void getNextPageNoTitleBar(Activity activity, String url);

    /**
     * 顶栏 主 Tab 切换了
     * @param name
     */
    @JavascriptInterface
    void mainTabSelectItem(String name);

    /**
     * 将当前任务移到后台
     */
    @JavascriptInterface
    boolean moveTaskToBack(Activity activity);

    /**
     * 关闭当前界面
     */
    @JavascriptInterface
    void closeThisView(Activity activity);

    /**
     * 拦截返回键
     */
    @JavascriptInterface
    void catchBackClick();

    boolean shouldCatchBackClick();

    /**
     * UFO 反馈点击
     */
    @JavascriptInterface
    void ufoFeedBackClick();

}
