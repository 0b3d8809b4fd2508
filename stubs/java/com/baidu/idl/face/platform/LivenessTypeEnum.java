// Stand-in for the face SDK's LivenessTypeEnum (com.baidu.idl.face.platform): liveness actions.
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye, Mouth, HeadLeftOrRight
}
