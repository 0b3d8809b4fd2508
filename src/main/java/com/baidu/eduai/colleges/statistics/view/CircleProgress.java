/*
 * A View that draws everything in onDraw from a few fields: the gradients of the value arc and the
 * background ring, the clamped percentage, an optional replacement text and a hint. Every setter
 * stores its value and calls invalidate, so the next frame redraws from these fields. All sizes
 * scale from the view's shorter side.
 */
package com.baidu.eduai.colleges.statistics.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing a percentage: the background ring, the arc of the value over it (both in
 * gradients), the value (or a text given instead) in the middle and a hint under it.
 */
public class CircleProgress extends View {
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Two equal stops give a flat colour; arrays passed to the setters need at least two colours,
     * since SweepGradient requires that.
     */
    private int[] mGradientColors = {0xFF00BF80, 0xFF00BF80};
    private int[] mBgGradientColors = {0xFFEBF7FF, 0xFFEBF7FF};
    private int mValue;
    private String mCustomValue;
    private String mHint = "";

    public CircleProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(0xFF4D4D4D);
    }

    /**
     * The array is kept as passed, not copied here.
     */
    public void setGradientColors(int[] colors) {
        mGradientColors = colors;
        invalidate();
    }

    public void setBgGradientColors(int[] colors) {
        mBgGradientColors = colors;
        invalidate();
    }

    public void setHint(String hint) {
        mHint = hint;
        invalidate();
    }

    /**
     * Percent, 0 to 100.
     */
    public void setValue(int value) {
        // Clamped so 150 becomes 100 and -5 becomes 0; this also clears any custom text.
        mValue = Math.max(0, Math.min(100, value));
        mCustomValue = null;
        invalidate();
    }

    /**
     * Shown in the middle instead of the percentage, until the next setValue.
     */
    public void setCustomValue(String customValue) {
        mCustomValue = customValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // With a 240 px shorter side, the stroke is 20 and the oval, inset by the stroke, spans
        // 200 px centred in the view.
        float stroke = size / 12;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mRect.set(cx - size / 2 + stroke, cy - size / 2 + stroke, cx + size / 2 - stroke, cy + size / 2 - stroke);
        mRingPaint.setStrokeWidth(stroke);
        // A new shader each frame; the sweep gradient starts at 3 o'clock, while the value arc
        // starts at 12.
        mRingPaint.setShader(new SweepGradient(cx, cy, mBgGradientColors, null));
        canvas.drawArc(mRect, 0, 360, false, mRingPaint);
        mRingPaint.setShader(new SweepGradient(cx, cy, mGradientColors, null));
        // 3.6 degrees per percent: 25 sweeps 90 degrees clockwise from 12 o'clock. Round caps
        // reach half a stroke past each end.
        canvas.drawArc(mRect, -90, mValue * 3.6f, false, mRingPaint);

        mTextPaint.setTextSize(size / 5);
        // cy is the text baseline, so the value sits just above the centre.
        canvas.drawText(mCustomValue != null ? mCustomValue : mValue + "%", cx, cy, mTextPaint);
        mTextPaint.setTextSize(size / 12);
        // The hint is a twelfth of size high, with its baseline a sixth of size below centre; a
        // null hint draws nothing.
        canvas.drawText(mHint == null ? "" : mHint, cx, cy + size / 6, mTextPaint);
    }
}
