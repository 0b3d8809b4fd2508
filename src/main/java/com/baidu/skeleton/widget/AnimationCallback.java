/*
 * Receives throttled progress from CallbackableAnimation: the interpolated time and that frame's
 * Transformation.
 */
package com.baidu.skeleton.widget;

import android.view.animation.Transformation;

/**
 * the animation callback. when the callBackInterval is ok, call back the callback.callBack(interpolatedTime, t);
 * sample at: CallbackableAnimation
 */
public abstract class AnimationCallback {

	public abstract void callBack(float interpolatedTime, Transformation t);
}
