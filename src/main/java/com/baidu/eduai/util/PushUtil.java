/*
 * Stores push tags and a channel id as strings in their own preferences file, separate from the
 * one PreferencesImpl uses.
 */
package com.baidu.eduai.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 推送工具对象
 */
public class PushUtil {

    /**
     * 获取存储的TagList
     *
     * @return String
     */
    public static String tags(Context context) {
        SharedPreferences sp = context.getSharedPreferences("eduai_push", Context.MODE_PRIVATE);
        // Returns an empty string when no tags were saved.
        return sp.getString("tags", "");
    }

    /**
     * 保存TagList
     */
    public static void saveTags(Context context, String tags) {
        // Null or empty tags are not written, so these methods can replace a saved value but never
        // clear it.
        if (!TextUtils.isEmpty(tags)) {
            SharedPreferences sp = context.getSharedPreferences("eduai_push", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("tags", tags);
            // commit writes synchronously on the calling thread.
            editor.commit();
        }
    }

    /**
     * 获取channelid
     *
     * @return String
     */
    public static String channelid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("eduai_push", Context.MODE_PRIVATE);
        return sp.getString("channelid", "");
    }

    /**
     * 保存channelid
     */
    public static void saveChannelid(Context context, String channelid) {
        // Same rule as saveTags: an empty id keeps the old one.
        if (!TextUtils.isEmpty(channelid)) {
            SharedPreferences sp = context.getSharedPreferences("eduai_push", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("channelid", channelid);
            editor.commit();
        }
    }
}
