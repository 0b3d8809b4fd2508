/*
 * Static helpers that answer questions about the running app by asking Android system services:
 * which process and thread the caller is in, whether the app is in front, its package and signing
 * details, a device id, unit conversions, a user-agent string and GPS state. The process checks
 * all go through myAppProcess, which passes the current pid to getAppProcessByPid to find that pid
 * among the running app processes. The device id is the only shared state. It is cached in a
 * static field and read and written only inside a synchronized method, so later calls skip the
 * settings and file lookups.
 */
package com.baidu.skeleton.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;

import com.baidu.skeleton.config.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.security.auth.x500.X500Principal;

/**
 * Utility class for app context, process info, metrics
 *
 */
public class AppContext {
    /**
     * Subject name that isUsingDebugCertificate compares with the subject of each signing
     * certificate; only the subject is compared, not the key or issuer.
     */
    private static final X500Principal DEBUG_CERTIFICATE_SUBJECT =
        new X500Principal("CN=Android Debug,O=Android,C=US");

    /**
     * Compares the manifest's default process name with the name of the process the caller runs
     * in. If the current pid is not found, myProcessName gives null and the result is false.
     */
    public static boolean isMainProcess(Context context) {
        return TextUtils.equals(context.getApplicationInfo().processName, myProcessName(context));
    }

    /**
     * Null when the current pid is not among the running app processes.
     */
    public static String myProcessName(Context context) {
        ActivityManager.RunningAppProcessInfo processInfo = myAppProcess(context);
        return processInfo != null ? processInfo.processName : null;
    }

    /**
     * Only IMPORTANCE_FOREGROUND counts, so a visible or service-level process gives false, as
     * does a process that cannot be found.
     */
    public static boolean isForegroundProcess(Context context) {
        ActivityManager.RunningAppProcessInfo processInfo = myAppProcess(context);
        return processInfo != null && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /**
     * Asks for just the most recent task and checks whether the package of its top activity is
     * this app's package.
     */
    public static boolean isTopActivity(Context context) {
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        return runningTaskInfos != null && !runningTaskInfos.isEmpty() &&
            TextUtils.equals(context.getPackageName(),
                runningTaskInfos.get(0).topActivity.getPackageName());
    }

    /**
     * Scans up to 100 running tasks and keeps those whose base activity is in this app's package.
     * The result is never null, only empty when nothing matches.
     */
    public static List<ActivityManager.RunningTaskInfo> myTasks(Context context) {
        List<ActivityManager.RunningTaskInfo> myTasks = new ArrayList<ActivityManager.RunningTaskInfo>();
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(100);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            for (ActivityManager.RunningTaskInfo info : runningTaskInfos) {
                if (info.baseActivity.getPackageName().equals(context.getPackageName())) {
                    myTasks.add(info);
                }
            }
        }
        return myTasks;
    }

    public static RunningAppProcessInfo myAppProcess(Context context) {
        // The pid of the calling process, so the lookup describes the process this code runs in.
        int pid = android.os.Process.myPid();
        return getAppProcessByPid(context, pid);
    }

    /**
     * Linear scan that returns the first entry with the given pid, or null when none matches.
     */
    public static RunningAppProcessInfo getAppProcessByPid(Context context, int pid) {
        RunningAppProcessInfo result = null;
        ActivityManager actityMgr =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<RunningAppProcessInfo> procList = actityMgr.getRunningAppProcesses();
        for (RunningAppProcessInfo procInfo : procList) {
            if (procInfo.pid == pid) {
                result = procInfo;
                break;
            }
        }

        return result;
    }

    public static boolean isMainThread() {
        // A thread without a looper gets null from myLooper, so any such background thread gives
        // false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static boolean isMainThread(Thread thread) {
        boolean result = false;
        if (thread != null) {
            Looper mainLooper = Looper.getMainLooper();
            if (mainLooper != null) {
                result = (mainLooper.getThread() == thread);
            } else {
                // The thread name is used only when no main looper exists. A null thread always
                // gives false.
                result = "main".equals(thread.getName());
            }
        }
        return result;
    }

    public static boolean isDebuggable(Context context) {
        // True only when FLAG_DEBUGGABLE is set in the installed application info.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE;
    }

    /**
     * Gets the package info for this application.
     *
     * @param context The context.
     * @return The info.
     */
    public static PackageInfo getPackageInfo(Context context) {
        return getPackageInfo(context, 0);
    }

    /**
     * Gets the package info for this application.
     *
     * @param context The context.
     * @param flags Additional option flags.
     * @return The info.
     */
    public static PackageInfo getPackageInfo(Context context, int flags) {
        PackageInfo pi = null;
        try {
            // With flags 0 the result carries no optional arrays such as signatures. If the
            // package lookup fails, the exception is logged and null is returned.
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            L.e("AppContext", e.getMessage());
        }
        return pi;
    }

