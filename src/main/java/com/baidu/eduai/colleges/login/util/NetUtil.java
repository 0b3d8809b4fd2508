/*
 * Reports whether the device has a usable network: the active network info must exist, be
 * connected and be available, and no active network (null info) gives false.
 */
package com.baidu.eduai.colleges.login.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

    //是否有网络连接
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();
        return isNetworkActive(info);
    }

    private static boolean isNetworkActive(NetworkInfo info) {
        return info != null && info.isConnected() && info.isAvailable();
    }
}
