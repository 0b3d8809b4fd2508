/*
 * Resolves the app's channel string. A value cached in the eduai_channel preferences wins.
 * Otherwise the first line of the bundled channel asset is read, trimmed and cached, and a
 * built-in default is returned when that read yields nothing.
 */
package com.baidu.eduai;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * @description: 百度渠道号
 */

public class BaiduChannel {

    private static final String CHANNEL_DEBUG_DEFAULT = "1020253e";
    private static final String CHANNEL_DEBUG = "channel_debug";
    private static final String CHANNEL_DEFAULT = "1020168e";
    private static final String CHANNEL = "channel";

    /**
     * 获取应用的渠道号
     */
    public static String getChannel(Context ctx) {
        String channel = null;
        SharedPreferences sp = ctx.getSharedPreferences("eduai_channel", Context.MODE_PRIVATE);
        channel = sp.getString(CHANNEL, null);
        if (channel == null) {
            BufferedReader input = null;
            try {
                input = new BufferedReader(
                        new InputStreamReader(ctx.getAssets().open("channel")));
                // An empty asset makes readLine return null, so trim throws. The catch logs it and
                // channel stays null, which leads to the default below.
                channel = input.readLine().trim();
            } catch (Exception e) {
                Log.e("GifHeaderParser", "获取应用渠道号失败");
            } finally {
                if (null != input) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (channel != null && channel.length() > 0) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(CHANNEL, channel);
                editor.commit();
            } else {
                // The default is not saved, so the asset is read again on the next call.
                channel = CHANNEL_DEFAULT;
            }
        }
        return channel;
    }
}
