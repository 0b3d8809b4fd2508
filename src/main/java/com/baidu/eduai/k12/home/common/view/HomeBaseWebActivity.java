/*
 * Builds and launches intents for a web page screen run by ThirdWebViewActivity. Only non-empty
 * URL, script and title strings are put into the intent. The favourite-button and title-bar flags
 * are always added.
 */
package com.baidu.eduai.k12.home.common.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.eduai.k12.sdk.jsbridge.ThirdWebViewActivity;

public class HomeBaseWebActivity extends ThirdWebViewActivity {
    public static void startSelf(Context caller, String jsText, boolean hiddenTitleBar, String title, String url) {
        // startSelf always asks for the favourite button to be shown.
        Intent it = actionView(caller, url, jsText, title, hiddenTitleBar, true);
        caller.startActivity(it);
    }

    public static Intent actionView(Context caller, String url, String jsCode, String pageTitle,
            boolean hiddenTitleBar, boolean showFavor) {
        // FLAG_ACTIVITY_NEW_TASK lets callers start it from a non-Activity context, such as an
        // application context.
        Intent it = new Intent(caller, HomeBaseWebActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(url)) {
            it.putExtra("url", url);
        }
        if (!TextUtils.isEmpty(jsCode)) {
            it.putExtra("js", jsCode);
        }
        if (!TextUtils.isEmpty(pageTitle)) {
            it.putExtra("title", pageTitle);
        }
        it.putExtra("showFavoritedBtn", showFavor);
        it.putExtra("hiddenTitleBar", hiddenTitleBar);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
