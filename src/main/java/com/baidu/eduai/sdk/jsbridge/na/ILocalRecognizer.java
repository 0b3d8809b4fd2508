package com.baidu.eduai.sdk.jsbridge.na;

import android.webkit.JavascriptInterface;

/**
 * wap 与原生方法接口的统一 语音识别 接口
 */

public interface ILocalRecognizer {

    /**
     * 启动识别器
     */
    @JavascriptInterface
    void bdRecognizerStart();

    /**
     * 说话结束后调用此方法，停止录音并得到本轮识别结果
     */
    @JavascriptInterface
    void bdRecognizerEnd();

    /**
     * 取消本次识别，取消后将立即停止不会返回识别结果
     */
    @JavascriptInterface
    void bdRecognizerCancel();
}
