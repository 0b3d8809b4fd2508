/*
 * ImageView with matrix scaling that the user drags with one finger and scales with two, all
 * through the single mMatrix. Whenever the bitmap or the view size changes, the image is fitted to
 * cover a frame computed the same way CropView draws its frame. cropUpPercentTen maps an enlarged
 * frame back through the inverse matrix to cut that area out of the bitmap.
 */
package com.baidu.eduai.frame.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可拖动、双指缩放的图片, 裁剪 CropView 取景框内的区域
 */
public class CropImageView extends ImageView {

    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private Bitmap mBitmap;
    /**
     * widthScale and heightScale give the frame's aspect ratio, which is 1:1 by default.
     */
    private int widthScale = 1;
    private int heightScale = 1;
    private float mLastX;
    private float mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    public void setWidthScale(int widthScale) {
        this.widthScale = widthScale;
    }

    public void setHeightScale(int heightScale) {
        this.heightScale = heightScale;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        mBitmap = bm;
        super.setImageBitmap(bm);
        // The bitmap may arrive before or after layout, so both this method and onSizeChanged
        // refit the image; fitFrame does nothing until both a bitmap and a size exist.
        fitFrame();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitFrame();
    }

    /**
     * 取景框: 与 CropView 画出的框一致
     */
    private RectF frame() {
        float w = getWidth() - CropView.BORDERDISTANCE * 2;
        // Example: with widthScale 3 and heightScale 4, a frame 600 wide is 800 tall and centred
        // vertically.
        float h = w * heightScale / widthScale;
        return new RectF(CropView.BORDERDISTANCE, (getHeight() - h) / 2, getWidth() - CropView.BORDERDISTANCE, (getHeight() + h) / 2);
    }

    /**
     * 图片居中并铺满取景框
     */
    private void fitFrame() {
        if (mBitmap == null || getWidth() == 0) {
            return;
        }
        RectF frame = frame();
        // The larger of the two ratios makes the image cover the frame on both axes. Example: a
        // 600x800 frame and a 1200x1200 bitmap give 0.5 and 0.667, so the image becomes 800x800
        // and overflows the frame's width.
        float scale = Math.max(frame.width() / mBitmap.getWidth(), frame.height() / mBitmap.getHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2, (getHeight() - mBitmap.getHeight() * scale) / 2);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // Pans only with one pointer and no scale gesture running, so a pinch does not also move
        // the image.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
            mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
            setImageMatrix(mMatrix);
        }
        // Updated on every event, including ACTION_DOWN, so the first move's offset is measured
        // from where the finger landed.
        mLastX = event.getX();
        mLastY = event.getY();
        return true;
    }

    /**
     * 裁剪取景框向外扩大 10% 的区域 (不超出图片), 缩放为 outputX * outputY
     */
    public Bitmap cropUpPercentTen(int outputX, int outputY) {
        if (mBitmap == null) {
            return null;
        }
        RectF rect = frame();
        // The negative inset grows the rect by a twentieth on each side, so a 600x800 frame
        // becomes 660x880.
        rect.inset(-rect.width() / 20, -rect.height() / 20);
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        inverse.mapRect(rect);
        // Clips the result to the bitmap bounds, and returns null when the enlarged frame misses
        // the image entirely.
        if (!rect.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight())) {
            return null;
        }
        // Float bounds are truncated to ints, and the crop is then scaled to outputX by outputY
        // whatever its own aspect ratio.
        Bitmap cropped = Bitmap.createBitmap(mBitmap, (int) rect.left, (int) rect.top, (int) rect.width(), (int) rect.height());
        return Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
    }
}
