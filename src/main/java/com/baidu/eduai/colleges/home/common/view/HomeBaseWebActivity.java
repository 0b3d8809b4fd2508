/*
 * Opens web pages in a subclass of ThirdWebViewActivity, with static helpers that pack the page
 * settings into an Intent.
 */
package com.baidu.eduai.colleges.home.common.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.eduai.colleges.sdk.jsbridge.ThirdWebViewActivity;

public class HomeBaseWebActivity extends ThirdWebViewActivity {

    /**
    * @Description 默认显示收藏功能
    */
    public static void startSelf(final Context context,String js,boolean hiddenTitleBar,String title,String url) {
        // The argument order differs from startSelf: url comes first here, and the favorites
        // button is forced on.
        Intent intent = HomeBaseWebActivity.actionView(context,
                url, js, title, hiddenTitleBar, true);
        context.startActivity(intent);
    }

    /**
     * 构造打开网页的Intent
     *
     * @param context 上下文
     * @param url     网页URL
     * @param title   标题
     * @param isShowFavor 是否显示收藏
     * */
    public static Intent actionView(final Context context,
                                       String url, final String js, final String title, boolean hiddenTitleBar, boolean isShowFavor) {
        // FLAG_ACTIVITY_NEW_TASK lets this Intent be started from a context that is not an
        // Activity, such as the application context.
        Intent intent = new Intent(context, HomeBaseWebActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Null or empty strings are left out instead of being stored, so a receiver sees that
        // extra as absent, while the two booleans are always added.
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        if (!TextUtils.isEmpty(js)) {
            intent.putExtra("js", js);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }

        intent.putExtra("showFavoritedBtn", isShowFavor);
        intent.putExtra("hiddenTitleBar", hiddenTitleBar);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
