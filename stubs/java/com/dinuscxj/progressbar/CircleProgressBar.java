// Stand-in for CircleProgressBar (com.dinuscxj.progressbar): a determinate ProgressBar drawn as
// a ring that fills clockwise from the top, with the percentage in the middle.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircleProgressBar extends ProgressBar {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        // Only ProgressBar's own attributes take effect: the library's XML attributes for colours,
        // stroke width and text size are not read, and onDraw fixes these values instead.
        super(context, attrs);
        setIndeterminate(false);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        mRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        float size = Math.min(mRect.width(), mRect.height());
        mRect.inset((mRect.width() - size) / 2, (mRect.height() - size) / 2);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawOval(mRect, mPaint);
        mPaint.setColor(Color.rgb(0x33, 0x99, 0xff));
        float sweep = getMax() > 0 ? 360f * getProgress() / getMax() : 0;
        canvas.drawArc(mRect, -90, sweep, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(size / 4);
        canvas.drawText(Math.round(sweep / 3.6f) + "%", mRect.centerX(),
                mRect.centerY() - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
    }
}
