/*
 * Turns a face-detector return code and the first detected face into a tip for the user and a
 * pass/fail flag. Each call builds a fresh FaceDetectStatusInfo. For code 0, the face must span
 * more than 40% and less than 90% of the frame width, and both head-pose angles must be strictly
 * within ±15 degrees, for the result to count as good. Nonzero codes only map to one of the four
 * tip strings. Codes that are not listed leave the tip null.
 */
package com.baidu.eduai.colleges.home.signin;

import android.content.Context;

import com.baidu.idl.face.platform.ImageFrame;
import com.baidu.idl.facesdk.FaceInfo;

/**
 * 人脸检测状态帮助类
 */
public class FaceDetectStatusHelper {

    private Context mContext;
    /**
     * Pose limit in degrees for headPose[0] and headPose[1]; a value of exactly ±15 already fails.
     */
    private static final double ANGLE = 15;
    private String tips1 = "请正对手机";
    private String tips2 = "把脸移入框内";
    private String tips3 = "未检测到人脸";
    private String tips4 = "请勿有遮挡";

    private FaceDetectStatusInfo mLastFaceDetectInfo;


    public FaceDetectStatusHelper(Context context){
        this.mContext = context;
    }

    /**
     * Result of one check: the input code, the tip to show (null when no branch sets one), and the
     * pass flag, which is false unless set.
     */
    public static class FaceDetectStatusInfo{
        public int retCode;
        public String detectTips;
        public boolean isGoodDetect;
    }

    public FaceDetectStatusInfo checkFaceDetectStatus(int retCode, FaceInfo[] infos, ImageFrame frame){
        FaceDetectStatusInfo detectStatusInfo = new FaceDetectStatusInfo();
        detectStatusInfo.retCode = retCode;

        // 根据人脸检测返回码更新提示文案
        if(retCode == 0){
            // Returning here leaves detectTips null and isGoodDetect false.
            if (infos == null || infos[0] == null) {
                // 未检测到人脸
                return detectStatusInfo;
            }
            boolean waterPass = false;
            boolean headUpDownPass = false;
            boolean headLeftRightPass = false;
            FaceInfo firstFaceInfo = infos[0];
            // Size check example with a 1000-pixel-wide frame: a face 950 wide (>= 900) or 350
            // wide (<= 400) gets tip2, while 600 passes. With a null frame this check is skipped
            // and waterPass stays false, so the result can never be good.
            if (firstFaceInfo != null && frame != null) {
                if (firstFaceInfo.mWidth >= 0.9 * frame.getWidth()) {
                    // 人脸超出框
                    detectStatusInfo.detectTips = tips2;
                } else if (firstFaceInfo.mWidth <= 0.4 * frame.getWidth()) {
                    // 人脸距离屏幕过远
                    detectStatusInfo.detectTips = tips2;
                } else {
                    waterPass = true;
                }
            }
            // Pose checks run after the size check, so a pose tip overwrites a size tip. When both
            // pose axes fail, the tip is still tip1.
            if (firstFaceInfo != null) {
                if (firstFaceInfo.headPose[0] >= ANGLE) {
                    detectStatusInfo.detectTips = tips1;
                } else if (firstFaceInfo.headPose[0] <= -ANGLE) {
                    detectStatusInfo.detectTips = tips1;
                } else {
                    headUpDownPass = true;
                }
                if (firstFaceInfo.headPose[1] >= ANGLE) {
                    detectStatusInfo.detectTips = tips1;
                } else if (firstFaceInfo.headPose[1] <= -ANGLE) {
                    detectStatusInfo.detectTips = tips1;
                } else {
                    headLeftRightPass = true;
                }

                // Example: width 600 of 1000 and headPose {10, -20}. Up-down passes and left-right
                // fails, so the tip is tip1 and isGoodDetect is false.
                if(waterPass && headUpDownPass && headLeftRightPass){
                    detectStatusInfo.isGoodDetect = true;
                }else{
                    detectStatusInfo.isGoodDetect = false;
                }
            }
        } else if (retCode == 1) {
            // Nonzero codes only choose a tip and leave isGoodDetect false: 1–4 and 10 ask the
            // user to face the phone, 5–7 report no face, and 11–17 ask for no obstruction.
            detectStatusInfo.detectTips = tips1;
        } else if (retCode == 2) {
            detectStatusInfo.detectTips = tips1;
        } else if (retCode == 3) {
            detectStatusInfo.detectTips = tips1;
        } else if (retCode == 4) {
            detectStatusInfo.detectTips = tips1;
        } else if (retCode == 5) {
            detectStatusInfo.detectTips = tips3;
        } else if (retCode == 6) {
            detectStatusInfo.detectTips = tips3;
        } else if (retCode == 7) {
            detectStatusInfo.detectTips = tips3;
        } else if (retCode == 10) {
            detectStatusInfo.detectTips = tips1;
        } else if (retCode == 11) {
            detectStatusInfo.detectTips = tips4;
        } else if (retCode == 12) {
            detectStatusInfo.detectTips = tips4;
        } else if (retCode == 13) {
            detectStatusInfo.detectTips = tips4;
        } else if (retCode == 14) {
            detectStatusInfo.detectTips = tips4;
        } else if (retCode == 15) {
            detectStatusInfo.detectTips = tips4;
        } else if (retCode == 16) {
            detectStatusInfo.detectTips = tips4;
        } else if (retCode == 17) {
            detectStatusInfo.detectTips = tips4;
        }
        return detectStatusInfo;
    }
}
