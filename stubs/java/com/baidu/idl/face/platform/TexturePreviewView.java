// Stand-in for the face SDK's TexturePreviewView (com.baidu.idl.face.platform): shows the frame
// the stand-in camera (CameraImageSource) reads. getRoundRect() is the centred square the face
// is framed in.
package com.baidu.idl.face.platform;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TexturePreviewView extends ImageView implements PreviewView {

    public TexturePreviewView(Context context) {
        super(context);
    }

    public TexturePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setScaleType(PreviewView.ScaleType scaleType) {
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public Rect getRoundRect() {
        int side = Math.min(getWidth(), getHeight());
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }
}
