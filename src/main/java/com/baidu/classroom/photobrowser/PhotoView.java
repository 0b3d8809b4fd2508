/*
 * Hands all gesture handling to a PhotoViewAttacher created in the constructor. The listener
 * setters forward to it, and each new drawable triggers update so the attacher works from the new
 * image.
 */
package com.baidu.classroom.photobrowser;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A zoomable image view: pinch and double tap zoom, drag pans, a tap goes to the view tap
 * listener.
 */
public class PhotoView extends ImageView {
    private final PhotoViewAttacher mAttacher;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttacher = new PhotoViewAttacher(this);
    }

    public PhotoViewAttacher getPhotoViewAttacher() {
        return mAttacher;
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        mAttacher.setOnViewTapListener(listener);
    }

    public void setOnScaleChangeListener(PhotoViewAttacher.OnScaleChangeListener listener) {
        mAttacher.setOnScaleChangeListener(listener);
    }

    /**
     * The long-click listener goes to the attacher rather than to the view itself.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        mAttacher.setOnLongClickListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can set a drawable from XML attributes before mAttacher is
        // assigned, so mAttacher may still be null here.
        if (mAttacher != null) {
            mAttacher.update();
        }
    }
}
