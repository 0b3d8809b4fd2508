/*
 * Static toast helpers that forward to Toasts, with added overloads that build the message from an
 * exception plus a fallback text.
 */
package com.baidu.skeleton.widget;

import android.content.Context;

import com.baidu.skeleton.http.ApiException;

public class Toaster {

    /**
     * 显示短吐司
     *
     * @param activity
     * @param message
     */
    public static void show(Context activity, String message) {
        Toasts.show(activity, message);
    }

    /**
     * 显示短吐司
     *
     * @param activity
     * @param resId
     */
    public static void show(Context activity, int resId) {
        Toasts.show(activity, resId);
    }


    /**
     * A null context shows nothing. Both branches show formatError(e, defaultMessage), so an
     * ApiException with code 1 is displayed the same way as any other error.
     */
    public static void show(Context activity, Exception e, String defaultMessage) {
        if (activity != null) {
            if (e instanceof ApiException && (((ApiException) e).getCode() == 1)) {
                show(activity, formatError(e, defaultMessage));
            } else {
                show(activity, formatError(e, defaultMessage));
            }
        }
    }

    /**
     * Resolves the fallback string resource first, then shows the same formatted message as the
     * String overload.
     */
    public static void show(Context activity, Exception e, int defaultMessage) {
        if (activity != null) {
            if (e instanceof ApiException && (((ApiException) e).getCode() == 1)) {
                show(activity, formatError(e, activity.getString(defaultMessage)));
            } else {
                show(activity, formatError(e, activity.getString(defaultMessage)));
            }
        }
    }

    public static String formatError(Exception e, String defaultMessage) {
        return Toasts.formatError(e, defaultMessage);
    }

    public static String formatError(Exception e) {
        return Toasts.formatError(e);
    }
}
