/*
 * Holds the one code block being previewed and draws it through the layout engine, shared as a
 * singleton through getInstance. init must run before any drawing: it stores the file index, data
 * and code rect (kept in dp and in px) and drops the cached bitmap. Drawing either fills a given
 * canvas with the whole code or renders a pixel window into one reusable bitmap, which release
 * recycles.
 */
package com.baidu.wenku.bdreader.ui.widget.codebutton;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.baidu.bdlayout.base.util.DeviceUtils;
import com.baidu.bdlayout.layout.jni.LayoutEngineInterface;
import com.baidu.wenku.bdreader.base.ReaderConfigHelper;

public class CodePreviewManager {

    private static CodePreviewManager instance = null;

    private int mFileIndex;
    private int mBkgColor;
    private Paint mPaint;
    private Rect mFullRect;
    private Rect mFullRectPx;
    private String mData;
    private Rect mCodePreviewRect;
    private Bitmap mCodePreviewBitmap;
    private LayoutEngineInterface mEngineInterface;

    private CodePreviewManager() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // This CLEAR paint wipes a canvas to transparent before each engine draw.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public static CodePreviewManager getInstance() {
        if (instance == null) {
            instance = new CodePreviewManager();
        }

        return instance;
    }

    public void init(Context context, int fileIndex, LayoutEngineInterface engineInterface, Rect fullRect, String data) {
        mFileIndex = fileIndex;
        mEngineInterface = engineInterface;
        mFullRect = fullRect;
        // The pixel copy sizes and scrolls the view; mFullRect stays in dp, the unit passed to the
        // engine.
        mFullRectPx = DeviceUtils.dip2px(context, mFullRect);
        mBkgColor = ReaderConfigHelper.getCodeBackgroundColor(context);
        mData = data;
        mCodePreviewBitmap = null;
        // refresh(Context, Rect) copies into this rect, so it fails before init has run.
        mCodePreviewRect = new Rect();
    }

    public void refreshAll(Canvas canvas) {
        refresh(canvas, mFullRect);
    }

    /**
     * 绘制代码
     *
     * @param canvas 画布
     * @param destRect 绘制的区域
     */
    private void refresh(Canvas canvas, Rect destRect) {
        // The engine is reinitialised and reassigned before every draw, then given the full rect
        // and destRect, both in dp.
        canvas.drawPaint(mPaint);
        mEngineInterface.reInit();
        mEngineInterface.assign(mFileIndex, 0, mData);
        mEngineInterface.drawViewport(0, canvas, mFullRect, destRect);
    }

    public Bitmap refresh(Context context, Rect destRect) {
        if (destRect == null) {
            return null;
        }

        // A live bitmap for the same rect already holds the right pixels, so nothing is redrawn.
        if (mCodePreviewBitmap != null && mCodePreviewRect != null &&
                mCodePreviewRect.equals(destRect)) {
            return mCodePreviewBitmap;
        }

        mCodePreviewRect.set(destRect);

        // An existing unrecycled bitmap is drawn into again; a bitmap sized to the rect is created
        // only when none is live.
        if (mCodePreviewBitmap == null || mCodePreviewBitmap.isRecycled()) {
            mCodePreviewBitmap = Bitmap.createBitmap(mCodePreviewRect.width(),
                    mCodePreviewRect.height(),
                    Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(mCodePreviewBitmap);
        // The window is in pixels, so it is converted to dp for the engine.
        refresh(canvas, DeviceUtils.px2dip(context, mCodePreviewRect));

        return mCodePreviewBitmap;
    }

    public Bitmap getCodePreviewBitmap() {
        return mCodePreviewBitmap;
    }

    public Rect getCodePreviewRect() {
        return mCodePreviewRect;
    }

    public int getBkgColor() {
        return mBkgColor;
    }

    public Rect getFullRectPx() {
        return mFullRectPx;
    }

    public void release() {
        if (mCodePreviewBitmap != null && !mCodePreviewBitmap.isRecycled()) {
            mCodePreviewBitmap.recycle();
            // Setting the field to null makes the next refresh allocate a new bitmap instead of
            // using the recycled one.
            mCodePreviewBitmap = null;
        }
    }
}
