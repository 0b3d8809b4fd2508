// Stand-in for the face SDK's FaceStatusEnum (com.baidu.idl.face.platform): liveness results.
package com.baidu.idl.face.platform;

public enum FaceStatusEnum {
    OK, Detect_DataNotReady, Liveness_OK, Liveness_Completion, Liveness_Eye, Liveness_Mouth,
    Liveness_HeadUp, Liveness_HeadDown, Liveness_HeadLeft, Liveness_HeadRight, Liveness_HeadLeftRight,
    Error_DetectTimeout, Error_LivenessTimeout, Error_Timeout
}
