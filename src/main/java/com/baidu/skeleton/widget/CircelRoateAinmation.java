/*
 * Spins a view through one full turn about its own centre, clockwise or anticlockwise. The timing
 * set up in initialize is linear and fills after. cancel() makes getTransformation report the
 * animation as finished until it is initialized again.
 */
package com.baidu.skeleton.widget;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * roate the view for an dircetion , clock wise or anticlock wise
 * 
 * 
 */
public class CircelRoateAinmation extends Animation {

    /**
     * clock wise 顺时针
     */
    public final static int CLOCKWISE = 1;
    /**
     * anticlock wise 逆时针
     */
    public final static int ANTICLOCKWISE = -1;
    
    private int mDuration;
    private boolean mCancel = false;
    private float mPivotX;
    private float mPivotY;
    private int mCenterX;
    private int mCenterY;
  
    private int roateOriantion = CLOCKWISE;
    
    /**
     * @param duration the duration of roate in ms
     */
    public CircelRoateAinmation(int duration){
    	this.mDuration = duration;
    }
    
	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		
		// A fresh initialize clears the cancel flag, so a cancelled instance can run again.
		mCancel = false;
		
		mCenterX = width / 2;
		mCenterY = height / 2;
		
		mPivotX = mCenterX;
		mPivotY = mCenterY;
		
		// These are applied on every initialize, so they override any duration, fill or
		// interpolator the caller set before the animation started.
		setDuration(this.mDuration);
		setFillAfter(true);
		setInterpolator(new LinearInterpolator());
	}

    public void setRoateOriantion(int ori){
        this.roateOriantion = ori;
    }
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // A 0.25 progress gives 90 degrees clockwise and -90 degrees with ANTICLOCKWISE (-1). Any
        // other factor scales the turn, so 2 spins twice.
        float degress = 360 * interpolatedTime * roateOriantion;
        // A zero pivot (a view 0 or 1 px in each direction) rotates about the origin.
        if (mPivotX == 0.0f && mPivotY == 0.0f) {
            transformation.getMatrix().setRotate(degress);
        } else {
            transformation.getMatrix().setRotate(degress, mPivotX, mPivotY);
        }

	}
	
	@Override
	public void cancel() {
		// Long.MIN_VALUE as the start time, plus mCancel, makes every later getTransformation
		// return false, which ends the animation.
		setStartTime(Long.MIN_VALUE);
		mCancel = true;
	}

	@Override
	public boolean getTransformation(long currentTime, Transformation outTransformation) {
		return mCancel ? false : super.getTransformation(currentTime, outTransformation);
	}

}
