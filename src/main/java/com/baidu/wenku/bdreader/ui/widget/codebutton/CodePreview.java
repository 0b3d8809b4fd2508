/*
 * Shows one code block on a translucent surface placed above the window. If the code fits the
 * view, the manager draws it straight onto the surface. If it is larger, the manager renders a
 * pixel window (mShowRect), up to 1.4 times the view size, into a cached bitmap, and that bitmap
 * is drawn shifted by the scroll point mPoint. Scrolling moves mPoint and recentres mShowRect once
 * the view leaves it, and refresh() then renders the new window.
 */
package com.baidu.wenku.bdreader.ui.widget.codebutton;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CodePreview extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * The cached window is this multiple of the view size, which leaves a margin to scroll through
     * before the window must move.
     */
    private static final float MAX_CODE_SCOPE_RATE = 1.4f;
    private SurfaceHolder mHolder;

    private int mWidth;
    private int mHeight;
    private int mMaxWidth;
    private int mMaxHeight;
    /**
     * These hold the margin on each side between the view and the cached window. For a 1080 x 600
     * surface the window is 1512 x 840, so these are 216 and 120.
     */
    private int mHalfOffsetWidth;
    private int mHalfOffsetHeight;

    private Point mPoint;
    private Rect mCodeRect;
    /**
     * This is the part of the code, in pixels, held in the manager's bitmap. Once set, it is never
     * wider than mMaxWidth or taller than mMaxHeight.
     */
    private Rect mShowRect;

    private Paint mPaint;
    private PorterDuffXfermode mClearMode;
    private PorterDuffXfermode mNormalMode;

    public CodePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CodePreview(Context context) {
        super(context);
        init();
    }

    public CodePreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mHolder = getHolder();
        mHolder.addCallback(this);
        mPoint = new Point();
        // The rect is read once here, so CodePreviewManager.init must run before the view is
        // inflated; with a null rect, surfaceChanged draws nothing.
        mCodeRect = CodePreviewManager.getInstance().getFullRectPx();
        mShowRect = new Rect();

        // CLEAR wipes the last frame to transparent, and SRC then copies the bitmap's pixels with
        // their alpha.
        mClearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        mNormalMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        setZOrderOnTop(true);
        mHolder.setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mWidth = width;
        mHeight = height;
        mMaxWidth = (int) (mWidth * MAX_CODE_SCOPE_RATE);
        mMaxHeight = (int) (mHeight * MAX_CODE_SCOPE_RATE);

        mHalfOffsetWidth = (mMaxWidth - mWidth) / 2;
        mHalfOffsetHeight = (mMaxHeight - mHeight) / 2;
        // Code that fits is drawn once in full. Otherwise the scroll point resets and the window
        // starts at the top-left, clipped to the code size.
        if (mCodeRect != null) {
            if (mCodeRect.width() <= mWidth && mCodeRect.height() <= mHeight) {
                refreshAll();
            } else {
                mPoint.set(0, 0);
                mShowRect.left = 0;
                mShowRect.right = mCodeRect.width() < mMaxWidth ? mCodeRect.width() : mMaxWidth;
                mShowRect.top = 0;
                mShowRect.bottom = mCodeRect.height() < mMaxHeight ? mCodeRect.height() : mMaxHeight;
                refresh();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // This frees the shared bitmap; the manager allocates a new one on its next refresh.
        CodePreviewManager.getInstance().release();
    }

    /**
     * 全量渲染
     */
    private void refreshAll() {
        Canvas canvas = mHolder.lockCanvas();
        CodePreviewManager.getInstance().refreshAll(canvas);
        mHolder.unlockCanvasAndPost(canvas);
    }

    /**
     * The manager renders mShowRect, skipping the work when the rect is unchanged, and the bitmap
     * is drawn at the window origin minus the scroll point. With a window left of 284 and a scroll
     * x of 500, the bitmap lands at -216. Nothing happens when the code fits the view.
     */
    public void refresh() {
        if (mCodeRect.width() > mWidth || mCodeRect.height() > mHeight) {
            CodePreviewManager.getInstance().refresh(getContext(), mShowRect);
            Rect destRect = CodePreviewManager.getInstance().getCodePreviewRect();
            Bitmap bitmap = CodePreviewManager.getInstance().getCodePreviewBitmap();
            if (destRect != null && bitmap != null) {
                int left = destRect.left - mPoint.x;
                int top = destRect.top - mPoint.y;

                Canvas canvas = mHolder.lockCanvas();
                if (canvas != null) {
                    // The canvas is cleared first because lockCanvas does not promise the earlier
                    // pixels, so uncovered areas come out transparent.
                    mPaint.setXfermode(mClearMode);
                    canvas.drawPaint(mPaint);
                    mPaint.setXfermode(mNormalMode);
                    canvas.drawBitmap(bitmap, left, top, mPaint);
                }
                mHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * 局部渲染
     */
    public void refresh(float distanceX, float distanceY) {
        // The distances come from GestureDetector as previous minus current position, so dragging
        // left increases x. Each float is truncated into the int point.
        if (mCodeRect.width() > mWidth || mCodeRect.height() > mHeight) {
            mPoint.x += distanceX;
            mPoint.y += distanceY;

            // Keeps x within 0 to the code width minus the view width, and y likewise; a code
            // narrower or shorter than the view stays at 0.
            if (mPoint.x + mWidth > mCodeRect.width()) {
                mPoint.x = mCodeRect.width() - mWidth;
            }
            if (mPoint.x <= 0) {
                mPoint.x = 0;
            }
            if (mPoint.y + mHeight > mCodeRect.height()){
                mPoint.y = mCodeRect.height() - mHeight;
            }
            if (mPoint.y <= 0) {
                mPoint.y = 0;
            }

            // Once the view leaves the window, the window is recentred around the point using the
            // half margins, held at 0 on the left and top, and cut to the code size when the code
            // fits the maximum. Example: with a view 1080 wide, code 3000 wide and x at 500, the
            // window runs from 284 to 1796.
            if (!contains(mPoint, mWidth, mHeight)) {
                if (mCodeRect.width() <= mMaxWidth) {
                    mShowRect.left = 0;
                    mShowRect.right = mCodeRect.width();
                } else if (mPoint.x - mHalfOffsetWidth < 0) {
                    mShowRect.left = 0;
                    mShowRect.right = mMaxWidth;
                } else {
                    mShowRect.left = mPoint.x - mHalfOffsetWidth;
                    mShowRect.right = mShowRect.left + mMaxWidth;
                }

                if (mCodeRect.height() <= mMaxHeight) {
                    mShowRect.top = 0;
                    mShowRect.bottom = mCodeRect.height();
                } else if (mPoint.y - mHalfOffsetHeight < 0) {
                    mShowRect.top = 0;
                    mShowRect.bottom = mMaxHeight;
                } else {
                    mShowRect.top = mPoint.y - mHalfOffsetHeight;
                    mShowRect.bottom = mShowRect.top + mMaxHeight;
                }
            }

            // Only the offset changes here. The bitmap keeps the old window until refresh()
            // renders the new one, which the activity calls on ACTION_UP.
            Rect destRect = CodePreviewManager.getInstance().getCodePreviewRect();
            Bitmap bitmap = CodePreviewManager.getInstance().getCodePreviewBitmap();
            if (destRect != null && bitmap != null) {
                int left = destRect.left - mPoint.x;
                int top = destRect.top - mPoint.y;

                Canvas canvas = mHolder.lockCanvas();
                mPaint.setXfermode(mClearMode);
                canvas.drawPaint(mPaint);
                mPaint.setXfermode(mNormalMode);
                canvas.drawBitmap(bitmap, left, top, mPaint);

                mHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * This is true when a box of the given size at the point lies wholly inside mShowRect, edges
     * included.
     */
    private boolean contains(Point point, int width, int height) {
        int dx1 = point.x;
        int dy1 = point.y;
        int dx2 = dx1 + width;
        int dy2 = dy1 + height;

        return (mShowRect.left <= dx1 && dx2 <= mShowRect.right &&
                mShowRect.top <= dy1 && dy2 <= mShowRect.bottom);
    }
}
