/*
 * Returns the device id, cached once found, and the brand, model and release version from Build.
 */
package com.baidu.eduai.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class PhoneUtil {
    private static String sImei = "";
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        // An empty result is not cached, so a device without an id is asked again on every call.
        if (!TextUtils.isEmpty(sImei)) {
            return sImei;
        }
        TelephonyManager mTelephonyMgr =  (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId throws SecurityException without the phone-state permission.
        if (mTelephonyMgr.getDeviceId() == null) {
            sImei = "";
        } else {
           sImei = mTelephonyMgr.getDeviceId();
        }
        return sImei;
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
