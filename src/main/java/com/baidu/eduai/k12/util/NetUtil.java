/*
 * Reports whether the device has an active network that is both connected and available, using
 * ConnectivityManager.
 */
package com.baidu.eduai.k12.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络相关工具类
 */
public class NetUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return isNetworkActive(info);
    }

    /**
     * A null NetworkInfo, which is returned when there is no active network, counts as
     * unavailable.
     */
    private static boolean isNetworkActive(NetworkInfo info) {
        // 判断网络是否连接上.
        return info != null && info.isConnected() && info.isAvailable();
    }
}
