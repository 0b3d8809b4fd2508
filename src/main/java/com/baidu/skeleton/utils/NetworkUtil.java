/*
 * Answers connectivity questions by reading the ConnectivityManager's NetworkInfo for the mobile
 * and Wi-Fi types, and opens the system network settings screen. Every query fetches the service
 * afresh from the given Context and keeps no state. Most checks treat CONNECTING the same as
 * CONNECTED, and isMobileNetworkAvailable is built from two of the other queries.
 */
package com.baidu.skeleton.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class NetworkUtil {
    public static final String CHARSET = "utf8";

    private static final String TAG = "NetworkUtil";

    public static boolean isMobileNetworkAvailable(Context context) {
        // True only when some network counts as up but Wi-Fi does not. For example, mobile
        // connected and Wi-Fi connecting gives false, because CONNECTING counts as Wi-Fi
        // available.
        return isNetworkAvailable(context) && !isWifiNetworkAvailable(context);
    }

    /**
     * 2G/3G网络是否可用
     *
     * @return true or false.
     */
    public static boolean is2G3GNetwordAvailable(Context context) {
        // Looks only at the mobile type's state, not at which network is active, so it can be true
        // while Wi-Fi carries the traffic.
        boolean result = false;
        ConnectivityManager conmgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conmgr != null) {
            NetworkInfo net3g = conmgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (net3g != null) {
                NetworkInfo.State mobile = net3g.getState();
                if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * WIFI网络是否可用
     *
     * @return true or false.
     */
    public static boolean isWifiNetworkAvailable(Context context) {
        boolean result = false;
        ConnectivityManager conmgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conmgr != null) {
            NetworkInfo netwifi = conmgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A missing Wi-Fi NetworkInfo becomes a null state, which matches neither constant and
            // leaves the result false.
            NetworkInfo.State wifi = netwifi != null ? netwifi.getState() : null;
            if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
                result = true;
            }
        }
        return result;
    }

    /**
     * WIFI网络是否已连接
     *
     * @return true or false.
     */
    public static boolean isWifiConnected(Context context) {
        boolean result = false;
        ConnectivityManager conmgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conmgr != null) {
            NetworkInfo netwifi = conmgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo.State wifi = netwifi != null ? netwifi.getState() : null;
            // Stricter than isWifiNetworkAvailable, because CONNECTING does not count here.
            if (wifi == NetworkInfo.State.CONNECTED) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 当前网络是否为漫游。
     *
     * @param context 应用上下文语境
     * @return true：当前网络为漫游，false：否则。
     */
    public static boolean isRoaming(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Uses the active network rather than a specific type. With no active network, the result
        // is not roaming.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isRoaming();
    }

    /**
     * 当前网络是否可用
     *
     * @return true or false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean result = false;
        ConnectivityManager conmgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conmgr != null) {
            // Mobile is checked first and returns early. Wi-Fi is consulted only when mobile is
            // neither connected nor connecting.
            NetworkInfo net3g = conmgr
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (net3g != null) {
                NetworkInfo.State mobile = net3g.getState();
                if (mobile == NetworkInfo.State.CONNECTED
                        || mobile == NetworkInfo.State.CONNECTING) {
                    return true;
                }
            }
            NetworkInfo netwifi = conmgr
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (netwifi != null) {
                NetworkInfo.State wifi = netwifi.getState();
                if (wifi == NetworkInfo.State.CONNECTED
                        || wifi == NetworkInfo.State.CONNECTING) {
                    result = true;
                }
            }
        }
        return result;
    }

    public static void startNetworkSettting(Context context) {

        // If the wireless settings screen cannot be started, the method falls back to the general
        // settings screen. A failure in that fallback is not caught and reaches the caller.
        try {
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            context.startActivity(intent);
        } catch (Exception ex) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
