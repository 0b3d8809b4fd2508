/*
 * Reads the channel id from the first line of the assets file "channel", trims it and caches it in
 * a static field for the life of the process. A failed read yields unknown01. That value does not
 * count as cached, so the next call tries the file again.
 */
package com.baidu.eduai.frame.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 获取百度渠道号，从assets下的channel文件中读取
 */
public final class BaiduChannel {
    private static final String OFFLINE_ENV_CHANNEL = "1020253e";
    private static final String UNKNOWN_CHANNEL = "unknown01";

    /* 用于静态存储已获取的渠道号 */
    private static String sAppChannel = "";

    private static final String CHANNEL_FILE_NAME = "channel";
    private static final String DEBUG_CHANNEL_FILE_NAME = "channel_debug";


    private static final String TAG = "app-channel";

    /**
     * 读取assets下channel文件的第一行作为渠道号，读取失败时为unknown01
     */
    public static String getChannel(Context context) {
        // 如果已获取渠道号，则不会再重复获取
        if (TextUtils.isEmpty(sAppChannel) || UNKNOWN_CHANNEL.equals(sAppChannel)) {
            BufferedReader br = null;

            try {
                InputStreamReader isr = new InputStreamReader(context.getAssets().open(CHANNEL_FILE_NAME));
                br = new BufferedReader(isr);
                // On an empty file readLine returns null, so trim throws NullPointerException. The
                // catch below turns that into unknown01.
                sAppChannel = br.readLine().trim();
                br.close();
                // Clearing the reference after a successful close stops the finally block from
                // closing the reader a second time. That block only closes the reader when an
                // exception left it open.
                br = null;
            } catch (Exception e) {
                sAppChannel = UNKNOWN_CHANNEL;
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return sAppChannel;
    }
}
