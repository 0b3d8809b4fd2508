/*
 * Records reader activities in one app-wide stack reached through getInstance; screens add
 * themselves with pushActivity and drop themselves with popActivity.
 */
package com.baidu.eduai.reader.wk.ppt.view;

import android.app.Activity;

import java.util.Stack;

/**
 * The reader screens currently created, oldest first.
 */
public class ScreenManager {

    private static final ScreenManager sInstance = new ScreenManager();

    private final Stack<Activity> mActivities = new Stack<Activity>();

    public static ScreenManager getInstance() {
        return sInstance;
    }

    public void pushActivity(Activity activity) {
        mActivities.push(activity);
    }

    public void popActivity(Activity activity) {
        // Removes from any position, not just the top; an activity that was never pushed changes
        // nothing.
        mActivities.remove(activity);
    }
}
