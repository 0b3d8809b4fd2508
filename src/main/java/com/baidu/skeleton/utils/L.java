/*
 * Static logging facade that sends each message to the Android Log at the matching level and, when
 * file output is on, appends a timestamped copy to a text file under AppConfig.LOG_FILE_PATH.
 * Every level method checks UI_DEBUG (and, in most overloads, a non-null message), calls
 * writeToLog alongside the platform call, and returns the platform's result, or 0 when nothing was
 * logged. The file path is fixed once at class load from the current hour, so all writes of a
 * process go to one file. File output starts equal to isDebug and is switched off for the rest of
 * the process the first time external storage is found unmounted.
 */
package com.baidu.skeleton.utils;

import android.os.Environment;
import android.util.Log;

import com.baidu.skeleton.app.BaseApplication;
import com.baidu.skeleton.config.AppConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志管理工具类
 * <p>
 * <ol>
 * <li>修改UI_DEBUG变量，如果需要修改，最好放到 build.gradle
 * <li>修改OUT_TO_FILE变量，如果需要修改，最好放到 build.gradle
 * </ol>
 * <p>
 */
public final class L {
    /**
     * Read once during class initialisation, so BaseApplication.getInstance() must already return
     * the application before anything touches L. The result is true when the bit with value 2 is
     * set in the application's flags.
     */
    public static final boolean isDebug = (BaseApplication
            .getInstance().getApplicationInfo().flags & 2) != 0;

    public final static String LOG_FILE_DIR = AppConfig.LOG_FILE_PATH;

    /**
     * Computed once at class load, so a process loaded at 14:05 keeps writing to the file named
     * for hour 14 even after 15:00.
     */
    public static final String LOG_FILE_PATH = LOG_FILE_DIR
            + newLogFileName();

    /**
     * Master switch checked by every logging method. When false, nothing reaches Log or the file,
     * the int methods return 0 and getStackTraceString returns a single space.
     */
    private static boolean UI_DEBUG = true;
    /**
     * Not final, because writeToLog clears it when external storage is not mounted, and nothing in
     * this class sets it back to true.
     */
    private static boolean OUT_TO_FILE = isDebug;// 日志输出到文件的开关

    /**
     * Builds an hour-resolution name in the default locale. The quoted Log is literal text, so the
     * name is Log followed by year, month, day and hour digits plus .txt, and two calls within the
     * same hour return the same name.
     */
    public static String newLogFileName() {
        Date now = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'Log'yyyyMMddHH", Locale.getDefault());
        String filename = dateFormat.format(now);
        return filename + ".txt";
    }

    /**
     * Shortcut that logs at DEBUG. Unlike d, it discards the platform return value and writes to
     * Log before writing to the file.
     */
    public static void log(String TAG, String msg) {
        if (UI_DEBUG && msg != null) {
            Log.d(TAG, msg);
            writeToLog(TAG, msg);
        }
    }

