/*
 * Notifies the listener when a page finishes loading and serves requests for table-scheme URLs
 * from local files as PNG images. Two interception overloads cover older and newer Android
 * versions, so each request is handled once.
 */
package com.baidu.wenku.bdreader.ui.base.widget;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class TableWebViewClient extends WebViewClient {

    public static final String FILE_PATH_PREFIX = "table://";
    private static final String READER_TABLE_SCHEME = "table"; // 图片的scheme

    private TableWebView.LoadJSListener mListener;

    public TableWebViewClient(TableWebView.LoadJSListener loadJSListener) {
        mListener = loadJSListener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mListener!=null) {
            mListener.onLoadJS(view);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if (uri != null && READER_TABLE_SCHEME.equals(uri.getScheme())) {
            // From API 21 the request-based overload below handles table URLs, and its fallback
            // reaches this method, so this check keeps the file from being opened a second time.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                String imgPath = uri.getPath();
                try {
                    return new WebResourceResponse("image/png", "UTF-8", new FileInputStream(imgPath));
                } catch (FileNotFoundException e) {
                    // A missing file falls through to the default handling.
                    e.printStackTrace();
                }
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        if (uri != null && READER_TABLE_SCHEME.equals(uri.getScheme())) {
            String imgPath = uri.getPath();
            try {
                // Every table URL is answered as a PNG, whatever the file actually contains.
                return new WebResourceResponse("image/png", "UTF-8", new FileInputStream(imgPath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return super.shouldInterceptRequest(view, request);
    }
}
