/*
 * Reads the channel id from the first line of the channel asset and caches it in a static field
 * for later calls.
 */
package com.baidu.eduai.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class BaiduChannel {
    private static final String TAG = "app-channel";
    private static final String CHANNEL_FILE_NAME = "channel";
    private static final String DEBUG_CHANNEL_FILE_NAME = "channel_debug";
    private static final String OFFLINE_ENV_CHANNEL = "1020253e";
    private static final String UNKNOWN_CHANNEL = "unknown01";
    private static String sAppChannel = "";

    public static String getChannel(Context context) {
        // A cached unknown marker is not returned; the asset is read again on each call until a
        // read succeeds.
        if (!TextUtils.isEmpty(sAppChannel) && !UNKNOWN_CHANNEL.equals(sAppChannel)) {
            return sAppChannel;
        }
        BufferedReader br = null;

        try {
            br = new BufferedReader(new InputStreamReader(context.getAssets().open(CHANNEL_FILE_NAME)));
            // An empty asset makes readLine return null, and the resulting NullPointerException
            // lands in the catch.
            sAppChannel = br.readLine().trim();
            br.close();
            // Clearing br stops the finally block from closing it a second time.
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

        return sAppChannel;
    }
}
