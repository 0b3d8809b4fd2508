/*
 * Starts Glide image loads from any Context, optionally with placeholder and error images. Every
 * overload goes through display(Context, T). That method swaps a finishing or destroyed Activity
 * for the application context before calling Glide.with, because Glide refuses to start a load for
 * a destroyed activity.
 */
package com.baidu.eduai.colleges.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.baidu.eduai.frame.app.EduAiApplication;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

/**
 * Glide的工具类
 */

public class GlideUtil {

    public static <T> void display(Context context, T url, int placeHolder, int error, ImageView iv) {
        display(context, url, placeHolder, error)
                .into(iv);
    }


    public static <T> DrawableTypeRequest<T> display(Context context, T url, int placeHolder, int error) {
        DrawableTypeRequest<T> request = display(context, url);
        // A resource id of 0 or below means no image is set for that slot.
        if (placeHolder > 0) {
            request.placeholder(placeHolder);
        }
        if (error > 0) {
            request.error(error);
        }
        return request;
    }

    public static <T> DrawableTypeRequest<T> display(Context context, T url, Drawable placeHolder, Drawable error) {
        DrawableTypeRequest<T> request = display(context, url);
        if (placeHolder != null) {
            request.placeholder(placeHolder);
        }
        if (error != null) {
            request.error(error);
        }
        return request;
    }

    public static <T> DrawableTypeRequest<T> display(Context context, T url) {
        // Activity.isDestroyed exists only from API 17, hence the version check. On older devices
        // only isFinishing is checked.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                context = EduAiApplication.getApplication();
            } else if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
                context = EduAiApplication.getApplication();
            }
        }
        return Glide.with(context).load(url);
    }

}
