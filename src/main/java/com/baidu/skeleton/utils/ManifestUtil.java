/*
 * Reads an integer CHANNEL_ID from the application's manifest meta-data, returning 0 when the key
 * is absent or the lookup fails.
 */
package com.baidu.skeleton.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ManifestUtil {
    /**
     * 获取 AndroidManifest 里设置的渠道号
     */
    public static int getChannelID(Context context) {
        int ChannelID = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // When there is no meta-data block at all, the dereference throws, and the catch below
            // turns that into the default 0.
            ChannelID = appInfo.metaData.getInt("CHANNEL_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ChannelID;
    }
}
