/*
 * Handles page navigation for web content: opening a web page without a title bar, opening an
 * external page with a favourite button, closing or backgrounding the activity, and letting the
 * page claim the back key. Work that touches views or starts activities is posted to the passed
 * activity's UI thread. catchBackClick sets a flag that shouldCatchBackClick reports to native
 * code, and nothing in this class clears it once set.
 */
package com.baidu.eduai.sdk.jsbridge.impl;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.baidu.eduai.home.common.view.HomeBaseWebActivity;
import com.baidu.eduai.sdk.jsbridge.ThirdWebViewActivity;
import com.baidu.eduai.sdk.jsbridge.na.ILocalChuangekePageUtil;

public class DefaultPageUtil implements ILocalChuangekePageUtil {
    private boolean webviewCatchBackClick = false;

    @JavascriptInterface
    @Override
    public void getNextPageNoTitleBar(final Activity activity, final String url) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HomeBaseWebActivity.startSelf(activity, "", true, "", url);
            }
        });
    }

    @JavascriptInterface
    @Override
    public void closeThisView(final Activity activity) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    @JavascriptInterface
    @Override
    public void catchBackClick() {
        webviewCatchBackClick = true;
    }

    @JavascriptInterface
    @Override
    public void mainTabSelectItem(String item) {
    }

    @JavascriptInterface
    @Override
    public void ufoFeedBackClick() {
    }

    @JavascriptInterface
    @Override
    public boolean moveTaskToBack(Activity activity) {
        // Passing true moves the task back even when this activity is not its root; the result
        // tells the page whether the move happened.
        return activity.moveTaskToBack(true);
    }

    @Override
    public boolean shouldCatchBackClick() {
        return webviewCatchBackClick;
    }

    @JavascriptInterface
    @Override
        public void getChuankeOrLearningPageInfo(final Activity activity, final String url,  final String js,
                                                 final String showFavoritedBtn, final String title) {

        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                boolean showEnable = false;
                // Only "true" or "1", ignoring case, enable the button; any other text, such as
                // "yes" or "0", leaves it hidden.
                if (showFavoritedBtn.equalsIgnoreCase("true") || showFavoritedBtn.equalsIgnoreCase("1")) {
                    showEnable = true;
                }

                Intent intent = ThirdWebViewActivity.actionView(activity, url, js, showEnable, title);
                activity.startActivity(intent);
            }
        } );
    }

    @JavascriptInterface
    @Override
    public void setThirdPartPageFavorited(final Activity activity, final String favorited) {

        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                boolean favoriteEnable = false;
                if (favorited.equalsIgnoreCase("true") || favorited.equalsIgnoreCase("1")) {
                    favoriteEnable = true;
                }
                // The exact class is compared, so a subclass of ThirdWebViewActivity is not
                // updated, and any other activity ignores the call.
                if (activity.getClass().equals(ThirdWebViewActivity.class)) {
                    ((ThirdWebViewActivity)activity).setRightButton(favoriteEnable);
                }
            }
        } );
    }
}
