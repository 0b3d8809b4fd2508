// Stand-in for the face SDK's FaceDetectManager (com.baidu.idl.face.platform): on start() it
// reads one frame from the CameraImageSource and, on the main thread: when liveness is needed,
// reports it passed (FaceStatusEnum.OK); then, when the frame came from an image file
// (eduai.face.image), reports a face found in it (code 0, one face 60% of the frame wide, head
// straight) and tracks it (Event.OnEnter, the whole frame as the face crop); on an empty frame it
// reports code 5 (no face). stop() drops what is not yet reported.
package com.baidu.idl.face.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.idl.facesdk.FaceInfo;

import java.util.HashMap;

public class FaceDetectManager {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CameraImageSource mImageSource;
    private OnFaceDetectListener mDetectListener;
    private FaceFilter.OnTrackListener mTrackListener;
    private ILivenessStrategyCallback mLivenessCallback;
    private boolean mNeedLiveness;

    public interface OnFaceDetectListener {
        void onDetectFace(int retCode, FaceInfo[] infos, ImageFrame frame);
    }

    public FaceDetectManager(Context context) {
    }

    public void setImageSource(CameraImageSource imageSource) {
        mImageSource = imageSource;
    }

    public void setOnFaceDetectListener(OnFaceDetectListener listener) {
        mDetectListener = listener;
    }

    public void setOnTrackListener(FaceFilter.OnTrackListener listener) {
        mTrackListener = listener;
    }

    public void setOnILivenessStrategyCallback(ILivenessStrategyCallback callback) {
        mLivenessCallback = callback;
    }

    public void addPreProcessor(DetectRegionProcessor processor) {
    }

    public void setNeedLiveness(boolean needLiveness) {
        mNeedLiveness = needLiveness;
    }

    public void resetLiveness() {
    }

    public void start() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                detect();
            }
        });
    }

    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
    }

    private void detect() {
        ImageFrame frame = mImageSource.readFrame();
        if (frame == null) {
            return;
        }
        boolean face = System.getProperty("eduai.face.image") != null;
        if (mNeedLiveness && face && mLivenessCallback != null) {
            mLivenessCallback.onLivenessCompletion(FaceStatusEnum.OK, "", new HashMap<String, String>());
        }
        FaceInfo info = new FaceInfo();
        info.mWidth = frame.getWidth() * 3 / 5;
        info.face_id = 1;
        if (mDetectListener != null) {
            mDetectListener.onDetectFace(face ? 0 : 5, face ? new FaceInfo[]{info} : null, frame);
        }
        if (face && mTrackListener != null) {
            mTrackListener.onTrack(new FaceFilter.TrackedModel(FaceFilter.Event.OnEnter, frame.bitmap));
        }
    }
}
