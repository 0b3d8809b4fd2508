/*
 * Draws a magnifier bubble above the touch point that shows a 1.3× enlarged slice of the screen,
 * with highlights and selection cursors on top. buildBitmapCache must run first: it snapshots the
 * activity's decor view into windowBitmap and fetches the notation listener, and onDraw draws
 * nothing until that snapshot exists. start and change move the focus point and redraw; end hides
 * the view. Each onDraw combines the snapshot, the listener-drawn notes and the cursor bitmaps in
 * the screen-sized noteBitmap, then paints it scaled through a rounded clip.
 */
package com.baidu.wenku.bdreader.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.bdlayout.base.util.DeviceUtils;
import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.wenku.bdreader.FixToReaderOpenHelper;
import com.baidu.wenku.bdreader.ui.BDReaderPointView;
import com.baidu.wenku.bdreader.ui.listener.IBDReaderNotationListener;

/**
 * 放大镜
 */
public class BDReaderMagnifierView extends RelativeLayout {

    private RectF mRect;
    private Paint mMagnifyPaint;

    private float mHeadScaleFactor;

    private Canvas mMagnifyCacheCanvas;

    private float mCurrentX;
    private float mCurrentY;

    private View windowView;
    private IBDReaderNotationListener notationListener;
    private Bitmap noteBitmap;

    private Bitmap windowBitmap;

    private Bitmap headPointBitmap;
    private Bitmap tailPointBitmap;

    /* 尾部光标缓存的比例版本变量 */
    private float mTailScaleFactor;

    /**
     * Rounded rectangle of getWidthPX × getHeightPX (2r × r) with 6 px corners, used as the clip
     * for the bubble.
     */
    private final Path mPath = new Path();
    /**
     * Bubble half-width r in pixels, 60 dp; for example, 120 px at density 2.
     */
    private final int radiusPX;
    private final Matrix matrix = new Matrix();

    /**
     * The context must be an Activity because of the cast. noteBitmap is sized to the full screen
     * so it can hold the whole window snapshot.
     */
    private void initView(Context context) {
        Activity activity = (Activity) context;
        windowView = activity.getWindow().getDecorView();
        windowView.setDrawingCacheEnabled(true);

        // 初始化高亮
        noteBitmap = Bitmap.createBitmap(DeviceUtils.getScreenWidthPx(context), DeviceUtils.getScreenHeightPx(context), Bitmap.Config.ARGB_8888);

    }

    public BDReaderMagnifierView(Context context) {
        super(context);
        radiusPX = (int) DeviceUtils.dip2px(getContext(), 60);
        init(context);
    }

