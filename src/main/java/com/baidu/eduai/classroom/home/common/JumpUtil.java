/*
 * Static helpers that each build an Intent and start it from the given Context. One opens a fixed
 * web page in ThirdWebViewActivity with a title taken from resources, and the other opens the
 * screen that UfoSDK returns from getStartFaqIntent.
 */
package com.baidu.eduai.classroom.home.common;

import android.content.Context;
import android.content.Intent;

import com.baidu.eduai.classroom.sdk.jsbridge.ThirdWebViewActivity;
import com.baidu.eduai.educloud_classroom.R;
import com.baidu.ufosdk.UfoSDK;

public class JumpUtil {

    /**
     * 跳转到用户协议页面
     */
    public static void startUserProcotolView(Context context) {

        String url = "https://edu-portal.example/wap/ProtocolPage";
        // The page title is read from a string resource, so it follows the app's current locale.
        Intent userProtocolIntent = ThirdWebViewActivity.actionView(context, url, "",
                context.getString(R.string.ea_cr_my_item_user_protocol), false, "#6b6b6b");
        context.startActivity(userProtocolIntent);
    }

    /**
     * 跳转反馈页面
     */
    public static void startUserFView(final Context context) {
        // The caller's Context starts the Intent, so the Context passed in must be able to start
        // activities.
        Intent intent = UfoSDK.getStartFaqIntent(context);
        context.startActivity(intent);
    }
}
