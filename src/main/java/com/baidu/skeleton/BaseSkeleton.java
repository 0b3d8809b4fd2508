/*
 * Stores one process-wide BaseApplication through initialize; the static app accessor returns it
 * until replaced.
 */
package com.baidu.skeleton;

import com.baidu.skeleton.app.BaseApplication;

public class BaseSkeleton {
    private static BaseApplication mBaseApplication;

    public void initialize(BaseApplication app) {
        mBaseApplication = app;
    }

    public static BaseApplication app() {
        return mBaseApplication;
    }
}
