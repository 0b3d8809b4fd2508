/*
 * Answers app queries from the page with fixed values, a version string and no new version, and
 * shows toasts for the page on the activity's UI thread.
 */
package com.baidu.eduai.sdk.jsbridge.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.baidu.eduai.sdk.jsbridge.na.ILocalApp;

public class DefaultLocalApp implements ILocalApp {
    private Activity mActivity;

    public DefaultLocalApp(Activity act) {
        mActivity = act;
    }

    @JavascriptInterface
    @Override
    public void checkUpdate() {
    }

    @JavascriptInterface
    @Override
    public String appVersion() {
        return "1.4";
    }

    @JavascriptInterface
    @Override
    public int hasNewVersion() {
        return 0;
    }

    @JavascriptInterface
    @Override
    public void showToast(String message) {
        // A null activity, or a null or empty message, is ignored, so no blank toast appears.
        if (null == mActivity || TextUtils.isEmpty(message)) {
            return;
        }

        // Bridge calls arrive on a background thread, while a toast must be shown from the UI
        // thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
