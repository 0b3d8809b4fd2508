/*
 * Base for per-business hooks into an activity's create, start, resume, pause, stop and destroy
 * phases; each hook receives the activity concerned.
 */
package com.baidu.eduai.frame.app.delegate;

import android.app.Activity;

/**
 * Every callback is a no-op by default, so subclasses override only the phases they need.
 */
public abstract class ActivityDelegate {
    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
