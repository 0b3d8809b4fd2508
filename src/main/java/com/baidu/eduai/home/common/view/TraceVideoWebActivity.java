/*
 * Opens a web page in a video-tracking activity and, once the requested page finishes loading,
 * injects a script that reports each play of the page's first video element to a server endpoint.
 * The startSelf overloads build their launch intent through actionView, and two of them add an
 * "eid" extra. onUrlPageFinished later reads that same extra to fill the script's placeholder, so
 * the report only carries a real id when the activity was started by an overload that sets it.
 */
package com.baidu.eduai.home.common.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * <p>===========================================</p>
 * 描述: 视频埋点的webview
 * <p>===========================================</p>
 */
public class TraceVideoWebActivity extends HomeBaseWebActivity {

    /**
     * 埋点的js
     */
    private static final String WEB_VIDEO_TRACE_LOG = "javascript: " +
            "var uba = function () {" +
            "document.querySelector(\"video\").onplay = function () { " +
            "new Image().src = \"" + "https://eduai.example" + "/api/resource/videopv?vid=%s&t=\" + " +
            "new Date().getTime(); };" +
            "};" +
            "window.addEventListener(\"load\",uba);" +
            "uba();";

    /**
     * Shows the favorite button and tags the intent with etype 2 and the given eid, which
     * onUrlPageFinished later writes into the tracking script.
     */
    public static void startSelf(Context context, String title, String url, boolean hasFavorite, String eid) {
        Intent intent = actionView(context, url, "", title, false, true, hasFavorite);
        intent.putExtra("etype", 2);
        intent.putExtra("eid", eid);
        context.startActivity(intent);
    }

    /**
     * Plain launch with no favorite button and no eid extra, so the injected script's id becomes
     * the text "null" when String.format fills %s with a null value.
     */
    public static void startSelf(Context context, String title, String url) {
        Intent intent = actionView(context, url, "", title, false, false, false);
        context.startActivity(intent);
    }

    /**
     * Same as the first overload, but also passes caller-supplied JavaScript under the "js" extra.
     */
    public static void startSelf(Context context, String js, String title, String url, boolean hasFavorite, String eid) {
        Intent intent = actionView(context, url, js, title, false, true, hasFavorite);
        intent.putExtra("etype", 2);
        intent.putExtra("eid", eid);
        context.startActivity(intent);
    }

    public static Intent actionView(Context context, String url, String js, String title,
                                    boolean hiddenTitleBar, boolean isShowFavor, boolean hasFavorite) {
        // FLAG_ACTIVITY_NEW_TASK lets callers start this activity from a non-Activity context,
        // such as the application context.
        Intent intent = new Intent(context, TraceVideoWebActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null or empty url, js or title is left out of the intent rather than stored as an
        // empty string; the three boolean flags are always written.
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        if (!TextUtils.isEmpty(js)) {
            intent.putExtra("js", js);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        intent.putExtra("hasFavorite", hasFavorite);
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
        // The script runs only when the finished page's url equals getUrl(); any other finished
        // page gets no script.
        if (url.equals(getUrl())) {
            // Puts the eid extra in place of %s. The script hooks onplay on the first video
            // element both immediately and again on window load, and each play requests an image
            // whose query carries the id and the current time.
            mWebViewFragment.evaluateJavascript(String.format(WEB_VIDEO_TRACE_LOG, getIntent().getStringExtra("eid")), null);
        }
    }
}
