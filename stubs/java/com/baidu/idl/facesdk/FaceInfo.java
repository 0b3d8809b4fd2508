// Stand-in for the face SDK's FaceInfo (com.baidu.idl.facesdk): one face the stand-in detector
// found: its width in pixels, head pose (pitch, yaw, roll in degrees) and tracking id.
package com.baidu.idl.facesdk;

public class FaceInfo {
    public int mWidth;
    public float[] headPose = new float[3];
    public int face_id;
}
