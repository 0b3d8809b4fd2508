/*
 * Starts Glide image loads with optional placeholder and error images. Every overload goes through
 * display(Context, T), which swaps a finishing or destroyed Activity for the application context.
 * Callers can configure the returned request further, or use the five-argument overload to load
 * straight into an ImageView.
 */
package com.baidu.eduai.k12.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.baidu.eduai.frame.app.EduAiApplication;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

/**
 * Glide工具类
 */

public class GlideUtil {
    public static <T> void display(Context context, T url, int defaultId, int errId, ImageView imageView) {
        display(context, url, defaultId, errId)
                .into(imageView);
    }

    public static <T> DrawableTypeRequest<T> display(Context context, T url, int defaultId, int errId) {
        DrawableTypeRequest<T> request = display(context, url);
        // A resource id of 0 or less means no placeholder or error image is set.
        if (defaultId > 0) {
            request.placeholder(defaultId);
        }
        if (errId > 0) {
            request.error(errId);
        }
        return request;
    }

    public static <T> DrawableTypeRequest<T> display(Context context, T url, Drawable defaultDrawable, Drawable errDrawable) {
        DrawableTypeRequest<T> request = display(context, url);
        // Null drawables are skipped the same way.
        if (defaultDrawable != null) {
            request.placeholder(defaultDrawable);
        }
        if (errDrawable != null) {
            request.error(errDrawable);
        }
        return request;
    }

    public static <T> DrawableTypeRequest<T> display(Context context, T url) {
        // Glide binds a load to the Activity's lifecycle, so a finishing or destroyed Activity is
        // replaced by the application context. isDestroyed exists only from API 17, so older
        // devices check isFinishing alone.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                context = EduAiApplication.getApplication();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                context = EduAiApplication.getApplication();
            }
        }
        return Glide.with(context).load(url);
    }
}
