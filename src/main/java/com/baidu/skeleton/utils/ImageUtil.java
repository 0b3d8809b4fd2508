/*
 * Starts Glide image loads into ImageViews from any source Glide.load accepts, with placeholder
 * and error images and an optional circular crop. Every overload funnels into display(context,
 * obj), which builds the request. The four-argument overloads set placeholder and error images on
 * it, and the void overloads call into() to start the load.
 */
package com.baidu.skeleton.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.baidu.skeleton.BaseSkeleton;
import com.baidu.skeleton.R;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * @Description: Glide图片加载工具类
 * 
 */
public class ImageUtil {
    
    /**
     * Default resource used for both the placeholder and the error image.
     */
    private static int PLACE_HOLDER = R.drawable.defaultpic;
    private static int ERROR_HOLDER = R.drawable.defaultpic;
    
    /**
     * 设置图片源（Url或者文件地址），以及显示ImageView
     * @param obj
     * @param imageView
     * @param <T>
     */
    public static <T> void display(Context context, T obj, ImageView imageView) {
        // Uses the default placeholder and error images.
        display(context, obj, PLACE_HOLDER, ERROR_HOLDER).into(imageView);
    }
    
    /**
     * 设置占位图，图片源（Url或者文件地址），以及显示ImageView
     * @param placeHolder
     * @param obj
     * @param imageView
     * @param <T>
     */
    public static <T> void display(Context context, T obj, int placeHolder, ImageView imageView) {
        // The single placeholder also serves as the error image.
        display(context, obj, placeHolder, placeHolder).into(imageView);
    }
    
    /**
     * 设置占位图，图片源（Url或者文件地址），以及显示ImageView
     * @param placeHolder
     * @param obj
     * @param imageView
     * @param <T>
     */
    public static <T> void display(Context context, T obj, Drawable placeHolder, ImageView imageView) {
        display(context, obj, placeHolder, placeHolder).into(imageView);
    }
    
    /**
     * 设置占位图，图片源（Url或者文件地址），以及显示ImageView
     * @param placeholder
     * @param url
     * @param imageView
     * @param <T>
     */
    public static <T> void displayCircle(Context context, T url, int placeholder, ImageView imageView) {
        displayCircle(context, url, placeholder, placeholder, imageView);
    }
    
    /**
     * 设置占位图，图片源（Url或者文件地址），以圆形显示到ImageView
     * @param placeholder
     * @param error
     * @param url
     * @param imageView
     * @param <T>
     */
    public static <T> void displayCircle(Context context, T url, int placeholder, int error, ImageView imageView) {
        DrawableTypeRequest<T> request = display(context, url, placeholder, error);
        // Crops the loaded image into a circle before into() starts the load.
        request.bitmapTransform(new CropCircleTransformation(context));
        request.into(imageView);
    }
    
    public static <T> DrawableTypeRequest<T> display(Context context, T obj, int placeholder, int error) {
        DrawableTypeRequest<T> requestCreator = display(context, obj);
        // A non-positive id, such as 0, falls back to PLACE_HOLDER.
        if (placeholder > 0) {
            requestCreator.placeholder(placeholder);
        } else {
            requestCreator.placeholder(PLACE_HOLDER);
        }
        if (error > 0) {
            requestCreator.error(error);
        } else {
            requestCreator.placeholder(ERROR_HOLDER);
        }
        return requestCreator;
    }
    
    public static <T> DrawableTypeRequest<T> display(Context context, T obj, Drawable placeholder, Drawable error) {
        DrawableTypeRequest<T> requestCreator = display(context, obj);
        // A null Drawable leaves that image unset rather than using the defaults.
        if (placeholder != null) {
            requestCreator.placeholder(placeholder);
        }
        if (error != null) {
            requestCreator.error(error);
        }
        return requestCreator;
    }
    
    public static <T> DrawableTypeRequest<T> display(Context context, T obj) {
        Context loadContext = context;
        // Glide.with throws for a destroyed Activity, so finishing or destroyed Activities are
        // swapped for the application context, which also unties the load from that Activity's
        // lifecycle. isDestroyed exists only from API 17 (JELLY_BEAN_MR1), hence the version
        // check.
        if (loadContext instanceof Activity) {
            Activity activity = (Activity) loadContext;
            if (activity.isFinishing()) {
                loadContext = BaseSkeleton.app();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                loadContext = BaseSkeleton.app();
            }
        }
        return Glide.with(loadContext).load(obj);
    }
}
