/*
 * An animation that applies no transformation itself and only reports progress to an
 * AnimationCallback, at most once every callBackInterval milliseconds.
 */
package com.baidu.skeleton.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 专门用来处理需要callback的animation，便于实现不同的动画效果
 * 
 */
public class CallbackableAnimation extends Animation{
    protected AnimationCallback callback;
    protected long callBackInterval=500;
    private long lastCallBackTime;
    
    public void setCallback(AnimationCallback callback){
        this.callback=callback;
    }
    
    public void setCallBackInterval(long callBackInterval) {
        this.callBackInterval=callBackInterval;
    }
    
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (callback != null) {
            long currentTimeMs = System.currentTimeMillis();
            long diff = currentTimeMs - lastCallBackTime;
            // lastCallBackTime starts at 0, so the first frame reports at once. With the default
            // 500 ms and frames every 16 ms, reports fire at 0 ms and then at 512 ms.
            if (diff >= callBackInterval) {
                callback.callBack(interpolatedTime, t);
                lastCallBackTime = currentTimeMs;
            }
        }
    }
}
