// Stand-in for the Baidu common library's CommonParam (com.baidu.android.common.util): the
// device id (CUID), here the upper-case MD5 of the device's ANDROID_ID, stable per device.
package com.baidu.android.common.util;

import android.content.Context;
import android.provider.Settings;

import com.baidu.android.common.security.MD5Util;

public class CommonParam {
    public static String getCUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return MD5Util.toMd5(String.valueOf(androidId).getBytes(), true);
    }
}
