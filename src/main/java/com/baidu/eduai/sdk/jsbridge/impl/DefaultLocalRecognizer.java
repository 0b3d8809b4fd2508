/*
 * Implements the recognizer start, end and cancel hooks by only logging each call's name under one
 * tag; the class itself starts, stops or cancels no recognition.
 */
package com.baidu.eduai.sdk.jsbridge.impl;

import android.util.Log;

import com.baidu.eduai.sdk.jsbridge.na.ILocalRecognizer;

public class DefaultLocalRecognizer implements ILocalRecognizer {
    @Override
    public void bdRecognizerStart() {
        Log.i("DefaultLocalRecognizer", "bdRecognizerStart");
    }

    @Override
    public void bdRecognizerEnd() {
        Log.i("DefaultLocalRecognizer", "bdRecognizerEnd");
    }

    @Override
    public void bdRecognizerCancel() {
        Log.i("DefaultLocalRecognizer", "bdRecognizerCancel");
    }
}
