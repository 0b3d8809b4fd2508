/*
 * Reports whether the device has an active network that is both connected and available, as seen
 * by ConnectivityManager.
 */
package com.baidu.eduai.k12.login.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
    public static boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager connectivity =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取当前活动的网络信息
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which isNetworkActive
        // treats as unavailable.
        return isNetworkActive(info);
    }
    private static boolean isNetworkActive(NetworkInfo info) {
        if (null != info && info.isConnected() && info.isAvailable()) {
            return true;
        } else {
            return false;
        }
    }
}
