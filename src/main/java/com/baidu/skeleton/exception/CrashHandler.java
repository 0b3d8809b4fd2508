/*
 * register records the crash folder and installs this singleton as the default uncaught-exception
 * handler. On a crash, uncaughtException writes the log and then passes the exception to the
 * handler it replaced.
 */
package com.baidu.skeleton.exception;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes the stack trace of an uncaught exception to crash/crash-TIME.log in the app's files
 * directory, then hands the exception to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final CrashHandler sInstance = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private File mCrashDir;

    public static CrashHandler getInstance() {
        return sInstance;
    }

    public void register(Context context) {
        mCrashDir = new File(context.getFilesDir(), "crash");
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second register must not store this object as its own fallback, which would make a
        // crash call itself without end.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The folder is created only at crash time; register just names it.
        mCrashDir.mkdirs();
        try (PrintWriter writer = new PrintWriter(new FileWriter(
                new File(mCrashDir, "crash-" + System.currentTimeMillis() + ".log")))) {
            ex.printStackTrace(writer);
        } catch (Exception e) {
            Log.e(TAG, "crash log not written", e);
        }
        // This is null when no handler was installed before register; in that case nothing runs
        // after the log is written.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
