/*
 * Wraps one platform SpeechRecognizer whose events reach a WebView page through
 * DefaultRecognitionImpl. initRecognizer must run before any other method, because every other
 * method calls the recognizer it creates and would otherwise hit a null field.
 */
package com.baidu.eduai.sdk.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.speech.SpeechRecognizer;
import android.webkit.WebView;

import com.baidu.eduai.sdk.jsbridge.na.IRecognitionController;

public class RecognitionController implements IRecognitionController{
    DefaultRecognitionImpl mRecognitionImpl;
    SpeechRecognizer mSpeechRecognizer;

    @Override
    public void initRecognizer(Context context,WebView webView) {
        mRecognitionImpl = new DefaultRecognitionImpl(webView);
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
        mSpeechRecognizer.setRecognitionListener(mRecognitionImpl);
    }

    @Override
    public void startListening(Intent intent) {
        mSpeechRecognizer.startListening(intent);
    }

    @Override
    public void stopListening() {
        mSpeechRecognizer.stopListening();
    }

    @Override
    public void cancel() {
        mSpeechRecognizer.cancel();
    }

    @Override
    public void destroy() {
        mSpeechRecognizer.destroy();
    }


}
