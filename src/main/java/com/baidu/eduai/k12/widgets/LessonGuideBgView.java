/*
 * Draws a translucent dark layer across the screen with a clear rounded rectangle cut out of it.
 * The constructor sizes the dark rectangle from the screen and places the cut-out from dimension
 * resources. setHighLightRegion can move the cut-out later, and onLayout fits the dark rectangle
 * to the parent's height. onDraw and onTouchEvent read the same mHighlightRegion object, so the
 * drawn hole and the tappable area always match.
 */
package com.baidu.eduai.k12.widgets;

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

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.reader.wk.utils.ScreenUtil;

/**
 * Full-screen overlay that dims everything except one rounded "hole" (mHighlightRegion). A press that
 * starts inside the hole and lifts within 1000 ms calls onLessonClick.
 */
public class LessonGuideBgView extends View {
    public static final String TAG = "LessonGuideBgView";
    private Rect mCoverRegion;
    private RectF mHighlightRegion;
    /**
     * Set on each ACTION_DOWN and compared with endTime on ACTION_UP to decide whether the press
     * was short enough to count as a tap.
     */
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Set true by an ACTION_DOWN inside mHighlightRegion; ACTION_UP calls the listener only while
     * it is true.
     */
    private boolean isTargetArea = false;
    private int coverWidth = 0;
    private int coverHeight = 0;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private PorterDuffXfermode mDuffXfermode;
    private int mRadius;

    private LessonClickListener mLessonClickListener;

    public interface LessonClickListener {
        public void onLessonClick();
    }

    public LessonGuideBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        coverHeight = ScreenUtil.getScreenHeightPx(context);
        coverWidth = ScreenUtil.getScreenWidthPx(context);
        mCoverRegion = new Rect(0, 0, coverWidth, coverHeight);
        // The cut-out starts horizontally centered at the item width: a 1080 px wide screen and a
        // 600 px item give left 240 and right 840. Top is the top-margin dimension, and bottom is
        // the bottom-margin dimension used directly as a y coordinate.
        mHighlightRegion = new RectF(calcGuideLeftMargin()
                , calcGuideTopMargin()
                , calcGuideLeftMargin() +
                getContext().getResources().getDimensionPixelOffset(R.dimen.ea_lesson_guide_lesson_item_width)
                , calcGuideBottomMargin());
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // SRC makes the transparent paint replace the dark pixels instead of blending over them;
        // in normal mode, drawing a transparent color would change nothing and no hole would
        // appear.
        mDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        mRadius = context.getResources().getDimensionPixelOffset(R.dimen.ea_lesson_guide_lesson_item_radius);
    }

    private int calcGuideLeftMargin() {
        int horzitonalMargin = (ScreenUtil.getScreenWidthPx(getContext()) -
                getContext().getResources().getDimensionPixelOffset(R.dimen.ea_lesson_guide_lesson_item_width))
                / 2;
        return horzitonalMargin;
    }

    private int calcGuideTopMargin() {
        return getContext().getResources().getDimensionPixelOffset(R.dimen.ea_lesson_guide_top_margin);
    }

    private int calcGuideBottomMargin() {
        return getContext().getResources().getDimensionPixelOffset(R.dimen.ea_lesson_guide_bottom_margin);
    }

    /**
     * Changes the existing RectF in place, so the new bounds apply to both drawing and the touch
     * test; the radius passed in replaces the one read from resources.
     */
    public void setHighLightRegion(int left, int top, int right, int bottom, int radius) {
        mHighlightRegion.left = left;
        mHighlightRegion.top = top;
        mHighlightRegion.right = right;
        mHighlightRegion.bottom = bottom;

        mRadius = radius;
        invalidate(); // 重新绘制，影响会响应onDraw()方法
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        ViewParent parent = getParent();
        if (parent != null && parent instanceof ViewGroup) {
            int height = ((ViewGroup) parent).getHeight();
            // The cover rectangle is resized only when the parent's height differs from the screen height. If
            // coverHeight started as 0, it is never updated here.
            if (coverHeight != 0 && coverHeight != height) {
                coverHeight = height;
                mCoverRegion = new Rect(0, 0, coverWidth, coverHeight);
                invalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 透明层的画法
        mPaint.setColor(getContext().getResources().getColor(R.color.ea_99000000));
        // Draws into an off-screen layer so the hole clears only the overlay's own pixels;
        // restoreToCount then composites the layer, and whatever lies beneath shows through the
        // hole.
        int layerId = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // 绘制灰色背景
        canvas.drawRect(mCoverRegion, mPaint);
        // 绘制选区透明背景
        mPaint.setXfermode(mDuffXfermode);
        mPaint.setColor(Color.TRANSPARENT);
        canvas.drawRoundRect(mHighlightRegion, mRadius, mRadius, mPaint);
        mPaint.setXfermode(null);
        canvas.restoreToCount(layerId);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 记录按下时间，用于判断是否为点击
                startTime = System.currentTimeMillis();
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Touch coordinates are truncated to whole pixels before the test. Returning true
                // here without calling super claims the gesture, so the matching ACTION_UP comes
                // to this view.
                if (mHighlightRegion.contains(x, y)) {
                    isTargetArea = true;
                    return result;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (isTargetArea) {
                    endTime = System.currentTimeMillis();
                    // A press must last under one second: down at 0 ms and up at 999 ms calls the
                    // listener, while up at 1000 ms does not.
                    if (endTime - startTime < 1000) {
                        if (mLessonClickListener != null) {
                            mLessonClickListener.onLessonClick();
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Presses outside the hole, ACTION_UP and all other actions go to View's default handling,
        // whose return value decides whether this view receives the rest of the gesture.
        result = super.onTouchEvent(event);
        return result;
    }

    public void setLessonClickListenr(LessonClickListener lessonClickListenr) {
        mLessonClickListener = lessonClickListenr;
    }
}
