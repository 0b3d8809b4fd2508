package com.baidu.eduai.logger;

import android.util.Log;

/**
 * Static calls log under the default tag; t(tag) gives a printer for one tag.
 */
public class Logger {
    private static final String DEFAULT_TAG = "EduAi";

    public static Printer t(String tag) {
        return new Printer(tag);
    }

    public static void d(String message) {
        Log.d(DEFAULT_TAG, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String message) {
        Log.i(DEFAULT_TAG, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static class Printer {
        private final String mTag;

        Printer(String tag) {
            mTag = tag;
        }

        public void d(String message) {
            Log.d(mTag, String.valueOf(message));
        }

        public void i(String message) {
            Log.i(mTag, String.valueOf(message));
        }

        public void normalLog(String message) {
            Log.i(mTag, String.valueOf(message));
        }
    }
}
