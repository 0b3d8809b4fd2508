/*
 * Takes touch events, sends gestures to a set listener, and reports scaling or dragging state.
 */
package com.baidu.classroom.photobrowser.gestures;

import android.view.MotionEvent;

public interface GestureDetector {


    boolean onTouchEvent(MotionEvent ev);


    void setOnGestureListener(OnGestureListener listener);


    boolean isScaling();


    boolean isDragging();
}
