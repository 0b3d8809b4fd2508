package com.baidu.wenku.bdreader.ui.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TableWebView extends WebView {

    private WebChromeClient mWebChromeClient;
    private TableWebViewClient mWebViewClient;

    private LoadJSListener mListener;

    public TableWebView(Context context, LoadJSListener loadJSListener) {
        super(context);
        initWebView(context, loadJSListener);
    }

    public TableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context, null);
    }

    public TableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(Context context, LoadJSListener loadJSListener) {
        mListener = loadJSListener;
        mWebViewClient = new TableWebViewClient(mListener);
        mWebChromeClient = new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                boolean b;
                Uri requestUri = Uri.parse(message);
                if ("wenku".equals(requestUri.getScheme())) {
                    b = true;
                    if ("table".equals(requestUri.getAuthority())) {
                        Map<String,String> params = new HashMap<>();
                        Set<String>  collection= requestUri.getQueryParameterNames();
                        for (String parameter:collection) {
                            params.put(parameter,requestUri.getQueryParameter(parameter));
                        }
                        if (null!=mListener) {
                            mListener.onTableDataReturn(params);
                        }
                        // Confirming completes the script's pending prompt call.
                        result.confirm();
                    }
                } else {
                    b = super.onJsPrompt(view, url, message, defaultValue, result);
                }
                return b;
            }
        };
        setWebViewClient(mWebViewClient);
        setWebChromeClient(mWebChromeClient);

        setVerticalScrollBarEnabled(false);
        setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // JavaScript must be enabled for the page's prompt calls to reach onJsPrompt.
        getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Field initializers run after the superclass constructor returns, so getContext is already
     * available here.
     */
    private GestureDetector gestureDetector=new GestureDetector(getContext(),new GestureDetector.SimpleOnGestureListener(){
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (null!=mListener) {
                mListener.onWebClick();
            }
            return super.onSingleTapUp(e);
        }
    });

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector only observes events; passing them on to the WebView keeps scrolling
        // working.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public interface LoadJSListener {
        void onLoadJS(WebView view);
        void onTableDataReturn(Map<String,String> typeParames);
        void onWebClick();
    }

}
