/*
 * Reports whether the device has a usable network: the active NetworkInfo must be present,
 * connected and available.
 */
package com.baidu.eduai.reader.wk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();
        return isNetworkActive(info);
    }

    private static boolean isNetworkActive(NetworkInfo info) {
        // A null info means there is no active network, which gives false.
        return info != null && info.isConnected() && info.isAvailable();
    }


}