    public BDReaderMagnifierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radiusPX = (int) DeviceUtils.dip2px(getContext(), 60);
        init(context);
    }

    public BDReaderMagnifierView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        radiusPX = (int) DeviceUtils.dip2px(getContext(), 60);
        init(context);
    }

    private void init(Context context) {

        // init view
        initView(context);

        // init paint
        initPaint(context);

    }

    public int getWidthPX() {
        return 2 * radiusPX;
    }

    /**
     * Left edge that centres the bubble on the touch x: with r = 120 px and x = 300 this gives
     * 180.
     */
    public int getXPX() {
        return (int) (mCurrentX - getWidthPX() / 2);
    }

    /**
     * Places the bubble one height plus 20 dp above the touch, clamped to the top: y = 500, r =
     * 120 px and 20 dp = 40 px give 340.
     */
    public int getYPX() {
        int yPX = (int) (mCurrentY - getHeightPX() - DeviceUtils.dip2px(getContext(), 20));
        if (yPX < 0) {
            yPX = 0;
        }
        return yPX;
    }

    public int getHeightPX() {
        return (int) (1.0f * radiusPX);
    }

    /**
     * 初始化画笔
     */
    @SuppressLint("NewApi")
    private void initPaint(Context context) {
        // 放大镜部分
        setWillNotDraw(false);
        mMagnifyPaint = new Paint();
        mMagnifyPaint.setAntiAlias(true);

        mMagnifyCacheCanvas = new Canvas();

        mRect = new RectF(0, 0, getWidthPX(), getHeightPX());
        mPath.addRoundRect(mRect, 6, 6, Path.Direction.CW);
        matrix.setScale(1.3F, 1.3F);
        // A software layer lets the clipPath in onDraw take effect; setLayerType needs API 11.
        if (DeviceUtils.API_11) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Rebuilds the decor view's drawing cache and keeps a bitmap made from it in windowBitmap. The
     * snapshot only changes when this method is called again.
     */
    public void buildBitmapCache() {

        try {

            notationListener = FixToReaderOpenHelper.getInstance().getBdReaderNotationListener();
            if (windowView != null) {
                windowView.destroyDrawingCache();
                windowView.buildDrawingCache();

                Bitmap bit = windowView.getDrawingCache();
                if (bit != null) {
                    windowBitmap = Bitmap.createBitmap(bit);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void start(float x, float y) {
        mCurrentX = x;
        mCurrentY = y;
        setVisibility(VISIBLE);
        bringToFront();
        invalidate();
    }

    public void change(float x, float y) {
        mCurrentX = x;
        mCurrentY = y;
        bringToFront();
        invalidate();
    }

    public void end() {
        setVisibility(GONE);

    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            if (windowBitmap != null && noteBitmap != null) {

                // 清除上次的缓存，重新开始高亮
                noteBitmap.eraseColor(android.graphics.Color.TRANSPARENT);

                // Points the shared cache canvas at noteBitmap each frame before the snapshot is
                // drawn as the bottom layer.
                mMagnifyCacheCanvas.setBitmap(noteBitmap);

                mMagnifyCacheCanvas.drawBitmap(windowBitmap, 0, 0, mMagnifyPaint);

                // Box 2r wide and r tall centred on the touch point, passed to the listener along
                // with the canvas and paint.
                Rect allowRect = new Rect((int) (mCurrentX - radiusPX * 1.0f), (int) (mCurrentY - radiusPX * 0.5f), (int) (mCurrentX + radiusPX * 1.0f), (int) (mCurrentY + radiusPX * 0.5f));
                notationListener.refreshManifierCache(mMagnifyCacheCanvas, allowRect, mMagnifyPaint);

                drawHeadTail();

                mMagnifyCacheCanvas.save(Canvas.ALL_SAVE_FLAG);
                mMagnifyCacheCanvas.restore();

                if (windowBitmap != null && !windowBitmap.isRecycled()) {

                    float yPX = getYPX();
                    float xPX = getXPX();
                    // The clip is applied in bubble-local coordinates, so the rounded rectangle
                    // lands at (getXPX, getYPX).
                    canvas.translate(xPX, yPX);
                    canvas.clipPath(mPath);

                    // The net shift is (-0.3·x, -0.3·y - r/2 - 20 dp), so after the 1.3 scale the
                    // touch point maps to (x, y - r/2 - 20 dp). That is the centre of the clip
                    // when getYPX is not clamped; for example, x = 300 lands at 1.3·300 - 90 =
                    // 300.
                    canvas.translate(-xPX + mCurrentX * (1 - 1.3f), -yPX + mCurrentY * (1 - 1.3f) - radiusPX * 0.5f - (int) DeviceUtils.dip2px(getContext(), 20));

                    canvas.drawBitmap(noteBitmap, matrix, mMagnifyPaint);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDraw(canvas);
    }

    /**
     * The head cursor comes from getUpPointView and the tail from getDownPointView. Each bitmap is
     * rebuilt only when it is missing or recycled, or when the zoom ratio
     * scaleFactor/defaultFactor differs from the one it was cached at. It is then drawn at the
     * view's own x and y.
     */
    private void drawHeadTail() {
        // 如果有头部光标
        BDReaderPointView headPointView = notationListener.getUpPointView();

        float scaleFactor = BDBookHelper.scaleFactor / BDBookHelper.defaultFactor;
        if (headPointView != null && headPointView.getVisibility() == View.VISIBLE) {
            if (headPointBitmap == null || headPointBitmap.isRecycled() || scaleFactor != mHeadScaleFactor) {
                headPointView.setDrawingCacheEnabled(true);
                headPointView.destroyDrawingCache();

                headPointView.buildDrawingCache();
                headPointBitmap = Bitmap.createBitmap(headPointView.getDrawingCache());
                mHeadScaleFactor = scaleFactor;
            }

            // 头部光标的位置信息也是取的相对位置信息
            float x = headPointView.getX();
            float y = headPointView.getY();

            mMagnifyCacheCanvas.drawBitmap(headPointBitmap, x, y, mMagnifyPaint);

        }

        // 如果有尾部光标
        BDReaderPointView tailPointView = notationListener.getDownPointView();

        if ((tailPointView != null && tailPointView.getVisibility() == View.VISIBLE)) {
            if (tailPointBitmap == null || tailPointBitmap.isRecycled() || scaleFactor != mTailScaleFactor) {
                tailPointView.setDrawingCacheEnabled(true);
                tailPointView.destroyDrawingCache();
                tailPointView.buildDrawingCache();
                tailPointBitmap = Bitmap.createBitmap(tailPointView.getDrawingCache());
                mTailScaleFactor = scaleFactor;
            }

            // 尾部光标的位置信息也是取的相对位置信息
            float x = tailPointView.getX();
            float y = tailPointView.getY();

            mMagnifyCacheCanvas.drawBitmap(tailPointBitmap, x, y, mMagnifyPaint);

        }
    }

}
