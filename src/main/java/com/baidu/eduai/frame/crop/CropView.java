/*
 * Draws a translucent mask over everything outside a centered crop frame and a white outline
 * around the frame. The frame spans the view width minus BORDERDISTANCE on each side, and its
 * height follows the ratio set through setWidthScale and setHeightScale. Both scales must be set
 * before the view draws.
 */
package com.baidu.eduai.frame.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CropView extends View {

    /**
     * Horizontal inset of the frame from each side edge, in pixels.
     */
    public static final int BORDERDISTANCE = 50;
    private Paint mPaint = new Paint();
    private int widthScale;
    private int heightScale;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setWidthScale(int widthScale) {
        this.widthScale = widthScale;
    }

    public void setHeightScale(int heightScale) {
        this.heightScale = heightScale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int width = getWidth();
        final int height = getHeight();

        final int borderWidthLength = width - BORDERDISTANCE * 2;
        // For example, a width of 1080 gives a frame 980 wide, and with scales 25:17 the height is
        // 980*17/25 = 666 after integer division. A widthScale of 0 throws ArithmeticException.
        final int borderHeightLength = borderWidthLength * heightScale / widthScale;

        // draw mask
        mPaint.setColor(0xaa000000);
        // Four rectangles cover the areas above, below, left and right of the frame, which is
        // vertically centered on height/2.
        canvas.drawRect(0, 0, width, (height - borderHeightLength) / 2, mPaint);
        canvas.drawRect(0, (height + borderHeightLength) / 2, width, height, mPaint);
        canvas.drawRect(0, (height - borderHeightLength) / 2, BORDERDISTANCE, (height + borderHeightLength) / 2, mPaint);
        canvas.drawRect(width - BORDERDISTANCE, (height - borderHeightLength) / 2, width, (height + borderHeightLength) / 2, mPaint);

        // The outline is drawn after the mask so that the white lines stay on top along the frame
        // edges.
        mPaint.setColor(0xffffffff);
        mPaint.setStrokeWidth(2.0f);
        canvas.drawLine(BORDERDISTANCE, (height - borderHeightLength) / 2, width - BORDERDISTANCE, (height - borderHeightLength) / 2, mPaint);
        canvas.drawLine(BORDERDISTANCE, (height + borderHeightLength) / 2, width - BORDERDISTANCE, (height + borderHeightLength) / 2, mPaint);
        canvas.drawLine(BORDERDISTANCE, (height - borderHeightLength) / 2, BORDERDISTANCE, (height + borderHeightLength) / 2, mPaint);
        canvas.drawLine(width - BORDERDISTANCE, (height - borderHeightLength) / 2, width - BORDERDISTANCE, (height + borderHeightLength) / 2, mPaint);
    }
}
