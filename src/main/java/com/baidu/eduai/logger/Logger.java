/*
 * Thin wrapper over android.util.Log. The static d, i and e calls all log under one fixed tag and
 * pass through format, which chooses between String.format and plain joining. t(tag) returns a
 * Printer that logs the raw message under the caller's tag, with no formatting.
 */
package com.baidu.eduai.logger;

import android.util.Log;

/**
 * Static calls log under the default tag, the message formatted with its arguments (or followed by
 * them when it has no format); t(tag) gives a printer for one tag.
 */
public class Logger {
    private static final String DEFAULT_TAG = "EduAi";

    public static Printer t(String tag) {
        return new Printer(tag);
    }

    public static void d(String message, Object... args) {
        Log.d(DEFAULT_TAG, format(message, args));
    }

    public static void i(String message, Object... args) {
        Log.i(DEFAULT_TAG, format(message, args));
    }

    public static void e(String message, Object... args) {
        Log.e(DEFAULT_TAG, format(message, args));
    }

    private static String format(String message, Object... args) {
        // Joins with spaces when there are no args, the message is null, or it has no %.
        // d("count", 3) logs "count 3", and a null message starts the text with "null".
        if (args.length == 0 || message == null || !message.contains("%")) {
            StringBuilder sb = new StringBuilder(String.valueOf(message));
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
        // Reached only when there are args and a % in the message; d("count %d", 3) logs "count
        // 3". Specifiers that do not match the args make String.format throw.
        return String.format(message, args);
    }

    public static class Printer {
        private final String mTag;

        Printer(String tag) {
            mTag = tag;
        }

        public void d(String message) {
            // String.valueOf turns a null message into the text null.
            Log.d(mTag, String.valueOf(message));
        }

        public void i(String message) {
            Log.i(mTag, String.valueOf(message));
        }

        /**
         * Logs at info level, exactly like i.
         */
        public void normalLog(String message) {
            Log.i(mTag, String.valueOf(message));
        }
    }
}
