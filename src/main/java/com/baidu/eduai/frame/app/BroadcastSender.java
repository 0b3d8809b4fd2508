/*
 * Sends in-process broadcasts through one shared LocalBroadcastManager, created lazily under a
 * lock by the first getInstance call.
 */
package com.baidu.eduai.frame.app;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

public class BroadcastSender implements IBroadcastSender {
    private static final Object sLock = new Object();
    private static IBroadcastSender sInstance;
    private final LocalBroadcastManager mLocalBroadcastManager;

    private BroadcastSender(Context context) {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    public static IBroadcastSender getInstance(Context context) {
        synchronized (sLock) {
            if (sInstance == null) {
                // Holding the application context keeps the singleton from pinning the first
                // caller's Activity; context arguments of later calls are ignored.
                sInstance = new BroadcastSender(context.getApplicationContext());
            }
            return sInstance;
        }
    }

    @Override
    public void sendBroadcast(@NonNull final Intent intent) {
        // Receivers run on the calling thread before this returns.
        mLocalBroadcastManager.sendBroadcastSync(intent);
    }
}
