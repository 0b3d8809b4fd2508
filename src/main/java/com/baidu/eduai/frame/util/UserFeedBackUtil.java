/*
 * Decides when to prompt for feedback and shows that prompt. Its state lives in two preference
 * files keyed by the app's version name, so each new version starts fresh. The file eduai_feedback
 * holds the time after which to prompt again, and eduai_feedback_times holds a use count written
 * through saveUseTimes. check prompts when no time is stored and the count has reached 5, or when
 * the stored time has passed. Each dialog button stores a new time 14 or 30 days ahead.
 */
package com.baidu.eduai.frame.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.baidu.eduai.educloud_framework.R;
import com.baidu.eduai.frame.widgets.dialog.BaiduAiDialog;
import com.baidu.ufosdk.UfoSDK;

/**
 * 用户反馈提示对话框工具类
 *
 */
public class UserFeedBackUtil {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile UserFeedBackUtil instance;
    /**
     * Set by check and used by the dialog and the private helpers, so check must run before
     * showFeedbackDialog is called directly.
     */
    private Context mContext;
    /**
     * 14 days in milliseconds: 14×24×3600×1000 = 1,209,600,000. The L suffix makes the
     * multiplication long.
     */
    private static long noFeedbackExpireTime = 14L * 24 * 3600 * 1000;
    
    /**
     * 30 days gives 2,592,000,000, which is above the int maximum of 2,147,483,647, so the L
     * suffix is needed to avoid overflow.
     */
    private static long feedbackExpireTime = 30L * 24 * 3600 * 1000;
    
    private static long maxUseTimes = 5;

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

    public void check(Context context) {
        mContext = context;
        long expireTime = expireTime();
        // A value of 0 means no time has been stored yet for this version, because expireTime
        // returns getLong's default of 0.
        if (expireTime == 0) {
            int times = useTimes();
            // The prompt shows once the count reaches the threshold. A count of 5 shows it; a
            // count of 4 does not.
            if (times >= maxUseTimes) {
                showFeedbackDialog();
            }
        } else {
            long currentTime = System.currentTimeMillis();
            // For example, after "不，谢谢" at time T the stored value is T + 1,209,600,000, and the
            // prompt returns on the first check after that moment.
            if (expireTime < currentTime) {
                showFeedbackDialog();
            }
        }
    }

    public void showFeedbackDialog() {
        // 创建对话框
        BaiduAiDialog.Builder builder = new BaiduAiDialog.Builder(mContext);
        builder.setMessage(R.string.ea_feedback_dialog_message);

        // 添加按钮
        builder.setPositiveButton("不，谢谢", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                long currentTime = System.currentTimeMillis();
                saveExpireTime(noFeedbackExpireTime + currentTime);
                // 取消对话框
                dialog.dismiss();
            }
        });

        // 添加按钮
        builder.setNegativeButton("我要反馈", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                long currentTime = System.currentTimeMillis();
                // Choosing to give feedback postpones the next prompt by 30 days, and the FAQ
                // screen then opens.
                saveExpireTime(feedbackExpireTime + currentTime);
                goToFeedback();
                // 取消对话框
                dialog.dismiss();
            }
        });

        // 显示对话框
        BaiduAiDialog dialog = builder.create();
        // Not cancelable, so the back key and outside touches cannot close the dialog. The only
        // way out is a button, and each button stores a new time.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void goToFeedback() {
        // Builds the FAQ intent from UfoSDK and starts it with the context saved by check.
        Intent intent = UfoSDK.getStartFaqIntent(mContext);
        mContext.startActivity(intent);
    }

    private long expireTime() {
        // "1.0" is used as the key when the package lookup fails. saveExpireTime, useTimes and
        // saveUseTimes use the same fallback.
        String versionName = "1.0";
        try {
            String pkName = mContext.getApplicationContext().getPackageName();
            versionName = mContext.getApplicationContext()
            .getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        SharedPreferences sp = mContext.getSharedPreferences("eduai_feedback", Context.MODE_PRIVATE);

        // Each version name has its own entry, so an upgrade starts with 0 and the count rule
        // applies again.
        long version = sp.getLong(versionName, 0);

        return version;
    }

    private void saveExpireTime(long version) {
        String versionName = "1.0";
        try {
            String pkName = mContext.getApplicationContext().getPackageName();
            versionName = mContext.getApplicationContext()
                    .getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        SharedPreferences sp = mContext.getSharedPreferences("eduai_feedback", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(versionName, version);
        editor.commit();
    }

    /**
     * The private overloads pass mContext to the public versions, which take a context for callers
     * outside check.
     */
    private int useTimes() {
        return useTimes(mContext);
    }

    private void saveUseTimes(int version) {
        saveUseTimes(mContext, version);
    }

    public int useTimes(Context context) {
        String versionName = "1.0";
        try {
            String pkName = context.getApplicationContext().getPackageName();
            versionName = context.getApplicationContext()
                               .getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Kept in a separate file from the prompt times. The count is read here, but it is written
        // only by callers of saveUseTimes.
        SharedPreferences sp = context.getSharedPreferences("eduai_feedback_times", Context.MODE_PRIVATE);

        // Returns 0 when no count has been saved for this version.
        int times = sp.getInt(versionName, 0);

        return times;
    }

    public void saveUseTimes(Context context, int version) {
        String versionName = "1.0";
        try {
            String pkName = context.getApplicationContext().getPackageName();
            versionName = context.getApplicationContext()
                               .getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        SharedPreferences sp = context.getSharedPreferences("eduai_feedback_times", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(versionName, version);
        // commit stores the count synchronously, so a check made right afterwards sees the new
        // value.
        editor.commit();
    }
}
