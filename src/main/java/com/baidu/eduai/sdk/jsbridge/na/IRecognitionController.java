/*
 * Controls a speech recognizer for a WebView: initRecognizer binds it to a Context and WebView,
 * listening is then started, stopped or cancelled, and destroy releases resources.
 */
package com.baidu.eduai.sdk.jsbridge.na;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

/**
 * 语音识别的 Keeper
 */

public interface IRecognitionController {

    /**
     * 启动识别器
     * @param intent
     */
    void startListening(Intent intent);

    /**
     * 说话结束后调用此方法，停止录音并得到本轮识别结果
     */
    void stopListening();

    /**
     * 取消本次识别，取消后将立即停止不会返回识别结果
     */
    void cancel();

    /**
     * 释放所有资源
     */
    void destroy();

    void initRecognizer(Context context, WebView webView);
}
