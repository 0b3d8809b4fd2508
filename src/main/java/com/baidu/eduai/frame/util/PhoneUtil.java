/*
 * Gives device details: the IMEI from TelephonyManager, cached in a static field after the first
 * non-null read, and the brand, model and OS release taken straight from android.os.Build.
 */
package com.baidu.eduai.frame.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class PhoneUtil {
    private static String sImei = "";

    public static String getImei(Context context) {
        // An empty cache triggers a lookup. A null device id returns "" without being cached, so
        // later calls ask the system again.
        if (!TextUtils.isEmpty(sImei)) {
            return sImei;
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Reading the device id needs the READ_PHONE_STATE permission; without it the platform
            // throws SecurityException.
            if (telephonyManager.getDeviceId() == null) {
                return "";
            }
            sImei = telephonyManager.getDeviceId();
            return sImei;
        }

    }


    public static String getPhoneBrand() {

        return android.os.Build.BRAND;

    }

    public static String getPhoneModel() {

        return android.os.Build.MODEL;

    }

    public static String getBuildVersion() {
        return android.os.Build.VERSION.RELEASE;
    }


}
