/*
 * Callbacks a reader view receives for basic touch gestures: press, move, release, long press and
 * single tap.
 */
package com.baidu.bdlayout.ui.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * 基本手势监听对象
 * 
 */

public interface OnReaderGestureListener {
    void onActionDown(MotionEvent e);

    void onActionMove(MotionEvent e, View view);

    void onActionUp(MotionEvent e);

    /**
     * Long press gives x as an int and y as a float, plus ddx.
     */
    void onLongPress(int x, float y, float ddx);

    boolean onSingleTapUp(MotionEvent e, View view);
}
