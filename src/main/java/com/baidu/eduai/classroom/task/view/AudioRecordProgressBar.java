/*
 * Paints only its own ring, because onDraw never calls the ProgressBar drawing: one stroked arc
 * whose sweep is progress over max of a full turn.
 */
package com.baidu.eduai.classroom.task.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The ring around the record button that fills clockwise from the top as seconds are recorded
 * (progress of max, 60 in the layout).
 */
public class AudioRecordProgressBar extends ProgressBar {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public AudioRecordProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(false);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.rgb(0x00, 0xb3, 0x77));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The stroke is a twentieth of the shorter side, and the oval is inset by that much on
        // each side to stay inside the view: 200 px gives a 10 px stroke on the rect 10..190.
        float stroke = Math.min(getWidth(), getHeight()) / 20f;
        mPaint.setStrokeWidth(stroke);
        mRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // -90 degrees is 12 o'clock, and progress 15 of 60 sweeps 90 degrees. A max of 0 draws no
        // sweep instead of dividing by zero.
        canvas.drawArc(mRect, -90, getMax() > 0 ? 360f * getProgress() / getMax() : 0, false, mPaint);
    }
}
