/*
 * Wraps Glide image loading. Every request starts in display(Context, T), which swaps a finishing
 * or destroyed activity for the application context before calling Glide.with. An overload adds
 * the placeholder and error images: resource ids only when they are positive, and drawables only
 * when they are non-null. The public entry points then add a transformation, a size override,
 * bitmap decoding or full disk caching, and load the result into the ImageView. T is whatever
 * source type Glide's load accepts.
 */
package com.baidu.eduai.classroom.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.baidu.eduai.frame.app.EduAiApplication;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class GlideUtil {
    /**
     * Only the transformation is added here. Of the loaders, only display(..., ImageView) sets
     * DiskCacheStrategy.ALL.
     */
    public static <T> void displayAsTransformation(Context context, T url, int placeHolderResId, int errorResId, BitmapTransformation transformation, ImageView imageView) {
        DrawableTypeRequest<T> request = display(context, url, placeHolderResId, errorResId);
        request.transform(transformation).into(imageView);
    }

    public static <T> void displayAsTransformation(Context context, T url, int placeHolderResId, int errorResId, BitmapTransformation transformation, int width, int height, ImageView imageView) {
        DrawableTypeRequest<T> request = display(context, url, placeHolderResId, errorResId);
        // The override sets the target size before the transformation runs, so the transformation
        // works on an image of about width by height.
        request.override(width, height).transform(transformation).into(imageView);
    }

    public static <T> void displayAsBitmap(Context context, T url, int placeHolderResId, int errorResId, ImageView imageView) {
        DrawableTypeRequest<T> request = display(context, url, placeHolderResId, errorResId);
        request.asBitmap().into(imageView);
    }

    public static <T> void display(Context context, T url, int placeHolderResId, int errorResId, ImageView imageView) {
        DrawableTypeRequest<T> request = display(context, url, placeHolderResId, errorResId);
        request.diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    public static <T> DrawableTypeRequest<T> display(Context context, T url, int placeHolderResId, int errorResId) {
        DrawableTypeRequest<T> request = display(context, url);
        // A value of 0 or less skips this setting, so callers pass 0 to mean no placeholder or no
        // error image.
        if (placeHolderResId > 0) {
            request.placeholder(placeHolderResId);
        }
        if (errorResId > 0) {
            request.error(errorResId);
        }

        return request;
    }

    public static <T> DrawableTypeRequest<T> display(Context context, T url, Drawable placeHolderDrawable, Drawable errorDrawable) {

        DrawableTypeRequest<T> request = display(context, url);

        if (placeHolderDrawable != null) {
            request.placeholder(placeHolderDrawable);
        }
        if (errorDrawable != null) {
            request.error(errorDrawable);
        }

        return request;
    }

    /**
     * activity 已结束或已销毁时改用 application 的 context 加载.
     */
    public static <T> DrawableTypeRequest<T> display(Context context, T url) {
        // Glide.with refuses a destroyed activity, so the code checks the activity's state first
        // and falls back to the application context.
        if (context instanceof Activity) {
            Activity activity = ((Activity) context);
            if (activity.isFinishing()) {
                context = EduAiApplication.getApplication();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed()) {
                    context = EduAiApplication.getApplication();
                }
            }
        }

        // When the application context is used, the load follows the app's lifetime instead of the
        // activity's.
        return Glide.with(context).load(url);
    }


}
