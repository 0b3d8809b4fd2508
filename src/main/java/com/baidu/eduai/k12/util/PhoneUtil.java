/*
 * Returns device details: the device id, cached in a static field after the first non-null read,
 * plus brand, model and OS release string from Build.
 */
package com.baidu.eduai.k12.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class PhoneUtil {
    /**
     * Empty means not read yet, and once set it is returned without querying TelephonyManager.
     */
    private static String sImei = "";

    public static String getImei(Context context) {
        if (!TextUtils.isEmpty(sImei)) {
            return sImei;
        } else {
            // getDeviceId needs the READ_PHONE_STATE permission and throws SecurityException
            // without it.
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null id is returned as empty and not cached, so the next call queries again.
            if (telephonyManager.getDeviceId() == null) {
                return "";
            } else {
                sImei = telephonyManager.getDeviceId();
                return sImei;
            }
        }
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }
}
