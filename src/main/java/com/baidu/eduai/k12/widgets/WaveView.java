/*
 * Draws a pulse of expanding, fading circles centred in the view, driven entirely from onDraw.
 * Each circle is stored only as its creation time. Every frame turns a circle's elapsed time into
 * progress over DURATION, passes it through the interpolator, and uses the result for both the
 * radius and the fading alpha; a circle is dropped once finished. onDraw reposts itself about
 * every 16 ms while running or while circles remain, so stopImmediately ends everything at once by
 * clearing the list.
 */
package com.baidu.eduai.k12.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Circles that spread from the centre, grow from the initial to the maximum radius and fade out;
 * a new one starts every SPEED ms while running, at most maxCount at a time.
 */
public class WaveView extends View {
    private static final long DURATION = 2000;
    private static final long SPEED = 500;

    private float mInitialRadius;
    private float mMaxRadius;
    private int mMaxCount = 5;
    private Interpolator mInterpolator = new LinearInterpolator();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Creation times in milliseconds, oldest first; this list is the whole animation state.
     */
    private final List<Long> mCircles = new ArrayList<>();
    private boolean mRunning;
    /**
     * Time the last circle was added, used to space new circles at least SPEED ms apart.
     */
    private long mLastCreate;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInitialRadius(float radius) {
        mInitialRadius = radius;
    }

    public void setMaxRadius(float radius) {
        mMaxRadius = radius;
    }

    public void setMaxCount(int count) {
        mMaxCount = count;
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    /** null: linear. */
    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator != null ? interpolator : new LinearInterpolator();
    }

    public void start() {
        // The guard stops a second start from beginning a parallel invalidate chain while onDraw
        // is already reposting itself.
        if (!mRunning) {
            mRunning = true;
            invalidate();
        }
    }

    public void stopImmediately() {
        mRunning = false;
        mCircles.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();
        // The size check runs before expired circles are removed below, so a circle that finishes
        // in this frame still counts toward maxCount.
        if (mRunning && now - mLastCreate >= SPEED && mCircles.size() < mMaxCount) {
            mCircles.add(now);
            mLastCreate = now;
        }
        // The paint's own alpha is the starting opacity of every circle. It is saved here and
        // restored after the loop so the fading does not compound from frame to frame.
        int alpha = mPaint.getAlpha();
        Iterator<Long> it = mCircles.iterator();
        while (it.hasNext()) {
            // Progress is linear elapsed time; a circle 500 ms old has progress 0.25 before the
            // interpolator shapes it.
            float progress = (now - it.next()) / (float) DURATION;
            if (progress >= 1f) {
                it.remove();
                continue;
            }
            float fraction = mInterpolator.getInterpolation(progress);
            mPaint.setAlpha((int) (alpha * (1f - fraction)));
            // With initial radius 10, maximum 50 and a linear fraction of 0.25, the radius is 20
            // and alpha is 75 percent of the colour's alpha.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, mInitialRadius + (mMaxRadius - mInitialRadius) * fraction, mPaint);
        }
        mPaint.setAlpha(alpha);
        // After stopImmediately the list is empty and not running, so no further frame is posted.
        if (mRunning || !mCircles.isEmpty()) {
            postInvalidateDelayed(16);
        }
    }
}