    /**
     * Appends one line per call and opens and closes the file each time, so no writer is kept
     * between calls. A null message is dropped before storage is checked.
     */
    public static void writeToLog(String tag, String msg) {
        if (msg == null)
            return;
        if (OUT_TO_FILE) {
            File logFile;
            BufferedWriter writer;
            String state = Environment.getExternalStorageState();
            // Once the flag is cleared here, later calls skip the storage check entirely, so
            // mounting the storage afterwards does not resume file output.
            if (!state.equals(Environment.MEDIA_MOUNTED)) {
                OUT_TO_FILE = false;
                return;
            }
            Date now = new Date();
            // The timestamp format follows the device locale, so lines written under different
            // locales can look different.
            DateFormat df = SimpleDateFormat.getDateTimeInstance(
                    DateFormat.MEDIUM, DateFormat.MEDIUM);
            String str = df.format(now);
            // Each record is one line holding the timestamp, a space, the tag, a colon and the
            // message. The log level is never written to the file, only to Log.
            str += " " + tag + ": " + msg + "\n";
            File cacheDir = new File(LOG_FILE_DIR);
            if (!cacheDir.exists()) {
                FileUtils.makeDirs(LOG_FILE_PATH);
            }
            logFile = new File(LOG_FILE_PATH);

            // A failure in createNewFile is only printed. The FileWriter below then makes its own
            // attempt to open or create the file.
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            try {
                // Append mode keeps earlier entries. The 512-char buffer is flushed by close right
                // after the single write.
                writer = new BufferedWriter(new FileWriter(logFile, true),
                        512);
                writer.write(str);
                writer.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Send a VERBOSE log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static int v(String tag, String msg) {
        // Each level method follows this pattern: it returns 0 when logging is disabled or the
        // message is null, otherwise it writes to the file first and returns what Log.v returns.
        int v = 0;
        if (UI_DEBUG && msg != null) {
            writeToLog(tag, msg);
            v = Log.v(tag, msg);
        }
        return v;
    }

    /**
     * Send a VERBOSE log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static int v(String tag, String msg, Throwable tr) {
        int v = 0;
        if (UI_DEBUG && msg != null) {
            // Only the throwable's message, not its stack trace, reaches the file. A throwable
            // without a message writes the text null after the space, and tr must be non-null
            // because getMessage is called on it.
            writeToLog(tag, msg + " " + tr.getMessage());
            v = Log.v(tag, msg, tr);
        }
        return v;
    }

    /**
     * Send a DEBUG log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static int d(String tag, String msg) {
        int d = 0;
        if (UI_DEBUG && msg != null) {
            writeToLog(tag, msg);
            d = Log.d(tag, msg);
        }
        return d;
    }

    /**
     * Send a DEBUG log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static int d(String tag, String msg, Throwable tr) {
        int d = 0;
        if (UI_DEBUG && msg != null) {
            writeToLog(tag, msg + " " + tr.getMessage());
            d = Log.d(tag, msg, tr);
        }
        return d;
    }

    /**
     * Send an INFO log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static int i(String tag, String msg) {
        int i = 0;
        if (UI_DEBUG && msg != null) {
            writeToLog(tag, msg);
            i = Log.i(tag, msg);
        }
        return i;
    }

    /**
     * Send a INFO log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static int i(String tag, String msg, Throwable tr) {
        int i = 0;
        if (UI_DEBUG && msg != null) {
            writeToLog(tag, msg + " " + tr.getMessage());
            i = Log.i(tag, msg, tr);
        }
        return i;
    }

    /**
     * Send a WARN log message
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static int w(String tag, String msg) {
        int w = 0;
        if (UI_DEBUG && msg != null) {
            writeToLog(tag, msg);
            w = Log.w(tag, msg);
        }
        return w;
    }

    /**
     * Send a WARN log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static int w(String tag, String msg, Throwable tr) {
        int w = 0;
        // msg is not tested here, but the concatenation always hands writeToLog a non-null string.
        if (UI_DEBUG) {
            writeToLog(tag, msg + " " + tr.getMessage());
            w = Log.w(tag, msg, tr);
        }
        return w;
    }

    /*
     * Checks to see whether or not a log for the specified tag is loggable at the specified level.
     *
     *  The default level of any tag is set to INFO. This means that any level above and including
     *  INFO will be logged. Before you make any calls to a logging method you should check to see
     *  if your tag should be logged. You can change the default level by setting a system property:
     *      'setprop log.tag.&lt;YOUR_LOG_TAG> &lt;LEVEL>'
     *  Where level is either VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT, or SUPPRESS. SUPPRESS will
     *  turn off all logging for your tag. You can also create a local.prop file that with the
     *  following in it:
     *      'log.tag.&lt;YOUR_LOG_TAG>=&lt;LEVEL>'
     *  and place that in /data/local.prop.
     *
     * @param tag   The tag to check.
     * @param level The level to check.
     * @return Whether or not that this is allowed to be logged.
     * @throws IllegalArgumentException is thrown if the tag.length() > 23.
     */
    public static boolean isLoggable(String tag, int level) {
        // When logging is off, every tag reports not loggable, so callers that guard on this skip
        // their work.
        if (UI_DEBUG) {
            return Log.isLoggable(tag, level);
        }
        return false;
    }

    /**
     * Send a WARN log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param tr  An exception to log
     */
    public static int w(String tag, Throwable tr) {
        int w = 0;
        if (UI_DEBUG) {
            // Only the throwable's message goes to the file. If that message is null, writeToLog
            // drops the entry while Log.w still records the throwable.
            writeToLog(tag, tr.getMessage());
            w = Log.w(tag, tr);
        }
        return w;
    }

    /**
     * Send an ERROR log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static int e(String tag, String msg) {
        int e = 0;
        if (UI_DEBUG && msg != null) {
            writeToLog(tag, msg);
            e = Log.e(tag, msg);
        }
        return e;
    }

    /**
     * Send a ERROR log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static int e(String tag, String msg, Throwable tr) {
        int e = 0;
        if (UI_DEBUG && msg != null) {
            writeToLog(tag, msg + " " + tr.getMessage());
            e = Log.e(tag, msg, tr);
        }

        return e;
    }

    /**
     * Handy function to get a loggable stack trace from a Throwable
     *
     * @param tr An exception to log
     */
    public static String getStackTraceString(Throwable tr) {
        String stackTraceString;
        // Returns a single space rather than an empty string when disabled.
        if (UI_DEBUG) {
            stackTraceString = Log.getStackTraceString(tr);
        } else {
            stackTraceString = " ";
        }
        return stackTraceString;
    }

    public static int println(int level, String tag, String msg) {
        int p = 0;
        // The level goes straight to Log.println and is not recorded in the file line.
        if (UI_DEBUG) {
            writeToLog(tag, msg);
            p = Log.println(level, tag, msg);
        }
        return p;
    }

}