    /**
     * Cache for getAndroidId. It is set only to a non-blank value, so a blank lookup is retried on
     * the next call.
     */
    private static String ANDROID_ID;

    /**
     * Lookup order is cache, then the system setting, then a uuid file, then a new random UUID
     * that is saved to that file. Because of the file, a device whose setting is blank gets the
     * same id after a process restart. The method is synchronized so that two first calls cannot
     * each generate a different UUID.
     */
    public static synchronized String getAndroidId(Context context) {
        if (ANDROID_ID != null) {
            return ANDROID_ID;
        }
        String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!isTrimmedEmpty(androidId)) {
            return ANDROID_ID = androidId;
        }
        // The name is appended directly to DATA_FILE_PATH, so that path must end with a separator
        // for the file to land inside the directory.
        File uuidFile = new File(AppConfig.DATA_FILE_PATH + "uuid");
        String uuid = IoUtils.readString(uuidFile);
        if (isTrimmedEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            IoUtils.saveFile(uuidFile, uuid);
        }
        return ANDROID_ID = uuid;
    }

    /**
     * Converts density independent pixels to pixels.  
     * 
     * @param dp  The number of density independent pixels.
     * @return The number of pixels. 
     */
    public static int dip2px(Context context, float dp) {
        // Multiplies by the display density and rounds to the nearest pixel. For example, 3dp at
        // density 1.5 is 4.5, which rounds to 5px.
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Converts scale independent pixels to pixels.
     * 
     * @param sp The number of scale independent pixels.
     * @return The number of pixels.
     */
    public static int sp2px(Context context, float sp) {
        // Like dip2px, but the scale also includes the user's font-size setting, so the same sp
        // value can give more pixels when larger text is chosen.
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }

    public static boolean isTrimmedEmpty(CharSequence text) {
        // True for null, empty and whitespace-only text.
        return trimmedLength(text) <= 0;
    }

    public static int trimmedLength(CharSequence text) {
        // Null counts as length 0. Otherwise the length excludes leading and trailing characters
        // at or below a space.
        return (text == null ? 0 : TextUtils.getTrimmedLength(text));
    }

    /**
     * Builds user agent by this application info and Android system info.
     * @param context The context.
     * @return the user agent.
     */
    public static String buildUserAgent(Context context) {
        // Uses one of two formats. If the http.agent property is set, the result is package name,
        // "/", versionName, " (App) " and that property. If it is not set, the tail is built from
        // VM properties and device build fields instead.
        String applicationName = AppConfig.PACKAGE_NAME;
        String applicationVersion = AppContext.getPackageInfo(context).versionName;
        String javaVm = System.getProperty("http.agent");
        if (!TextUtils.isEmpty(javaVm)) {
            return String.format("%s/%s (App) %s", applicationName, applicationVersion, javaVm);
        } else {
            String vmName = System.getProperty("java.vm.name");
            String vmVersion = System.getProperty("java.vm.version");
            String osVersion = Build.VERSION.RELEASE;
            String deviceManufacturer = Build.MANUFACTURER;
            String deviceModel = Build.MODEL;
            return String.format(
                    "%s/%s (App) %s/%s (Linux; U; Android %s; %s; %s)",
                    applicationName, applicationVersion,
                    vmName, vmVersion,
                    osVersion, deviceManufacturer, deviceModel);
        }
    }

    /**
     * Returns whether to use debug certificate or not.
     *
     * @return true if use debug certificate, false otherwise
     */
    public static boolean isUsingDebugCertificate(Context context) {
        boolean isDebugCert = false;
        // Signatures are requested explicitly, since the flag-0 overload leaves them out.
        PackageInfo info = getPackageInfo(context,
                PackageManager.GET_SIGNATURES);
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // Parses each signature as an X.509 certificate and stops at the first one whose
            // subject matches. A parse error ends the loop, and because nothing has matched by
            // then the result is false.
            for (Signature signature : info.signatures) {
                InputStream stream = new ByteArrayInputStream(signature.toByteArray());
                Certificate cert = cf.generateCertificate(stream);
                if (cert instanceof X509Certificate) {
                    boolean certMatches = DEBUG_CERTIFICATE_SUBJECT.equals(((X509Certificate) cert).getSubjectX500Principal());
                    if (certMatches) {
                        isDebugCert = true;
                        break;
                    }
                }
            }
        } catch (CertificateException e) {
            L.e("AppContext", "Fail to get certificate of app " + e.getMessage());
        }
        return isDebugCert;
    }

    public static boolean isGpsProviderEnabled(Context context) {
        LocationManager mgr =
                (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        boolean result = false;
        try {
            // A SecurityException from the provider check is logged and reported as disabled.
            result = mgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            L.e("AppContext", e.getMessage());
        }
        return result;
    }
}
