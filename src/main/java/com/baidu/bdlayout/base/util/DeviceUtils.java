/*
 * Converts between dp and pixels using the display density, reads the screen size and status bar
 * height, and detects a screen cutout. Every method is a stateless static that reads the current
 * resources or window, so its results change with configuration. The rectangle overloads convert
 * each edge through the single-value helpers, which round to the nearest unit.
 */
package com.baidu.bdlayout.base.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;

public class DeviceUtils {

    /**
     * True on API 11 (Honeycomb) and above.
     */
    public static final boolean API_11 = Build.VERSION.SDK_INT >= 11;

    /**
     * Not rounded: 1.5 dp at density 2 gives 3.0.
     */
    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Rounded to the nearest pixel.
     */
    public static int dip2pxforInt(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 1.25 dp at
        // density 2 is 2.5, plus 0.5 is 3.0, which becomes 3.
        return (int) (dip2px(context, dp) + 0.5f);
    }

    /**
     * A rect in content dp, moved by the page's padding offset (dp), in pixels.
     */
    public static Rect dip2px(Context context, Rect rect, Point offset) {
        // The offset is added in dp before conversion, and each edge is rounded on its own: left
        // 10 with offset.x 5 at density 1.5 gives 15 × 1.5 = 22.5, plus 0.5 is 23.
        return new Rect(dip2pxforInt(context, rect.left + offset.x), dip2pxforInt(context, rect.top + offset.y),
                dip2pxforInt(context, rect.right + offset.x), dip2pxforInt(context, rect.bottom + offset.y));
    }

    public static Rect dip2px(Context context, Rect rect) {
        // A zero offset converts the rectangle's edges as they are.
        return dip2px(context, rect, new Point(0, 0));
    }

    public static float px2dip(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int px2dipForInt(Context context, float px) {
        // This is the reverse of dip2pxforInt, rounded the same way: 3 px at density 2 gives 1.5,
        // plus 0.5 is 2.0, which becomes 2.
        return (int) (px2dip(context, px) + 0.5f);
    }

    public static Rect px2dip(Context context, Rect rect) {
        // Each edge is rounded separately, so the width in dp can differ by one from converting
        // the width alone.
        return new Rect(px2dipForInt(context, rect.left), px2dipForInt(context, rect.top),
                px2dipForInt(context, rect.right), px2dipForInt(context, rect.bottom));
    }

    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidthDp(Context context) {
        // This truncates instead of rounding: 1080 px at density 2.75 is about 392.7 dp, which
        // becomes 392.
        return (int) px2dip(context, getScreenWidthPx(context));
    }

    public static int getScreenHeightDp(Context context) {
        return (int) px2dip(context, getScreenHeightPx(context));
    }

    /**
     * The status bar height the system declares, in pixels; 0 when it declares none.
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform declares no such dimension, so 0 is returned
        // then.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Whether the display has a cutout (notch), which the system reports from API 28 on.
     */
    public static boolean hasNotchInScreen(Context context) {
        // getDisplayCutout exists only from API 28, and only an Activity has a window whose insets
        // can be read.
        if (Build.VERSION.SDK_INT < 28 || !(context instanceof android.app.Activity)) {
            return false;
        }
        android.view.WindowInsets insets = ((android.app.Activity) context).getWindow().getDecorView()
                .getRootWindowInsets();
        // getRootWindowInsets is null while the decor view is not attached, so a call made too
        // early in the activity's life reports no notch.
        return insets != null && insets.getDisplayCutout() != null;
    }
}
