/*
 * Works like the book variant, but tags its launches with etype 2. When the main page finishes
 * loading, it also injects a script that reports each play of the page's video. The script uses
 * the intent's eid as its video id, which the two startSelf overloads that take eid supply.
 */
package com.baidu.eduai.k12.home.common.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class TraceVideoWebActivity extends HomeBaseWebActivity {

    /**
     * The script attaches an onplay handler to the first video element. On each play, the handler
     * loads an image from a stats address carrying the id and the current time, so every play
     * makes a distinct request. The script runs at once and again on the load event. %s is its
     * only format slot.
     */
    private static final String WEB_VIDEO_TRACE_LOG = "javascript: var uba = function () {" +
            "document.querySelector(\"video\").onplay = function () { new Image().src = \"https://video-stats.example/api/resource/videopv?vid=%s&t=\" + new Date().getTime(); };" +
            "};" +
            "window.addEventListener(\"load\",uba);" +
            "uba();";

    public static void startSelf(Context context, String title, String url, boolean hasFavor, String eid) {
        Intent intent = actionView(context, url, "", title, false, true, hasFavor);
        intent.putExtra("etype", 2) ;
        intent.putExtra("eid", eid) ;
        context.startActivity(intent);
    }

    /**
     * Sets no etype or eid and hides the favorite button. A later page finish then formats the
     * script with a null eid, which String.format writes as the text null.
     */
    public static void startSelf(Context context, String title, String url) {
        Intent intent = actionView(context, url, "", title, false, false, false);
        context.startActivity(intent);
    }

    /**
     * autoType is stored in the js extra and passed on to the base activity.
     */
    public static void startSelf(Context context, String autoType, String title, String url, boolean hasFavor, String eid) {
        Intent intent = actionView(context, url, autoType, title, false, true, hasFavor);
        intent.putExtra("etype", 2) ;
        intent.putExtra("eid", eid) ;
        context.startActivity(intent);
    }

    public static Intent actionView(Context context, String url, String autoType, String title, boolean hiddenTitleBar, boolean isShowFavor, boolean hasFavor) {
        Intent intent = new Intent(context, TraceVideoWebActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        if (!TextUtils.isEmpty(autoType)) {
            intent.putExtra("js", autoType);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        intent.putExtra("hasFavorite", hasFavor);
        intent.putExtra("showFavoritedBtn", isShowFavor);
        intent.putExtra("hiddenTitleBar", hiddenTitleBar);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onUrlPageFinished(String url) {
        super.onUrlPageFinished(url);
        // Pages whose URL differs from the result of getUrl get no script.
        if (url.equals(getUrl())) {
            mWebViewFragment.evaluateJavascript(String.format(WEB_VIDEO_TRACE_LOG, getIntent().getStringExtra("eid")), null);
        }
    }
}
