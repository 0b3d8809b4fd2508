/*
 * Receives drag deltas, a scale factor with its focus point, and fling start and velocity.
 */
package com.baidu.classroom.photobrowser.gestures;

public interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onFling(float startX, float startY, float velocityX, float velocityY);
}
