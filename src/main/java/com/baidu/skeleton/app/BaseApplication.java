/*
 * Application subclass that publishes the running application through static accessors and logs
 * device and package details at startup. The constructor sets the context right away, so Context
 * and getInstance work before onCreate. Me, Looper and postRunable only work after onCreate has
 * stored the instance, the main looper and an AppHandler. onCreate registers the crash handler,
 * logs screen, SDK and memory figures, then fills those statics. shutdown ends the process from
 * the main thread.
 */
package com.baidu.skeleton.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.baidu.skeleton.exception.CrashHandler;
import com.baidu.skeleton.utils.AppContext;
import com.baidu.skeleton.utils.L;
import com.baidu.skeleton.utils.Units;

import java.lang.ref.WeakReference;

/**
 * 
 * A default Android Application
 */
public class BaseApplication extends Application {
    private static BaseApplication mInstance = null;
    private static Context mContext;
    private static Handler mHandler;
    private static Looper mLooper;

    public static Context getInstance() {
        return mContext;
    }

    /**
     * Runs when the system instantiates the application, before attachBaseContext and onCreate, so
     * any code reading Context() gets this object early.
     */
    public BaseApplication() {
        mContext = this;
    }

    public static BaseApplication Me() {
        return mInstance;
    }

    public static Looper Looper() {
        return mLooper;
    }

    public static Context Context() {
        return mContext;
    }

    /**
     * Silently drops the runnable when called before onCreate has created mHandler; afterwards it
     * runs on the main thread, where onCreate builds that handler.
     */
    public static void postRunable(Runnable run) {
        if (mHandler != null) {
            mHandler.post(run);
        }
    }

    /**
     * Holds the application only weakly and does nothing with messages, so it serves only to run
     * posted runnables.
     */
    public static class AppHandler extends Handler {
        WeakReference<BaseApplication> mApp;

        public AppHandler(BaseApplication app) {
            mApp = new WeakReference<BaseApplication>(app);
        }

        @Override
        public void handleMessage(Message m) {
        }
    }

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // A null result from AppContext.getPackageInfo just skips the log line.
        PackageInfo pacakgeInfo = AppContext.getPackageInfo(this);
        if (pacakgeInfo != null) {
            L.i("BaseApplication", "pacakageName: " + pacakgeInfo.packageName + " ,versionCode: "
                    + pacakgeInfo.versionCode + " ,versionName: " + pacakgeInfo.versionName);
        }
    }

    /**
     * Posting to the main looper runs the kill after anything already queued there;
     * killBackgroundProcesses targets this package, then System.exit(0) ends the current process.
     */
    public void shutdown() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ActivityManager activityMgr = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
                activityMgr.killBackgroundProcesses(getPackageName());
                System.exit(0);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // crash handler
        CrashHandler handler = CrashHandler.getInstance();
        // 注册crash handler
        handler.register(getApplicationContext());

        // get screen info
        WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        windowManager.getDefaultDisplay().getSize(outSize);
        int screenWidth = outSize.x;
        int screenHeight = outSize.y;
        L.i("BaseApplication", "screen width: " + screenWidth + ",height: " + screenHeight);

        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        L.i("BaseApplication", "screen densityDpi: " + dm.densityDpi + ",density: " + dm.density
                + ",scaledDensity: " + dm.scaledDensity);
        L.i("BaseApplication", "screen heightPixels: " + dm.heightPixels + ",widthPixels: " + dm.widthPixels);

        // get target app sdk and current android sdk
        try {
            // A NameNotFoundException here is only logged, and startup continues without the SDK
            // line.
            PackageInfo pacakgeInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            int targetSdkVersion = pacakgeInfo.applicationInfo.targetSdkVersion;
            L.i("BaseApplication", "targetSdkVersion: " + targetSdkVersion + " ,buildVersion: "
                    + Build.VERSION.SDK_INT);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            L.e("BaseApplication", e.getMessage());
        }

        // memory info
        long maxVmSize = Runtime.getRuntime().maxMemory();
        long freeVmSize = Runtime.getRuntime().freeMemory();
        long currentTotalSize = Runtime.getRuntime().totalMemory();
        L.i("BaseApplication", "maxMemory: " + Units.wrapByte(maxVmSize) + " ,freeMemory: "
                + Units.wrapByte(freeVmSize) + " ,currentTotalMemory: " + Units.wrapByte(currentTotalSize));

        // The statics are filled last, so until this point Me() returns null and postRunable drops
        // its work.
        mInstance = this;
        mLooper = getMainLooper();
        mContext = this;
        mHandler = new AppHandler(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
