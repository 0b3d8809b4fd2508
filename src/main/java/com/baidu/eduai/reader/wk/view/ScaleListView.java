/*
 * A ListView that pinch-zooms and pans itself through its scale and translation properties. The
 * owner passes a ScaleGestureDetector's begin, scale and end callbacks into the listViewOnScale
 * methods, and drag deltas into moveLeftRight. The scale factor accumulates, clamped between 1 and
 * MAX_SCALE_FACTOR. After each change, adjustListView pulls the translation back so no blank edge
 * shows. interceptEvent is set while scaling or panning, is cleared at scale end or when the
 * finger lifts, and the owner reads it through getInterceptEvent.
 */
package com.baidu.eduai.reader.wk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ListView;

import com.baidu.bdlayout.base.util.DeviceUtils;

public class ScaleListView extends ListView {

    public static final float MAX_SCALE_FACTOR = 6.0f;
    // listview缩放倍数
    private float mScaleFactor = 1.f;
    private int screenWidth;
    private int screenHeight;
    private int headerHeight;
    private float startFocusX;
    private float startFocusY;

    private boolean interceptEvent = false;

    public ScaleListView(Context context) {
        super(context);
        init();
    }

    public ScaleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScaleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Screen size and a 37dp header height in pixels are read once, at construction, and
     * adjustListView uses them as bounds; a later rotation keeps the old values.
     */
    private void init() {
        screenWidth = DeviceUtils.getScreenWidthPx(getContext());
        screenHeight = DeviceUtils.getScreenHeightPx(getContext());
        headerHeight = (int) DeviceUtils.dip2px(getContext(), 37.0f);
    }

    /**
     * 缩放listview，
     * @param scaleFactor 缩放比例
     * @param x:          放大中心点x坐标
     * @param y:          放大中心点y坐标
     */
    public void scale(float scaleFactor, float x, float y) {
        // The pivot is the focus point saved at scale begin, so zooming keeps that point fixed on
        // screen.
        setScaleX(scaleFactor);
        setScaleY(scaleFactor);
        setPivotX(x);
        setPivotY(y);
        invalidate();
    }

    public boolean getInterceptEvent(){
        return interceptEvent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The flag is cleared when each gesture's finger lifts, and then the event is dispatched
        // as usual.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            interceptEvent = false;
        }
        return super.dispatchTouchEvent(motionEvent);
    }


    /**
     * 放大后，调整listview的左顶点和上顶点，防止出现相关问题
     */
    private void adjustListView() {
        // 通过translationX和translationY控制listview在放大后，移动列表，防止界面空白
        int maxLeft = (int) (screenWidth * (mScaleFactor - 1));
        int maxTop = (int) (screenHeight * (mScaleFactor - 1));
        // 放大后，listview的左顶点和上顶点坐标
        int[] leftTop = new int[2];
        // 取得放大后的左顶点坐标和上顶点坐标
        this.getLocationOnScreen(leftTop);
        // Example: with a screen width of 1080 and a scale of 2, maxLeft is 1080. A currLeft of 50
        // shifts the view left by 50. A currLeft of -1200 is past -1080, so the translation grows
        // by 120, which brings the left edge back to -1080.
        int currLeft = leftTop[0];
        int currTop = leftTop[1];
        if (currLeft > 0) {
            // 移动若干距离，让左顶点与父布局左顶点重合
            this.setTranslationX(getTranslationX() - currLeft);
        } else {
            // 判断当前左顶点距离父布局左顶点的偏移量是否大于
            // 放大后的宽度和放大前的宽度的差值，如果大于，则移动差值
            if (-currLeft > maxLeft) {
                this.setTranslationX(getTranslationX() - currLeft - maxLeft);
            }
        }
        // Vertical bounds work the same way, except the top edge is held at headerHeight instead
        // of 0. With a 100px header, a currTop of 150 lowers the translation by 50 so the top sits
        // at 100.
        if (currTop - headerHeight > 0) {
            this.setTranslationY(getTranslationY() - currTop + headerHeight);
        } else {
            if (-currTop + headerHeight * mScaleFactor > maxTop) {
                this.setTranslationY(getTranslationY() - currTop + headerHeight * mScaleFactor - maxTop);
            }
        }
    }


    /**
     * 移动listview
     * @param diffX scaledDx
     * @param diffY scaledDy
     */
    public void moveLeftRight(int diffX, int diffY, MotionEvent motionEvent) {
        // There is no panning at scale 1. listViewOnScale never lets the factor fall below 1, so
        // this test means "not zoomed".
        if (mScaleFactor <= 1.f) {
            return;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            interceptEvent = true;
        }
        // The deltas are subtracted, so a positive diffX moves the content left; adjustListView
        // then clamps the result.
        this.setTranslationX(getTranslationX() - diffX);
        this.setTranslationY(getTranslationY() - diffY);
        adjustListView();
    }

    public void listViewOnScaleBegin(ScaleGestureDetector detector){
        interceptEvent = true;
        startFocusX = detector.getFocusX();
        startFocusY = detector.getFocusY();
    }

    public void listViewOnScale(ScaleGestureDetector detector){
        // The detector's factor is a ratio per event, so multiplying builds the total zoom: 1.0 ×
        // 1.2 × 1.5 gives 1.8. The clamp stops pinching in at normal size and pinching out at 6.
        mScaleFactor *= detector.getScaleFactor();
        // Don't let the object get too small or too large.
        mScaleFactor = Math.max(1.f, Math.min(mScaleFactor, MAX_SCALE_FACTOR));
        scale(mScaleFactor, startFocusX, startFocusY);
        adjustListView();

    }

    /**
     * Only the flag is cleared; the current scale is kept, so the next pinch continues from it.
     */
    public void listViewOnScaleEnd(ScaleGestureDetector detector){
        interceptEvent = false;
    }

}
