package com.baidu.wenku.bdreader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ListView;

import com.baidu.bdlayout.base.util.DeviceUtils;

/**
 * A ListView that pinch-zooms between 1x and 6x and pans while zoomed. interceptEvent tells
 * callers that a gesture owns the current touch.
 */
public class ScaleListView extends ListView {
    private float mScaleFactor = 1.f;
    public static final float MAX_SCALE_FACTOR = 6f;
    private int screenWidth;
    private int screenHeight;
    private float startFocusX;
    private float startFocusY;
    private int headerHeight;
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
     * init screen parameters
     */
    private void init() {
        screenWidth = DeviceUtils.getScreenWidthPx(getContext());
        screenHeight = DeviceUtils.getScreenHeightPx(getContext());
        // The 37dp header height is the top limit used when clamping the vertical position.
        headerHeight = (int) DeviceUtils.dip2px(getContext(), 37f);
    }


    public void scale(float scale, float pivotX, float pivotY) {
        setScaleX(scale);
        setScaleY(scale);
        setPivotX(pivotX);
        setPivotY(pivotY);
        invalidate();
    }

    /**
     * whether a pinch or drag operation intercepts the touch event
     *
     * @return true if the touch event is intercepted
     */
    public boolean getInterceptEvent() {
        return interceptEvent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any up event clears the flag, so a finished drag or pinch does not block the next tap.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            interceptEvent = false;
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * keep the scaled listView within the screen bounds,
     * using the screen width, height and the listView's offset on screen
     */
    private void adjustListView() {
        // This is the overflow beyond the screen at the current zoom. A 1080 px wide screen at 2x
        // gives maxX = 1080.
        int maxX = (int) (screenWidth * (mScaleFactor - 1.f));
        int maxY = (int) (screenHeight * (mScaleFactor - 1.f));

        int[] location = new int[2];
        getLocationOnScreen(location);
        int curX = location[0];
        int curY = location[1];

        // Keeps the left edge from moving right of the screen edge or more than maxX past it on
        // the left.
        if (curX > 0) {
            setTranslationX(getTranslationX() - curX);
        } else if ((-curX) > maxX) {
            setTranslationX(getTranslationX() - curX - maxX);
        }

        // Keeps the top no lower than the header. The upper limit scales the header by the zoom
        // factor.
        if ((curY - headerHeight) > 0) {
            setTranslationY(getTranslationY() - curY + headerHeight);
        } else if ((-curY + headerHeight * mScaleFactor) > maxY) {
            setTranslationY(getTranslationY() - curY + headerHeight * mScaleFactor - maxY);
        }
    }

    /**
     * move the scaled listView on drag
     *
     * @param deltaX on drag operation x offset
     * @param deltaY on drag operation y offset
     * @param event  MotionEvent
     */
    public void moveLeftRight(int deltaX, int deltaY, MotionEvent event) {
        // Panning does nothing until the view is zoomed past 1x.
        if (mScaleFactor <= 1.f) {
            return;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            interceptEvent = true;
        }
        // Subtracting the delta means a positive delta moves the view left or up.
        setTranslationX(getTranslationX() - deltaX);
        setTranslationY(getTranslationY() - deltaY);
        adjustListView();
    }

    /**
     * The object of zooming gesture begin
     *
     * @param detector ScaleGestureDetector
     */
    public void listViewOnScaleBegin(ScaleGestureDetector detector) {
        interceptEvent = true;
        startFocusX = detector.getFocusX();
        startFocusY = detector.getFocusY();
    }

    /**
     * The object of zooming gesture
     *
     * @param detector ScaleGestureDetector
     */
    public void listViewOnScale(ScaleGestureDetector detector) {
        mScaleFactor *= detector.getScaleFactor();
        // Clamps the accumulated factor, so 5 × 1.5 = 7.5 becomes 6.
        mScaleFactor = Math.max(1.f, Math.min(mScaleFactor, MAX_SCALE_FACTOR));
        // The pivot stays at the focus captured when scaling began.
        scale(mScaleFactor, startFocusX, startFocusY);
        adjustListView();
    }

    /**
     * The object of zooming gesture end
     *
     * @param detector ScaleGestureDetector
     */
    public void listViewOnScaleEnd(ScaleGestureDetector detector) {
        interceptEvent = false;
    }
}
