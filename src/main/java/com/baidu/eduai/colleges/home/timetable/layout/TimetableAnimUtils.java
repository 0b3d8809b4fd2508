/*
 * Static helpers that build an ObjectAnimator for a single View property (translationY, alpha or
 * rotationX) between two values. Each sets the duration in milliseconds, starts the animation at
 * once and returns the running animator, so the caller can attach listeners or cancel it. The
 * property holders use View properties, so the target is expected to be a View.
 */
package com.baidu.eduai.colleges.home.timetable.layout;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * 动画工具类
 *
 */
public class TimetableAnimUtils {
    /**
     * from and to are pixel offsets along Y; the animation is already running when returned.
     */
    public static ObjectAnimator translationY(float from, float to, Object object,
                                              int duration) {
        PropertyValuesHolder pvhTranslationY =
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, from, to);
        ObjectAnimator actionAnimation =
                ObjectAnimator.ofPropertyValuesHolder(object, pvhTranslationY).setDuration(
                        duration);
        actionAnimation.start();
        return actionAnimation;
    }

    public static ObjectAnimator alpha(float from, float to, Object object, int duration) {
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, from, to);
        ObjectAnimator alphaAnimation =
                ObjectAnimator.ofPropertyValuesHolder(object, pvhAlpha).setDuration(duration);
        alphaAnimation.start();
        return alphaAnimation;
    }

    /**
     * from and to are degrees of rotation around the X axis.
     */
    public static ObjectAnimator rotationX(float from, float to, Object object, int duration) {
        PropertyValuesHolder pvhRotationX =
                PropertyValuesHolder.ofFloat(View.ROTATION_X, from, to);
        ObjectAnimator alphaAnimation =
                ObjectAnimator.ofPropertyValuesHolder(object, pvhRotationX).setDuration(duration);
        alphaAnimation.start();
        return alphaAnimation;
    }
}
