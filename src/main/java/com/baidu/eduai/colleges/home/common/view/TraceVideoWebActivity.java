/*
 * Opens a video page in the shared home web screen and, once that page finishes loading, injects a
 * script that reports each play of the page's video. The startSelf overloads build their intent
 * through actionView. The overloads that take a video id tag the intent with etype 2 and the id as
 * eid, which onUrlPageFinished later reads back for the report.
 */
package com.baidu.eduai.colleges.home.common.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class TraceVideoWebActivity extends HomeBaseWebActivity {

    /**
     * The script sets the onplay handler of the page's first video element so each play loads an
     * image whose query carries the video id and the current time. The script runs at once and
     * again on window load. String.format fills its single %s.
     */
    private final static String WEB_VIDEO_TRACE_LOG = "javascript: var uba = function () " +
            "{document.querySelector(\"video\").onplay = function () { new Image().src = \"https://tracking" +
            ".example/api/resource/videopv?vid=%s&t=\" + new Date().getTime(); };};window" +
            ".addEventListener(\"load\",uba);uba();";

    public static void startSelf(Context context, String title, String url, boolean hasFavored, String videoId) {
        Intent intent = actionView(context, url, "", title, false, true, hasFavored);
        intent.putExtra("etype", 2);
        intent.putExtra("eid", videoId);
        context.startActivity(intent);
    }

    /**
     * This overload hides the favorite button and sets no etype or eid.
     */
    public static void startSelf(Context context, String title, String url) {
        Intent intent = actionView(context, url, "", title, false, false, false);
        context.startActivity(intent);
    }

    public static void startSelf(Context context, String js, String title, String url, boolean hasFavored, String videoId) {
        Intent intent = actionView(context, url, js, title, false, true, hasFavored);
        intent.putExtra("etype", 2);
        intent.putExtra("eid", videoId);
        context.startActivity(intent);
    }

    public static Intent actionView(Context context, final String url, final String jsString, String title,
            boolean hideActionBar, boolean showFavoredButton, boolean hasFavored) {
        Intent newIntent = new Intent(context, TraceVideoWebActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if(!TextUtils.isEmpty(url)) {
            newIntent.putExtra("url", url);
        }
        if(!TextUtils.isEmpty(jsString)) {
            newIntent.putExtra("js", jsString);
        }
        if(!TextUtils.isEmpty(title)) {
            newIntent.putExtra("title", title);
        }
        newIntent.putExtra("hasFavorite", hasFavored);
        newIntent.putExtra("showFavoritedBtn", showFavoredButton);
        newIntent.putExtra("hiddenTitleBar", hideActionBar);
        return newIntent;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onUrlPageFinished(String url) {
        super.onUrlPageFinished(url);
        // Only a finished page whose URL equals getUrl() gets the script, so other pages loaded in
        // the same view do not. The id is URL-encoded so it cannot break the query string.
        if(url.equals(getUrl())) {
            mWebViewFragment.evaluateJavascript(
                    String.format(WEB_VIDEO_TRACE_LOG, Uri.encode(getIntent().getStringExtra("eid"))), null);
        }


    }
}
