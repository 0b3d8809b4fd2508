/*
 * Subclass of the library's attacher that adds only its constructor and a local OnViewTapListener
 * type, so PhotoView callers can use this package's names.
 */
package com.baidu.classroom.photobrowser;

import android.widget.ImageView;

/**
 * Zoom, pan and tap handling for a PhotoView: PhotoView's own attacher (the served
 * uk.co.senab.photoview library).
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }

    /**
     * A tap on the view, at x and y in its coordinates.
     */
    public interface OnViewTapListener extends uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener {
    }
}
