/*
 * A WebView with the code and XML constructors so layouts can name it; loading and scripting come
 * from WebView.
 */
package com.baidu.eduai.classroom.sdk.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView the classroom web pages load into.
 */
public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
