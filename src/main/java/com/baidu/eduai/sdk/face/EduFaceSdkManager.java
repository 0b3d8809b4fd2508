/*
 * Configures the face SDK through a lazily created singleton. init first calls
 * FaceSDKManager.initialize with the license values from EduFaceConfig, then calls
 * FaceSDKResSettings.initializeResId, then runs setFaceConfig. setFaceConfig reads the SDK's
 * FaceConfig, sets action-liveness and face-quality thresholds on it, and writes it back.
 */
package com.baidu.eduai.sdk.face;

import android.content.Context;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class EduFaceSdkManager {

    private static volatile EduFaceSdkManager sInstance = null;

    private EduFaceSdkManager() {
    }

    /**
     * Double-checked locking: the volatile field ensures another thread that sees a non-null
     * instance also sees it fully constructed, so only the first callers ever take the lock.
     */
    public static EduFaceSdkManager getInstance() {
        if (null == sInstance) {
            synchronized (EduFaceSdkManager.class) {
                if (null == sInstance) {
                    sInstance = new EduFaceSdkManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化SDK
     */
    public void init(Context context) {
        // FaceSDKManager.initialize runs first, and setFaceConfig runs last; setFaceConfig reads
        // its config from the same FaceSDKManager instance that was just initialized.
        FaceSDKManager.getInstance().initialize(context, EduFaceConfig.licenseID, EduFaceConfig.licenseFileName);
        FaceSDKResSettings.initializeResId();
        setFaceConfig();
    }

    /**
     * 动作活体+配置
     */
    private void setFaceConfig() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();

        // 动作活体类型，随机选取一个
        List<LivenessTypeEnum> livenessTypeList = new ArrayList<LivenessTypeEnum>(6);
        livenessTypeList.add(LivenessTypeEnum.Mouth);
        livenessTypeList.add(LivenessTypeEnum.Eye);
        livenessTypeList.add(LivenessTypeEnum.HeadLeftOrRight);
        config.setLivenessTypeList(livenessTypeList);
        // With random mode on and a count of 1, one of the three listed actions (mouth, eye, head
        // left or right) is picked for each check.
        config.setLivenessRandom(true);
        config.setLivenessRandomCount(1);

        // 模糊度
        config.setBlurnessValue(0.5f);
        // 光照
        config.setBrightnessValue(40f);
        // 裁剪人脸大小
        config.setCropFaceValue(400);
        // 人脸yaw,pitch,row 角度
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        // 最小检测人脸
        config.setMinFaceSize(200);
        // 人脸置信度
        config.setNotFaceValue(0.6f);
        // 人脸遮挡范围
        config.setOcclusionValue(0.5f);

        // 人脸检测开关
        config.setCheckFaceQuality(true);
        // 设置人脸图片解码数
        config.setFaceDecodeNumberOfThreads(2);

        // 是否开启提示音
        config.setSound(false);

        // Writes the edited config back to the manager it was read from.
        FaceSDKManager.getInstance().setFaceConfig(config);
    }
}
