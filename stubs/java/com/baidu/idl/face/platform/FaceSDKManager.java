// Stand-in for the face SDK's FaceSDKManager (com.baidu.idl.face.platform): holds the
// FaceConfig. The stand-in detector needs no licence file, so initialize only keeps nothing.
package com.baidu.idl.face.platform;

import android.content.Context;

public class FaceSDKManager {
    private static final FaceSDKManager sInstance = new FaceSDKManager();
    private FaceConfig mConfig = new FaceConfig();

    public static FaceSDKManager getInstance() {
        return sInstance;
    }

    public void initialize(Context context, String licenseId, String licenseFileName) {
    }

    public FaceConfig getFaceConfig() {
        return mConfig;
    }

    public void setFaceConfig(FaceConfig config) {
        mConfig = config;
    }
}
