/*
 * Reports whether the active network is both connected and available, using the deprecated
 * NetworkInfo API.
 */
package com.baidu.eduai.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobInfo = connManager.getActiveNetworkInfo();
        isAvailable = isNetworkActive(mobInfo);

        return isAvailable;
    }

    private static boolean isNetworkActive(NetworkInfo networkInfo) {
        // No active network gives null, which counts as unavailable.
        return (networkInfo != null) && networkInfo.isConnected() && networkInfo.isAvailable();
    }
}
