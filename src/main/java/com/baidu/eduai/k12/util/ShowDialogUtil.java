/*
 * Shows the dialogs that gate school resources: a bind-school prompt and a service-expired notice.
 * schoolServiceCheck reads the current user from UserContext and picks which dialog to show. It
 * returns true when it showed one and false otherwise.
 */
package com.baidu.eduai.k12.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.baidu.eduai.k12.login.model.UserInfo;
import com.baidu.eduai.k12.login.util.UserInfoUtil;
import com.baidu.eduai.k12.login.view.UserContext;
import com.baidu.eduai.k12.login.widget.ServiceExpireDialogFragment;
import com.baidu.eduai.k12.widgets.dialog.LoginReminderDialog;

public class ShowDialogUtil {

    /*
     * 弹出"请先绑定学校"的提示框
     */
    public static void bindCheckDialog(final Activity activity) {
        LoginReminderDialog.Builder builder = new LoginReminderDialog.Builder(activity);
        builder.setMessage("本资源仅合作学校可使用，请先绑定学校帐号");
        builder.setNegativeButton("算了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("去认证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UserContext.getUserContext().openBindPage();
                    }
                });
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /*
     * 弹出学校服务到期提示对话框
     */
    public static void schoolServiceExpirePage(FragmentActivity activity, String expiredSchoolName) {
        // The only button just dismisses the fragment, which is shown with no tag on the
        // activity's support FragmentManager.
        final ServiceExpireDialogFragment fragment = new ServiceExpireDialogFragment();
        fragment.setSchoolName(expiredSchoolName);
        fragment.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragment.dismiss();
            }
        });
        FragmentManager fm = activity.getSupportFragmentManager();
        fragment.show(fm, null);
    }

    /**
     * A user who needs binding and has entryType 2 sees only the expiry notice, and only when
     * expired. Any other entryType that needs binding always sees the bind prompt. A user who
     * needs no binding gets the same expiry check.
     */
    public static boolean schoolServiceCheck(FragmentActivity activity) {
        boolean result = false;
        // 检查是否需要显示 绑定页
        final UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        boolean bUserNeedBind = UserInfoUtil.isAccountNeedBind(userInfo);
        if (bUserNeedBind) {
            if (userInfo.entryType == 2) {
                // 检查服务是否已过期
                if (!TextUtils.isEmpty(userInfo.expire) && Long.parseLong(userInfo.expire) < System.currentTimeMillis() / 1000) {
                    ShowDialogUtil.schoolServiceExpirePage(activity, userInfo.school);
                    result = true;
                }
            } else {
                ShowDialogUtil.bindCheckDialog(activity);
                result = true;
            }
        } else {
            // 检查服务是否已过期
            if (!TextUtils.isEmpty(userInfo.expire) && Long.parseLong(userInfo.expire) < System.currentTimeMillis() / 1000) {
                ShowDialogUtil.schoolServiceExpirePage(activity, userInfo.school);
                result = true;
            }
        }
        return result;
    }
}
