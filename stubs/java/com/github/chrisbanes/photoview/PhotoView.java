// Stand-in for PhotoView 2 (com.github.chrisbanes.photoview), which no registry here serves: the
// served PhotoView 1.2.4 (uk.co.senab.photoview) does the zooming; this adds version 2's
// OnScaleChangedListener and lets a tap reach the view's OnClickListener.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScaleChangeListener(final OnScaleChangedListener listener) {
        setOnScaleChangeListener(new PhotoViewAttacher.OnScaleChangeListener() {
            @Override
            public void onScaleChange(float scaleFactor, float focusX, float focusY) {
                listener.onScaleChange(scaleFactor, focusX, focusY);
            }
        });
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        super.setOnClickListener(listener);
        // This takes over the attacher's single view-tap listener and drops any set before,
        // whereas PhotoView 2 keeps the click and view-tap listeners apart.
        setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                listener.onClick(view);
            }
        });
    }
}
