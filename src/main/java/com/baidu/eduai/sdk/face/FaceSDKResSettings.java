/*
 * initializeResId has an empty body, so calling it at any time and any number of times has no
 * effect.
 */
package com.baidu.eduai.sdk.face;

/**
 * Hands the face SDK the resources of its own prompts (sounds, tip texts). The face SDK this app
 * is built with (the stand-in in stubs/java) shows and plays no prompts of its own, so there is
 * nothing to hand it; the app shows its own tips (colleges.home.signin.FaceDetectStatusHelper).
 */
public class FaceSDKResSettings {

    public static void initializeResId() {
    }
}
