// Stand-in for the face SDK's CameraImageSource (com.baidu.idl.face.platform): a camera that
// sees the image file named by the system property eduai.face.image. With the property unset it
// sees an empty frame; with an unreadable file it fails to open and tells the
// CameraOpenFailureListener. The frame read is shown in the preview view.
package com.baidu.idl.face.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.baidu.idl.face.platform.camera.ICameraControl;

public class CameraImageSource {
    private PreviewView mPreviewView;
    private ICameraControl.CameraOpenFailureListener mFailureListener;
    private final ICameraControl mCameraControl = new ICameraControl() {
        @Override
        public void setCameraOpenFailureListener(CameraOpenFailureListener listener) {
            mFailureListener = listener;
        }
    };

    public CameraImageSource(Context context) {
    }

    public void setPreviewView(PreviewView previewView) {
        mPreviewView = previewView;
    }

    public ICameraControl getCameraControl() {
        return mCameraControl;
    }

    /**
     * @return the frame, null when the camera fails to open
     */
    ImageFrame readFrame() {
        String path = System.getProperty("eduai.face.image");
        Bitmap bitmap = path == null ? Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)
                : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            if (mFailureListener != null) {
                mFailureListener.onCameraOpenFailure();
            }
            return null;
        }
        if (mPreviewView instanceof ImageView) {
            ((ImageView) mPreviewView).setImageBitmap(bitmap);
        }
        return new ImageFrame(bitmap);
    }
}
