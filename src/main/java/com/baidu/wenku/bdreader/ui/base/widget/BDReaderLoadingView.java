/*
 * An ImageView that plays the loading frame animation set as its background. start shows the view
 * and runs the animation; stop halts it and hides the view with GONE.
 */
package com.baidu.wenku.bdreader.ui.base.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.baidu.bdreader.R;

public class BDReaderLoadingView extends ImageView {
    private AnimationDrawable mAnimationDrawable;

    public BDReaderLoadingView(Context context, AttributeSet set) {
        super(context, set);
        // Both constructors run initView, so the animation drawable is ready before start or stop
        // can be called.
        initView(context);
    }

    public BDReaderLoadingView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundResource(R.drawable.bdreader_loading);
        // The cast requires the loading drawable to be an AnimationDrawable; any other drawable
        // type throws ClassCastException here.
        mAnimationDrawable = (AnimationDrawable) getBackground();
    }

    public void start() {
    	setVisibility(View.VISIBLE);
        mAnimationDrawable.start();
    }

    public void stop() {
        mAnimationDrawable.stop();
        setVisibility(View.GONE);
    }
}
