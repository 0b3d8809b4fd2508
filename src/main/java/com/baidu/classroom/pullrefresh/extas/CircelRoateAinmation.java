/*
 * A linear Animation that turns its target one full revolution per duration about the target's
 * center, clockwise or anticlockwise. initialize reads the view size to place the pivot and then
 * applies the duration, fill-after and a linear interpolator, so these settings override any made
 * on the object before it starts. cancel sets a flag that makes getTransformation return false,
 * which stops further frames until initialize runs again.
 */
package com.baidu.classroom.pullrefresh.extas;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class CircelRoateAinmation extends Animation {

    public static final int ANTICLOCKWISE = -1;
    public static final int CLOCKWISE = 1;
    private boolean mCancel = false;
    private int mDuration;
    private int mCenterX;
    private int mCenterY;
    private float mPivotY;
    private float mPivotX;
    /**
     * Multiplies the angle: CLOCKWISE (1) or ANTICLOCKWISE (-1). A value of 2 would give two turns
     * per duration.
     */
    private int roateOriantion = CLOCKWISE;



    public CircelRoateAinmation(int duration){
        mDuration = duration;
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
            int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCancel = false;
        mCenterX = width / 2;
        mCenterY = height / 2;
        mPivotX = mCenterX;
        mPivotY = mCenterY;
        setDuration(mDuration);
        setFillAfter(true);
        setInterpolator(new LinearInterpolator());
    }
    
    public void setRoateOriantion(int ori){
        roateOriantion = ori;
    }


    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Example: an interpolatedTime of 0.25 with ANTICLOCKWISE gives 360 * 0.25 * -1 = -90
        // degrees.
        float degrees = 360.0f * interpolatedTime * roateOriantion;
        // A width and height both under 2 give a zero pivot through integer division, so rotation
        // then happens about the origin.
        if (mPivotX == 0.0f && mPivotY == 0.0f) {
            t.getMatrix().setRotate(degrees);
        } else {
            t.getMatrix().setRotate(degrees, mPivotX, mPivotY);
        }
    }


    @Override
    public void cancel() {
        // super.cancel is not called; the flag set next is what makes getTransformation stop
        // producing frames.
        setStartTime(Long.MIN_VALUE);
        mCancel = true;
    }

    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation) {
        return mCancel ? false : super.getTransformation(currentTime, outTransformation);
    }
}
