/*
 * Saves and reads two push-related strings, tags and channelid, in the private preference file
 * eduai_push. The readers return "" when nothing is stored. The savers skip null or empty input,
 * so they cannot clear a stored value; it stays as last saved.
 */
package com.baidu.eduai.frame.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PushUtil {
    public static String tags(Context context) {

        SharedPreferences sp = context.getSharedPreferences("eduai_push", Context.MODE_PRIVATE);

        String version = sp.getString("tags", "");

        return version;
    }

    public static void saveTags(Context context, String version) {

        if (!TextUtils.isEmpty(version)) {
            SharedPreferences sp = context.getSharedPreferences("eduai_push",
                    Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sp.edit();
            editor.putString("tags", version);
            // commit writes synchronously, so the value is on disk before saveTags returns.
            editor.commit();
        }
    }


    public static String channelid(Context context) {

        SharedPreferences sp = context.getSharedPreferences("eduai_push", Context.MODE_PRIVATE);

        String version = sp.getString("channelid", "");

        return version;
    }

    public static void saveChannelid(Context context, String version) {

        if (!TextUtils.isEmpty(version)) {
            SharedPreferences sp = context.getSharedPreferences("eduai_push",
                    Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sp.edit();
            editor.putString("channelid", version);
            editor.commit();
        }
    }
}
