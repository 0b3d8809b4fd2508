/*
 * Opens documents in the native reader at a web page's request and tells the page when to go back.
 * Both entry points build a reader controller through the factory and wire a callback helper so
 * that a failed open or a closed reader runs the page's back callback. They then open the
 * document. The last controller built is kept, so setWenkuFavorited can update its favourite
 * state. getWenkuDocId uses only an id, while getWenkuDoc decodes a JSON item for its id, types,
 * title and favourite flag.
 */
package com.baidu.eduai.sdk.jsbridge.impl;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.baidu.eduai.home.common.DocCallbackHelper;
import com.baidu.eduai.home.model.HomePageResourceListItemInfo;
import com.baidu.eduai.reader.wk.DocReaderController;
import com.baidu.eduai.reader.wk.DocReaderControllerFactory;
import com.baidu.eduai.sdk.jsbridge.NativiToJS;
import com.baidu.eduai.sdk.jsbridge.na.IWenkuHelper;
import com.google.gson.Gson;

public class DefaultWenKuHelper implements IWenkuHelper {

    Context mContext;

    WebView mWebView;

    /**
     * The most recently opened controller; each open replaces it, and it stays null until the
     * first open.
     */
    DocReaderController readerController;

    private static boolean hasOpenDoc = false;
    /**
     * Favourite flag used by id-only opens; only setWenkuFavorited writes it, so a later id-only
     * open starts from the last value the page set.
     */
    private boolean isFavorited = false;

    public DefaultWenKuHelper(Context ctx, WebView webView) {
        mContext = ctx;
        mWebView = webView;
    }

    @JavascriptInterface
    @Override
    public void getWenkuDocId(String docId) {

          readerController = DocReaderControllerFactory.getDocController(mContext, docId, 0.0f, true, isFavorited);

          DocCallbackHelper callbackHelper = new DocCallbackHelper(mContext);
          callbackHelper.setIDocOpenCallback(new DocCallbackHelper.IDocOpenCallback() {
              @Override
              public void onDocOpen(String docId, boolean isSuccess, String errorMsg) {

                  // Only a failed open sends the back callback; after a successful open, the page
                  // waits for the close callback below.
                  if (!isSuccess) {
                      mWebView.evaluateJavascript(NativiToJS.createViewBackCallBack(), null);
                  }
              }
          });

          callbackHelper.setIDocCloseCallback(new DocCallbackHelper.IDocCloseCallback() {
              @Override
              public void onDocClosed(Activity activity, String docId) {

                  mWebView.evaluateJavascript(NativiToJS.createViewBackCallBack(), null);
              }
          });

        readerController.setIDocReaderCallback(
                callbackHelper.getDocCallback(docId, 1, 1, "", isFavorited));

        readerController.openDoc();
    }

    @JavascriptInterface
    @Override
    public void getWenkuDoc(String jsonData) {

        Gson gson = new Gson();
        // Gson maps JSON fields onto the item by name; a field absent from the JSON keeps the
        // object's default value.
        final HomePageResourceListItemInfo itemInfo = gson.fromJson(jsonData, HomePageResourceListItemInfo.class);

        readerController = DocReaderControllerFactory.getDocController(mContext, itemInfo.eid, 0.0f, true, itemInfo.isCollection);

        DocCallbackHelper callbackHelper = new DocCallbackHelper(mContext);
        callbackHelper.setIDocOpenCallback(new DocCallbackHelper.IDocOpenCallback() {
            @Override
            public void onDocOpen(String docId, boolean isSuccess, String errorMsg) {

                if (!isSuccess) {
                    mWebView.evaluateJavascript(NativiToJS.createViewBackCallBack(), null);
                }
            }
        });

        callbackHelper.setIDocCloseCallback(new DocCallbackHelper.IDocCloseCallback() {
            @Override
            public void onDocClosed(Activity activity, String docId) {

                mWebView.evaluateJavascript(NativiToJS.createViewBackCallBack(), null);
            }
        });

        readerController.setIDocReaderCallback(
                callbackHelper.getDocCallback(itemInfo.eid, itemInfo.etype, itemInfo.type, itemInfo.title, itemInfo.isCollection));

        readerController.openDoc();
    }

    private void showBaiduLogin() {

        final Activity activity = (Activity) mContext;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @JavascriptInterface
    @Override
    public void setWenkuFavorited(final String favorited) {

        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only "1" counts as favourited, so "true" or "0" give false. favoriteDoc runs
                // only once a document has been opened through this helper.
                isFavorited = favorited.equalsIgnoreCase("1");
                if (readerController != null) {
                    readerController.favoriteDoc(true, isFavorited);
                }
            }
        });

    }
}
