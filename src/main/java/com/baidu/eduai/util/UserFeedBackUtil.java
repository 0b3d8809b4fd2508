/*
 * Decides when to ask the user for feedback and shows the prompt. check stores the context, then
 * reads a per-version expiry time from preferences. With no expiry saved, it shows the dialog once
 * the per-version use count reaches 5; otherwise it shows it once the expiry has passed. Each
 * dialog button writes a new expiry, 14 days ahead when declined and 30 days ahead when the user
 * goes to the feedback screen, so later checks stay quiet until then. Use counts live in a
 * separate preferences file and are read and written through the public methods that take a
 * context.
 */
package com.baidu.eduai.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.baidu.eduai.app.R;
import com.baidu.eduai.widgets.dialog.BaiduAiDialog;
import com.baidu.ufosdk.UfoSDK;

public class UserFeedBackUtil {
    /**
     * Volatile so the double-checked locking in getInstance never hands a partly built object to
     * another thread.
     */
    private volatile static UserFeedBackUtil instance;
    private Context mContext;
    //当不给反馈的时候,过一定时间再弹出
    private static long noFeedbackExpireTime = 1000 * 60 * 60 * 24 * 14L;
    //当给予反馈的时候,过一段时间后再弹出
    private static long feedbackExpireTime = 1000 * 60 * 60 * 24 * 30L;
    //当给过期时间不存在的时候,默认当用户启动达到5次的时候弹出
    private static long maxUseTimes = 5L;

    private UserFeedBackUtil() {
    }

    public static UserFeedBackUtil getInstance() {
        if (instance == null) {
            synchronized (UserFeedBackUtil.class) {
                if (instance == null) {
                    instance = new UserFeedBackUtil();
                }
            }
        }
        return instance;
    }

    /**
     * @param context application 的context或者 context , ensure can not release;
     */
    public void check(Context context) {
        // The context is kept and reused by showFeedbackDialog, goToFeedback and the preference
        // helpers, so check must run before showFeedbackDialog is called directly.
        mContext = context;
        long time = expireTime();
        // Zero is the getLong default, meaning no expiry has been saved for this version yet.
        if (time == 0) {
            int times = useTimes();
            if (times >= maxUseTimes) {
                showFeedbackDialog();
            }
        } else {
            long now = System.currentTimeMillis();
            if (time < now) {
                showFeedbackDialog();
            }
        }
    }

    public void showFeedbackDialog() {
        BaiduAiDialog.Builder builder = new BaiduAiDialog.Builder(mContext);
        builder.setMessage(R.string.ea_feedback_dialog_message);
        // The positive button is the decline choice; for example, declining at time T stores T
        // plus 1,209,600,000 ms (14 days).
        builder.setPositiveButton("不，谢谢", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                long time = System.currentTimeMillis();
                saveExpireTime(time + noFeedbackExpireTime);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("我要反馈", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                long time = System.currentTimeMillis();
                // The 30-day expiry is saved before the feedback screen is started.
                saveExpireTime(time + feedbackExpireTime);
                goToFeedback();
                dialog.dismiss();
            }
        });
        BaiduAiDialog dialog = builder.create();
        // Not cancelable, so back or outside taps cannot close it; only the two buttons do, and
        // each saves a new expiry.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void goToFeedback() {
        Intent faqIntent = UfoSDK.getStartFaqIntent(mContext);
        mContext.startActivity(faqIntent);
    }

    private long expireTime() {

        // Preference keys are the app's version name, so each version keeps its own schedule;
        // "1.0" is the key if the package lookup fails.
        String versionName = "1.0";
        try {
            String pkName = mContext.getApplicationContext().getPackageName();
            versionName =
                    mContext.getApplicationContext().getPackageManager()
                            .getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SharedPreferences preferences = mContext.getSharedPreferences("eduai_feedback",
                Context.MODE_PRIVATE);
        long time = preferences.getLong(versionName, 0);
        return time;
    }

    private void saveExpireTime(long expireTime) {
        String versionName = "1.0";
        try {
            String pkName = mContext.getApplicationContext().getPackageName();
            versionName =
                    mContext.getApplicationContext().getPackageManager()
                            .getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SharedPreferences preferences = mContext.getSharedPreferences("eduai_feedback",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(versionName, expireTime);
        // commit writes synchronously, so the new expiry is stored before the dialog is dismissed.
        editor.commit();
    }

    private int useTimes() {
        return useTimes(mContext);
    }

    private void saveUseTimes(int times) {
        saveUseTimes(mContext, times);
    }

    public int useTimes(Context context) {
        String versionName = "1.0";
        try {
            String pkName = context.getApplicationContext().getPackageName();
            versionName =
                    context.getApplicationContext().getPackageManager()
                            .getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Counts use a different preferences file from expiry times, keyed by the same version
        // name; a count never saved reads as 0.
        SharedPreferences preferences = context.getSharedPreferences("eduai_feedback_times",
                Context.MODE_PRIVATE);
        int time = preferences.getInt(versionName, 0);
        return time;
    }

    public void saveUseTimes(Context context, int times) {
        String versionName = "1.0";
        try {
            String pkName = context.getApplicationContext().getPackageName();
            versionName =
                    context.getApplicationContext().getPackageManager()
                            .getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SharedPreferences preferences = context.getSharedPreferences("eduai_feedback_times",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(versionName, times);
        editor.commit();
    }
}
