/*
 * Forwards Android speech-recognition callbacks into a WebView page as JavaScript events. Each
 * callback passes an event name and a string payload to dispatchEvent, which escapes the payload
 * and has sendJavascript evaluate a call to window.__bdvrEvent. The call runs only when the page
 * defines that function. Received audio buffers send nothing.
 */
package com.baidu.eduai.sdk.jsbridge;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;

public class DefaultRecognitionImpl implements RecognitionListener {

    private WebView mWebView;

    public DefaultRecognitionImpl(WebView webView){
        mWebView = webView;
    }

    @Override
    public void onReadyForSpeech(Bundle bundle) {
        dispatchEvent("ready", "");
    }

    @Override
    public void onBeginningOfSpeech() {
        dispatchEvent("begin", "");
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        // The level is sent as its decimal string, so 3.5f arrives as "3.5".
        dispatchEvent("rmsChange", rmsdB + "");
    }

    @Override
    public void onBufferReceived(byte[] bytes) {

    }

    @Override
    public void onEndOfSpeech() {
        dispatchEvent("end", "");
    }

    @Override
    public void onError(int error) {
        dispatchEvent("error", error + "");
    }

    @Override
    public void onResults(Bundle bundle) {
        ArrayList<String> nbest = bundle.getStringArrayList("results_recognition");
        // The n-best list is flattened to one string, so hypotheses "hi" and "high" arrive as
        // "[hi, high]".
        dispatchEvent("result", Arrays.toString(nbest.toArray(new String[nbest.size()])));
    }

    @Override
    public void onPartialResults(Bundle bundle) {
        ArrayList<String> nbest = bundle.getStringArrayList("results_recognition");
        dispatchEvent("partialResult", Arrays.toString(nbest.toArray(new String[nbest.size()])));
    }

    @Override
    public void onEvent(int eventType, Bundle bundle) {
        // The payload joins the numeric type and the bundle's text form with "|".
        dispatchEvent("event", eventType + "|" + bundle.toString());
    }

    private void sendJavascript(String jscode) {
        // A null callback means the script's return value is ignored.
        mWebView.evaluateJavascript("javascript:" + jscode, null);
    }

    private void dispatchEvent(String name, String data) {
        // escape the data so it stays inside the single-quoted JS string literal
        String escapedData = data.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        sendJavascript("window.__bdvrEvent&&__bdvrEvent('" + name + "', '" + escapedData + "');");
    }
}
