/*
 * Opens a web page in the shared home web activity. Besides the url, title and favorite flags that
 * actionView packs, it tags the launch intent with etype 3 and the caller's eid.
 */
package com.baidu.eduai.k12.home.common.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class TraceBookWebActivity extends HomeBaseWebActivity {

    /**
     * Always shows the title bar and the favorite button and passes no script. hasFavor goes into
     * the hasFavorite extra.
     */
    public static void startSelf(Context context, String title, String url, boolean hasFavor, String eid) {
        Intent intent = actionView(context, url, "", title, false, true, hasFavor);
        intent.putExtra("etype", 3) ;
        intent.putExtra("eid", eid);
        context.startActivity(intent);
    }

    public static Intent actionView(Context context, String url, String autoType, String title, boolean hiddenTitleBar, boolean isShowFavor, boolean hasFavor) {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as an application
        // context, start this activity.
        Intent intent = new Intent(context, TraceBookWebActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // TextUtils.isEmpty is true for both null and "", so either leaves the extra absent
        // instead of storing an empty value.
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
    protected void onUrlPageStart(String url) {
        super.onUrlPageStart(url);
    }

}
