// Stand-in for the face SDK's ILivenessStrategyCallback (com.baidu.idl.face.platform).
package com.baidu.idl.face.platform;

import java.util.HashMap;

public interface ILivenessStrategyCallback {
    void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap);
}
