/*
 * Opens a book page in the shared home web screen. actionView builds the launch intent, and
 * startSelf adds an etype of 3 with the book id as eid before starting it. The lifecycle overrides
 * only delegate to the base class.
 */
package com.baidu.eduai.colleges.home.common.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class TraceBookWebActivity extends HomeBaseWebActivity {

    public static void startSelf(Context context, String title, String url, boolean hasFavored, String bookId) {
        Intent intent = actionView(context, url, "", title, false, true, hasFavored);
        intent.putExtra("etype", 3);
        intent.putExtra("eid", bookId);
        context.startActivity(intent);
    }

    public static Intent actionView(Context context, final String url, final String jsString, String title,
            boolean hideActionBar, boolean showFavoredButton, boolean hasFavored) {
        // FLAG_ACTIVITY_NEW_TASK allows starting this from a non-Activity context. String extras
        // are added only when non-empty, while the three boolean flags are always written.
        Intent newIntent = new Intent(context, TraceBookWebActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
    protected void onUrlPageStart(String url) {
        super.onUrlPageStart(url);
    }

}
