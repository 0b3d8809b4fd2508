/*
 * Full-screen guide overlay. The constructor sizes a cover rectangle to the screen and places a
 * highlight rectangle centered horizontally between fixed top and bottom offsets. onDraw fills the
 * cover with a dim color in an offscreen layer, then overwrites the rounded highlight with
 * transparent pixels. setHighLightRegion moves the hole and its corner radius, and onLayout
 * matches the cover height to the parent's. onTouchEvent takes a press that starts in the hole and
 * calls the LessonClickListener if the finger lifts within a second.
 */
package com.baidu.eduai.colleges.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.reader.wk.utils.ScreenUtil;

/**
 * Dims the whole cover except a rounded transparent hole, mHighlightRegion. A quick tap inside the hole
 * reports onLessonClick.
 */
public class LessonGuideBgView extends View {
    public static final String TAG = "LessonGuideBgView";
    private long startTime = 0;
    private long endTime = 0;
    private boolean isTargetArea = false;

    private LessonClickListener mLessonClickListener;

    public LessonGuideBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        coverHeight = ScreenUtil.getScreenHeightPx(context);
        coverWidth = ScreenUtil.getScreenWidthPx(context);
        mCoverRegion = new Rect(0, 0, coverWidth, coverHeight);
        // Right is the left offset plus the item width. Top and bottom come straight from
        // dimension resources as y coordinates.
        mHighlightRegion = new RectF(calcGuideLeftMargin(),
                calcGuideTopMargin(), calcGuideLeftMargin()
                + getContext().getResources().getDimensionPixelOffset(R.dimen.ea_lesson_guide_lesson_item_width),
                calcGuideBottomMargin());
        // Drawing runs in software, and onDraw relies on a saved layer whose pixels the SRC
        // transfer mode can overwrite.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        mRadius = context.getResources().getDimensionPixelOffset(R.dimen.ea_lesson_guide_lesson_item_radius);
    }

    private int calcGuideLeftMargin() {
        // Half of the width left over after the item, e.g. (1080 - 900) / 2 = 90 px, which centers
        // the hole.
        int horzitonalMargin = (ScreenUtil.getScreenWidthPx(getContext())
                - getContext().getResources().getDimensionPixelOffset(R.dimen.ea_lesson_guide_lesson_item_width)) / 2;
        return horzitonalMargin;
    }

    private int calcGuideTopMargin() {
        return getContext().getResources().getDimensionPixelOffset(R.dimen.ea_lesson_guide_top_margin);
    }


    private int calcGuideBottomMargin() {
        return getContext().getResources().getDimensionPixelOffset(R.dimen.ea_lesson_guide_bottom_margin);
    }

    /**
     * 高亮区域
     */
    private RectF mHighlightRegion;

    /**
     * 全屏区域
     */
    private Rect mCoverRegion;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    private int coverHeight = 0;

    private int coverWidth = 0;

    /**
     * 视图混合模式
     */
    private PorterDuffXfermode mDuffXfermode;

    private int mRadius;

    public void setHighLightRegion(int left, int top, int right, int bottom, int radius) {
        mHighlightRegion.left = left;
        mHighlightRegion.top = top;
        mHighlightRegion.right = right;
        mHighlightRegion.bottom = bottom;
        mRadius = radius;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        ViewParent parent = getParent();
        if (parent != null && parent instanceof ViewGroup) {
            int parentHeight = ((ViewGroup) parent).getHeight();
            // A zero coverHeight skips the update. Otherwise the cover follows the parent's
            // height, e.g. when the parent is shorter than the screen.
            if (coverHeight != 0 && coverHeight != parentHeight) {
                coverHeight = parentHeight;
                mCoverRegion = new Rect(0, 0, coverWidth, coverHeight);
                invalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(getContext().getResources().getColor(R.color.ea_99000000));
        // A separate layer keeps the transparent hole inside this overlay's pixels instead of
        // clearing content drawn beneath it; restoreToCount then composites the layer.
        int saveLayerId = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(),
                null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        canvas.drawRect(mCoverRegion, mPaint);
        // SRC writes the transparent color as it is instead of blending it, which punches the
        // hole. The transfer mode is reset afterwards so the next pass starts with plain drawing.
        mPaint.setXfermode(mDuffXfermode);
        mPaint.setColor(Color.TRANSPARENT);
        canvas.drawRoundRect(mHighlightRegion, mRadius, mRadius, mPaint);
        mPaint.setXfermode(null);
        canvas.restoreToCount(saveLayerId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTime = System.currentTimeMillis();
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Only a press inside the hole is consumed, so the later UP reaches this view.
                // Presses elsewhere fall through to View's default handling.
                if (mHighlightRegion.contains(x, y)) {
                    result = true;
                    isTargetArea = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isTargetArea) {
                    endTime = System.currentTimeMillis();
                    // Counts as a tap only if under 1000 ms passed since the DOWN, e.g. 400 ms
                    // fires onLessonClick and 1500 ms does not. The UP position is not checked.
                    if (endTime - startTime < 1000 && mLessonClickListener != null) {
                        mLessonClickListener.onLessonClick();
                    }
                }
                break;
            default:
                break;
        }

        if (!result) {
            result = super.onTouchEvent(event);
        }

        return result;
    }

    public void setLessonClickListenr(LessonClickListener lessonClickListenr) {
        this.mLessonClickListener = lessonClickListenr;
    }

    public interface LessonClickListener {

        void onLessonClick();

    }
}
