/*
 * Reports whether the device has an active network that is both connected and available, using
 * ConnectivityManager.
 */
package com.baidu.eduai.colleges.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();
        return isNetworkActive(info);
    }

    private static boolean isNetworkActive(NetworkInfo info) {
        // getActiveNetworkInfo returns null when no network is active, and that case reads as
        // offline.
        return info != null && info.isConnected() && info.isAvailable();
    }
}
