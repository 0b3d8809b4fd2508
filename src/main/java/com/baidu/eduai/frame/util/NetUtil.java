/*
 * Reports whether the device's active network, as given by ConnectivityManager, is both connected
 * and available. The absence of an active network, meaning null info, counts as unavailable.
 */
package com.baidu.eduai.frame.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

    public static boolean isNetworkAvailable(Context context) {

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connManager.getActiveNetworkInfo();

        return isNetworkActive(info);

    }

    private static boolean isNetworkActive(NetworkInfo info) {

        return (info != null) && (info.isConnected()) && (info.isAvailable());

    }
}
