/*
 * Builds Intents for system settings screens, checking each with PackageManager and substituting
 * the general settings screen when no activity resolves it. Callers receive the Intent and start
 * it themselves.
 */
package com.baidu.skeleton.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;

/**
 * @Description: 跳转
 * 
 */
public class Intents {
    
    /**
     * 跳转至定位设置
     */
    public static Intent locationSourceSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        if (!hasResolvedActivity(context, intent))
            intent = settings(context);
        return intent;
    }

    /**
     * 跳转至网络设置
     */
    public static Intent networkSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
        if (!hasResolvedActivity(context, intent))
            intent = settings(context);
        return intent;
    }
    
    /*
     * 跳转到无线设置
     */
    public static Intent wirelessSettings(Context context) {
        Intent intent;
        // After API 10 (GINGERBREAD_MR1) the public wireless-settings action is used; older
        // releases address the Settings app's WirelessSettings component directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        else
            intent = new Intent().setComponent(
                    new ComponentName("com.android.settings", "com.android.settings.WirelessSettings")).setAction(
                    Intent.ACTION_VIEW);
        if (!hasResolvedActivity(context, intent))
            intent = settings(context);
        return intent;
    }

    /**
     * 跳转至设置中心
     */
    public static Intent settings(Context context) {
        // The fallback itself is not checked for a resolving activity.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_SETTINGS);
        return intent;
    }
    
    public static boolean hasResolvedActivity(Context context, Intent intent) {
        PackageManager manager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities declaring CATEGORY_DEFAULT, which implicit
        // startActivity calls require, so a true result means the Intent can be started.
        ResolveInfo resolveInfo = manager.resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo != null;
    }

}
