package com.baidu.bdlayout.base.util;

import android.content.Context;

public class DeviceUtils {

    /**
     * Not rounded: 1.5 dp at density 2 gives 3.0.
     */
    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
