/*
 * Draws an animated translucent wave inside a thin rounded border on its own surface, which sits
 * above the window. init sets up the holder callback, paints and paths. surfaceCreated starts a
 * background thread that advances a shared phase offset and redraws about every millisecond, until
 * surfaceDestroyed or destroyLoadingView clears isRun. Each frame goes through refreshView, which
 * clears the surface, rebuilds the wave paths from the cached width and height, and draws the
 * border, the fill and the outline in that order. Clearing mNeedDraw pauses drawing without
 * stopping the thread.
 */
package com.baidu.bdlayout.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class BDReaderLoadingView extends SurfaceView implements SurfaceHolder.Callback {
    private static final int ROUND_SIZE = 4;
    private static final float OFFSET_INTERVAL = (float) 1.5;
    private static final int MOVE_INTERVAL = 1;
    /**
     * The sine argument runs from 0 to PERIOD·π across the width, so 3 puts one and a half waves
     * on screen.
     */
    private static final double PERIOD = 3f;

    /**
     * The default fill is the stroke's gray with an alpha byte of 0x26 added, so the area under
     * the wave is faint.
     */
    private int firstColor = Color.parseColor("#26c1c1c1");
    private int firstStrokeColor = Color.parseColor("#c1c1c1");

    private Paint cleanPaint;
    private Paint firstPaint;
    private Paint firstStrokePaint;
    private Path firstPath;
    private Path firstStrokePath;

    private RectF roundRectF = new RectF();

    private int height;
    private int width;

    private MyThread myThread;
    private boolean isRun = true;
    /**
     * isRun controls the drawing thread's loop, while mNeedDraw only gates refreshView. Clearing
     * mNeedDraw freezes the last frame while the thread keeps advancing offset.
     */
    private boolean mNeedDraw = true;

    private SurfaceHolder mHolder;

    /**
     * Phase shift in pixels, advanced by the drawing thread and wrapped in MyThread.run.
     */
    private float offset = (float) 0;

    public BDReaderLoadingView(Context context) {
        super(context);
        init();
    }

    public BDReaderLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BDReaderLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mHolder = getHolder();
        mHolder.addCallback(this);
        // Z-order on top together with the TRANSLUCENT format lets the cleared pixels show the
        // views underneath.
        this.setZOrderOnTop(true);
        mHolder.setFormat(PixelFormat.TRANSLUCENT);

        cleanPaint = new Paint();
        // CLEAR mode erases every pixel that drawPaint touches, so the previous frame is wiped to
        // transparent.
        cleanPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        firstPaint = new Paint();
        firstPaint.setAntiAlias(true);
        firstPaint.setStyle(Paint.Style.FILL);
        firstPaint.setStrokeJoin(Paint.Join.ROUND);
        firstPaint.setStrokeCap(Paint.Cap.ROUND);
        firstPaint.setColor(firstColor);

        firstStrokePaint = new Paint();
        firstStrokePaint.setAntiAlias(true);
        firstStrokePaint.setStyle(Paint.Style.STROKE);
        firstStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        firstStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        firstStrokePaint.setColor(firstStrokeColor);
        firstStrokePaint.setStrokeWidth(2);

        firstPath = new Path();
        firstStrokePath = new Path();
    }

    public void refreshView() {
        // Returns without touching the surface when the thread has been stopped or drawing is
        // paused.
        if (!isRun || mHolder == null || !mNeedDraw)
            return;

        try {
            // The holder lock serialises the lockCanvas/unlockCanvasAndPost pair between the
            // animation thread and any other caller of this public method.
            synchronized (mHolder) {
                Canvas canvas = mHolder.lockCanvas();
                // lockCanvas returns null when the surface is not available, and the frame is then
                // skipped.
                if (canvas != null) {
                    canvas.drawPaint(cleanPaint);
                    setPath();
                    // The border is drawn first, then the filled region, then the wave line, so
                    // the outline is not covered by the fill.
                    canvas.drawRoundRect(roundRectF, ROUND_SIZE, ROUND_SIZE, firstStrokePaint);
                    canvas.drawPath(firstPath, firstPaint);
                    canvas.drawPath(firstStrokePath, firstStrokePaint);
                    mHolder.unlockCanvasAndPost(canvas);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoadingView(boolean show){
        mNeedDraw = show;
        if (show) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(INVISIBLE);
        }
    }

    private void setPath() {
        firstPath.reset();
        firstStrokePath.reset();

        for (int i = 0; i < width; i++) {
            // The baseline sits at two thirds of the height, the amplitude is height/10 in integer
            // division, and the -0.17·i term raises the line toward the right. For example, height
            // 90 gives baseline 60 and amplitude 9, and at i = 100 the slope alone has lifted y by
            // 17.
            float y = (float) (height / 10 * Math.sin(PERIOD * Math.PI * (i + offset) / width) + height / 1.5 + -0.17 * i);
            float x = i;

            if (i == 0) {
                firstPath.moveTo(x, y);
                firstStrokePath.moveTo(x, y);
            }

            // Each step is a degenerate quad to the next pixel, so the curve is in effect a
            // polyline with one segment per column.
            firstPath.quadTo(x, y, x + 1, y);
            firstStrokePath.quadTo(x, y, x + 1, y);
        }

        // Only the fill path is closed down to the bottom corners; the stroke path stays open, so
        // only the wave line is outlined.
        firstPath.lineTo(width, height);
        firstPath.lineTo(0, height);
        firstPath.close();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size comes from getWidth/getHeight, which report the last layout pass rather than
        // the spec just measured.
        initLayoutParams();
    }

    private void initLayoutParams() {
        height = getHeight();
        width = getWidth();

        // Insetting by 1 keeps the 2-pixel stroke, which is centred on the edge, inside the view.
        roundRectF.left = 1;
        roundRectF.top = 1;
        roundRectF.right = width - 1;
        roundRectF.bottom = height - 1;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new thread is made for each surface, because a finished Thread cannot be started
        // again.
        isRun = true;
        myThread = new MyThread();
        myThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The running thread sees isRun false at its next loop check and ends; the reference is
        // dropped, not joined.
        isRun = false;
        myThread = null;
    }

    public void setLoadingColor(int firstColor, int firstStrokeColor) {
        this.firstColor = firstColor;
        this.firstStrokeColor = firstStrokeColor;

        firstPaint.setColor(firstColor);
        firstStrokePaint.setColor(firstStrokeColor);
    }

    public void destroyLoadingView() {
        isRun = false;
        if (mHolder != null) {
            // Removing the callback means a later surfaceCreated will not start a new thread.
            mHolder.removeCallback(this);
        }
        myThread = null;
    }

    public void setLoadingAnimation(boolean run) {
        mNeedDraw = run;
    }

    private class MyThread extends Thread {
        @Override
        public void run() {
            while (isRun) {
                offset = offset + OFFSET_INTERVAL;
                // Wrapping at two thirds of the width advances the sine argument by 2π (3π · 2/3),
                // so the wave returns to the same shape within one 1.5 step. For example, width
                // 300 wraps once offset reaches 201.
                if (offset >= width * (2.0 / 3.0)) {
                    offset = 0f;
                }
                refreshView();

                try {
                    Thread.sleep(MOVE_INTERVAL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
