package com.baidu.eduai.sdk.jsbridge.na;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * wap 与原生方法接口的统一 Account 接口
 */

public interface ILocalAccount {

    /**
     * 显示百度帐号登陆界面
     * @param activity
     */
    @JavascriptInterface
    void showBaiduLogin(Activity activity);

    /**
     * 显示第三方登陆界面
     * @param thirdType
     * @param appId
     * @param appKey
     * @param callbackUrl
     * @param scope
     */
    @JavascriptInterface
    void loginThirdParty(Activity activity, String thirdType, String appId, String appKey,
                         String callbackUrl, String scope);

    /**
     * 调用wap登出的功能接口进行登出
     */
    @JavascriptInterface
    void logout();

    void geneDidSave();
}
