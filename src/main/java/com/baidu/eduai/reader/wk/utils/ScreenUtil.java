/*
 * Reads screen size and density from the context's display metrics, fetching them anew on every
 * call so each result reflects the metrics at that moment.
 */
package com.baidu.eduai.reader.wk.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidthPx(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeightPx(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * Rounded to the nearest pixel: 50 dp at density 3 gives 150 px.
     */
    public static int dip2px(Context context, float dp) {
        // Math.round rounds halves up, so 1.5 dp at density 1 gives 2 px.
        return Math.round(dp * getDisplayMetrics(context).density);
    }
}
