// Stand-in for the face SDK's ICameraControl (com.baidu.idl.face.platform.camera).
package com.baidu.idl.face.platform.camera;

public interface ICameraControl {
    interface CameraOpenFailureListener {
        void onCameraOpenFailure();
    }

    void setCameraOpenFailureListener(CameraOpenFailureListener listener);
}
