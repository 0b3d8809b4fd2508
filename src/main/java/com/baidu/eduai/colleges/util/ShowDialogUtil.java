/*
 * Builds and shows modal prompts for account binding and service expiry, photo verification, the
 * test start, progress and submission flow, timetable saving and permission tips. Most methods
 * create a new dialog fragment and fill its title, message and button texts from string resources.
 * Each supplied listener is wrapped so the dialog dismisses first and the listener runs only if it
 * is non-null. The dialog is then shown through the activity's support FragmentManager with no
 * tag. The only shared state is the static test-progress fragment: showContinueTestDialog sets it,
 * and the showing check and the remaining-time update read it, so both rely on an earlier show.
 */
package com.baidu.eduai.colleges.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.baidu.eduai.colleges.home.common.view.ServiceExpireDialogFragment;
import com.baidu.eduai.colleges.login.model.UserInfo;
import com.baidu.eduai.colleges.login.util.UserInfoUtil;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.colleges.widgets.dialog.CommonIconDialogFragment;
import com.baidu.eduai.colleges.widgets.dialog.InitiateTestDialogFragment;
import com.baidu.eduai.colleges.widgets.dialog.TestProgressDialogFragment;
import com.baidu.eduai.colleges.widgets.dialog.TimetableGuideDialog;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.widgets.dialog.CommonDialogFragment;
import com.baidu.eduai.k12.widgets.dialog.LoginReminderDialog;

public class ShowDialogUtil {

    /**
     * Holds the latest continue-test dialog, assigned only by showContinueTestDialog and read by
     * the progress status and update methods. It stays null until the first show and is never
     * reset in this class, so it can still point to a dismissed fragment.
     */
    private static TestProgressDialogFragment testProgressDialogFragment;

    /**
     * Prompts the user to bind a school account. It uses the builder-based LoginReminderDialog,
     * not a fragment. The decline button only dismisses; the confirm button opens the bind page
     * through UserContext.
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
                // Dialog click callbacks arrive on the main thread, so runOnUiThread runs
                // openBindPage at once, before the dismiss below.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        UserContext.getUserContext().openBindPage();
                    }
                });

                dialog.dismiss();
            }
        });
        // create() builds the dialog from what the builder holds, so the message and both buttons
        // have to be set before this line.
        builder.create().show();
    }

    /**
     * Shows the expired-service notice with the given school name. Its only button just dismisses,
     * so nothing else is triggered from here.
     */
    public static void schoolServiceExpirePage(final FragmentActivity activity, String expiredSchoolName) {
        final ServiceExpireDialogFragment fragment = new ServiceExpireDialogFragment();
        fragment.setSchoolName(expiredSchoolName);
        fragment.setPositiveButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fragment.dismiss();
            }
        });
        FragmentManager fm = activity.getSupportFragmentManager();
        // The fragment is shown with no tag and no reference is kept, so only its own button
        // closes it from code in this class.
        fragment.show(fm, null);
    }

    /**
     * Decides whether the current user may go on; if not, it shows the matching dialog. Returns
     * true exactly when a dialog was shown. Accounts that need binding and have entryType 2 get
     * only the expiry check, as do accounts that need no binding. Any other account needing
     * binding always gets the bind prompt.
     */
    public static boolean schoolServiceCheck(final FragmentActivity activity) {
        boolean handle = false;
        // Every branch below reads fields of userInfo, so this method needs user info to be
        // present.
        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        boolean needBind = UserInfoUtil.isAccountNeedBind(userInfo);
        if (needBind) {
            if (userInfo.entryType == 2) {
                if (!TextUtils.isEmpty(userInfo.expire)) {
                    // expire is read as epoch seconds and compared with the current time in
                    // seconds. For example, expire "100" with the clock at 200 s counts as
                    // expired: the expiry page shows and handle becomes true. Equal values do not
                    // count as expired. Null or empty skips the check, and a non-numeric value
                    // makes Long.parseLong throw NumberFormatException.
                    long expire = Long.parseLong(userInfo.expire);
                    if (expire < System.currentTimeMillis() / 1000) {
                        ShowDialogUtil.schoolServiceExpirePage(activity, userInfo.school);
                        handle = true;
                    }
                }
            } else {
                ShowDialogUtil.bindCheckDialog(activity);
                handle = true;
            }
        } else {
            // Same expiry rule as the entryType 2 branch. With an empty expire, no dialog is shown
            // and false is returned.
            if (!TextUtils.isEmpty(userInfo.expire)) {
                long expire = Long.parseLong(userInfo.expire);
                if (expire < System.currentTimeMillis() / 1000) {
                    ShowDialogUtil.schoolServiceExpirePage(activity, userInfo.school);
                    handle = true;
                }
            }
        }
        return handle;
    }

    /**
     * 显示拍照异常对话框
     * @param activity
     * @param positiveListener 重新拍摄监听器
     * @param negativeListener 取消监听器
     */
    public static void showPhotoVerifyErrorDialog(final FragmentActivity activity,
            final View.OnClickListener positiveListener, final View.OnClickListener negativeListener) {
        // Photo verification failure dialog. Cancel and retake both dismiss first, then pass the
        // click to the matching optional listener.
        final CommonDialogFragment fragment = new CommonDialogFragment();
        fragment.setTitle(activity.getString(R.string.ea_colleges_photo_verify_failure_title));
        fragment.setMessage(activity.getString(R.string.ea_colleges_photo_verify_failure_message));
        String cancel = activity.getString(R.string.cancel);
        String retake = activity.getString(R.string.ea_colleges_dialog_retake_text);
        fragment.setNegativeButton(cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss is requested before the listener runs, so whatever the listener does
                // happens after this prompt has been asked to close. Every wrapper in this class
                // uses the same order.
                fragment.dismiss();
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
            }
        });
        fragment.setPositiveButton(retake, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
            }
        });
        FragmentManager fm = activity.getSupportFragmentManager();
        // The null tag means the fragment cannot be found by tag later. A caller that needs to
        // close it from code must hold the instance, which only the methods that return it allow.
        fragment.show(fm, null);
    }

    public static void showSignInSuccessDialog(final FragmentActivity activity, final View.OnClickListener positiveListener) {
        // Sign-in success dialog with the check icon and one acknowledge button. Unlike the
        // submit-result dialogs, it does not call setCancelable(false).
        final CommonIconDialogFragment fragment = new CommonIconDialogFragment();
        fragment.setDialogIcon(CommonIconDialogFragment.DialogIcon.DIALOG_ICON_RIGHT);
        fragment.setTitle(activity.getString(R.string.ea_colleges_dialog_sign_in_success_title));
        fragment.setMessage(activity.getString(R.string.ea_colleges_dialog_sign_in_success_message));
        String know = activity.getString(R.string.ea_colleges_dialog_know);
        fragment.setPositiveButton(know, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
            }
        });
        FragmentManager fm = activity.getSupportFragmentManager();
        fragment.show(fm, null);
    }

    /**
     * 显示认证提醒的对话框
     * @param activity
     * @param clickListener 点击认证按钮的回调
     */
    public static void showVerifyRemindDialog(final FragmentActivity activity, final View.OnClickListener clickListener) {
        // Verification reminder with the remind icon. setCancelable(false) stops back presses and
        // outside touches from closing it, so for the user the verify button is the only way out.
        final CommonIconDialogFragment fragment = new CommonIconDialogFragment();
        fragment.setDialogIcon(CommonIconDialogFragment.DialogIcon.DIALOG_ICON_REMIND);
        fragment.setTitle(activity.getString(R.string.ea_colleges_dialog_verify_remind_title));
        fragment.setMessage(activity.getString(R.string.ea_colleges_dialog_verify_remind_message));
        String know = activity.getString(R.string.ea_colleges_dialog_verify_button);
        fragment.setCancelable(false);
        fragment.setPositiveButton(know, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        FragmentManager fm = activity.getSupportFragmentManager();
        fragment.show(fm, null);
    }

    public static void showInitiateTestSuccessDialog(final FragmentActivity activity, final View.OnClickListener clickListener) {
        // Confirms that a test was started. It has the same shape as the sign-in success dialog;
        // only the title and message resources differ.
        final CommonIconDialogFragment fragment = new CommonIconDialogFragment();
        fragment.setDialogIcon(CommonIconDialogFragment.DialogIcon.DIALOG_ICON_RIGHT);
        fragment.setTitle(activity.getString(R.string.ea_colleges_dialog_initiate_test_success_title));
        fragment.setMessage(activity.getString(R.string.ea_colleges_dialog_initiate_test_success_message));
        String know = activity.getString(R.string.ea_colleges_dialog_know);
        fragment.setPositiveButton(know, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        FragmentManager fm = activity.getSupportFragmentManager();
        fragment.show(fm, null);
    }

    /**
     * 显示开始测试的对话框
     * @param activity
     * @param title 测试描述
     * @param order 第几次作业
     * @param time 时长
     * @param listener 点击开始监听器
     */
    public static void showInitiateTestDialog(final FragmentActivity activity, final String title,
            final String order, final String time, final View.OnClickListener listener) {
        // Start-test prompt. title, order and time are passed to the fragment as plain strings,
        // and its one start button dismisses before calling listener.
        final InitiateTestDialogFragment fragment = new InitiateTestDialogFragment();
        fragment.setTestDescription(title);
        fragment.setOrder(order);
        fragment.setTime(time);
        fragment.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        FragmentManager fm = activity.getSupportFragmentManager();
        fragment.show(fm, null);
    }

    public static void showSubmitTestSuccessDialog(final FragmentActivity activity, final View.OnClickListener listener) {
        // Submission success dialog. It is made non-cancelable below, so the user has to press the
        // button before listener continues the flow.
        final CommonIconDialogFragment fragment = new CommonIconDialogFragment();
        fragment.setDialogIcon(CommonIconDialogFragment.DialogIcon.DIALOG_ICON_RIGHT);
        fragment.setTitle(activity.getString(R.string.ea_colleges_dialog_submit_test_success_title));
        fragment.setMessage(activity.getString(R.string.ea_colleges_dialog_submit_test_success_message));
        String know = activity.getString(R.string.ea_colleges_dialog_know);
        fragment.setPositiveButton(know, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        fragment.setCancelable(false);
        FragmentManager fm = activity.getSupportFragmentManager();
        fragment.show(fm, null);
    }

    /**
     * 显示试卷之前已经交卷的提示框
     * @param activity
     * @param listener 点击我知道按钮的监听器
     */
    public static void showAlreadySubmitSuccessDialog(final FragmentActivity activity, final View.OnClickListener listener) {
        // Reuses the submit-success title and check icon with a different message, for a test that
        // was already submitted. It is also non-cancelable.
        final CommonIconDialogFragment fragment = new CommonIconDialogFragment();
        fragment.setDialogIcon(CommonIconDialogFragment.DialogIcon.DIALOG_ICON_RIGHT);
        fragment.setTitle(activity.getString(R.string.ea_colleges_dialog_submit_test_success_title));
        fragment.setMessage(activity.getString(R.string.ea_colleges_dialog_submit_test_already_success_message));
        String know = activity.getString(R.string.ea_colleges_dialog_know);
        fragment.setPositiveButton(know, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        fragment.setCancelable(false);
        FragmentManager fm = activity.getSupportFragmentManager();
        fragment.show(fm, null);
    }

    public static void showConfirmSubmitingTestDialog(final FragmentActivity activity, final View.OnClickListener listener) {
        // Submit confirmation. The check-test button only dismisses and leaves the user in the
        // test; submit dismisses and then calls listener.
        final CommonDialogFragment fragment = new CommonDialogFragment();
        fragment.setTitle(activity.getString(R.string.ea_colleges_dialog_confirm_submit_test_title));
        fragment.setMessage(activity.getString(R.string.ea_colleges_dialog_confirm_submit_test_message));
        String checkTest = activity.getString(R.string.ea_colleges_dialog_confirm_submit_test_check_test);
        String submit = activity.getString(R.string.ea_colleges_dialog_confirm_submit_test);
        fragment.setNegativeButton(checkTest, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.dismiss();
            }
        });
        fragment.setPositiveButton(submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        FragmentManager fm = activity.getSupportFragmentManager();
        fragment.show(fm, null);
    }

    public static void showConfirmInAdvanceSubmitTestDialog(final FragmentActivity activity, final View.OnClickListener listener) {
        // Uses the same title, message, button texts and handlers as
        // showConfirmSubmitingTestDialog, so both show identical prompts.
        final CommonDialogFragment fragment = new CommonDialogFragment();
        fragment.setTitle(activity.getString(R.string.ea_colleges_dialog_confirm_submit_test_title));
        fragment.setMessage(activity.getString(R.string.ea_colleges_dialog_confirm_submit_test_message));
        String checkTest = activity.getString(R.string.ea_colleges_dialog_confirm_submit_test_check_test);
        String submit = activity.getString(R.string.ea_colleges_dialog_confirm_submit_test);
        fragment.setNegativeButton(checkTest, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.dismiss();
            }
        });
        fragment.setPositiveButton(submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        FragmentManager fm = activity.getSupportFragmentManager();
        fragment.show(fm, null);
    }

    /**
     * 显示继续测试的对话框
     * @param activity
     * @param progress 进度
     * @param remainTime 剩余时间
     * @param negativeListener 重新开始测试监听器
     * @param positiveListener 继续测试监听器
     */
    public static void showContinueTestDialog(final FragmentActivity activity, String progress, long remainTime,
            final View.OnClickListener negativeListener, final View.OnClickListener positiveListener) {
        // Each call replaces the shared field with a new fragment. The button handlers below read
        // the field when clicked, not a local copy, so they act on whichever fragment was created
        // last.
        testProgressDialogFragment = new TestProgressDialogFragment();
        testProgressDialogFragment.setTitle(progress);
        // remainTime is passed as a raw long; how it is shown is up to TestProgressDialogFragment.
        testProgressDialogFragment.setMessage(remainTime);
        String restart = activity.getString(R.string.ea_colleges_dialog_test_restart);
        String yes = activity.getString(R.string.ea_colleges_dialog_test_continue);

        // The negative button restarts the test and the positive one continues it. Both dismiss
        // the tracked fragment and then call their optional listener.
        testProgressDialogFragment.setNegativeButton(restart, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                testProgressDialogFragment.dismiss();
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
            }
        });
        testProgressDialogFragment.setPositiveButton(yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                testProgressDialogFragment.dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
            }
        });
        FragmentManager fm = activity.getSupportFragmentManager();
        testProgressDialogFragment.show(fm, null);
    }

    public static boolean isTestProgressDialogShowing() {
        // Short-circuits in order. It is false if no continue-test dialog was ever created, if
        // getDialog() is null because the fragment has not built its Dialog yet, or if that Dialog
        // is not showing.
        return testProgressDialogFragment != null && testProgressDialogFragment.getDialog() != null
                && testProgressDialogFragment.getDialog().isShowing();
    }

    public static void updateTestProgressDialogRemainTime(long time) {
        // There is no null check here, so calling this before any showContinueTestDialog throws
        // NullPointerException. Callers can guard with isTestProgressDialogShowing first.
        testProgressDialogFragment.updateRemainTime(time);
    }

    /**
     * 显示退出测试的对话框
     * @param activity
     * @param listener 点击交卷的监听器
     */
    public static void showQuitTestDialog(final FragmentActivity activity, final View.OnClickListener listener) {
        // Quit confirmation with the roles swapped. The negative button submits and calls
        // listener, while the positive button, labeled continue, only dismisses.
        final CommonDialogFragment fragment = new CommonDialogFragment();
        fragment.setTitle(activity.getString(R.string.ea_colleges_dialog_quit_test_title));
        fragment.setMessage(activity.getString(R.string.ea_colleges_dialog_quit_test_message));
        String submit = activity.getString(R.string.ea_colleges_dialog_confirm_submit_test);
        String checkTest = activity.getString(R.string.ea_colleges_dialog_test_continue);
        fragment.setNegativeButton(submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        fragment.setPositiveButton(checkTest, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.dismiss();
            }
        });

        FragmentManager fm = activity.getSupportFragmentManager();
        fragment.show(fm, null);
    }
    /**
     * 显示提前交卷的对话框
     *
     * @param activity
     * @param remainQuestionCount 剩余题目数量
     */
    public static void showQuitTestDialog(final FragmentActivity activity, String remainQuestionCount, final View.OnClickListener negativeListener) {
        // Overload for early submission. The buttons are laid out the same way, but the message
        // includes the count of unanswered questions, and the submit callback is named
        // negativeListener.
        final CommonDialogFragment fragment = new CommonDialogFragment();
        fragment.setTitle(activity.getString(R.string.ea_colleges_dialog_confirm_submit_test_title));
        String messageBase = activity.getString(R.string.ea_colleges_dialog_submit_test_in_advance);
        // The resource text is used as a format pattern and remainQuestionCount is passed as a
        // String. For example, if the pattern holds one %s, passing "3" puts 3 in its place.
        String message = String.format(messageBase, remainQuestionCount);
        fragment.setMessage(message);
        String submit = activity.getString(R.string.ea_colleges_dialog_confirm_submit_test);
        String checkTest = activity.getString(R.string.ea_colleges_dialog_test_continue);
        fragment.setNegativeButton(submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.dismiss();
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
            }
        });
        fragment.setPositiveButton(checkTest, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.dismiss();
            }
        });
        FragmentManager fm = activity.getSupportFragmentManager();
        fragment.show(fm, null);
    }

    /**
     * 显示补救措施的对话框
     * @param activity
     * @param listener 点击确定的监听器
     */
    public static void showRemedyDialog(final FragmentActivity activity, final View.OnClickListener listener) {
        // Remedy prompt built with a title only and no message. Cancel just dismisses; confirm
        // dismisses and then calls listener.
        final CommonDialogFragment fragment = new CommonDialogFragment();
        fragment.setTitle(activity.getString(R.string.ea_colleges_dialog_remedy_message));
        String cancel = activity.getString(R.string.ea_colleges_dialog_cancel_text);
        String sure = activity.getString(R.string.ea_colleges_exam_rule_sure_btn_text);
        fragment.setNegativeButton(cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.dismiss();
            }
        });
        fragment.setPositiveButton(sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        FragmentManager fm = activity.getSupportFragmentManager();
        fragment.show(fm, null);
    }

    public static void showTimeOutDialog(final FragmentActivity activity, final View.OnClickListener listener) {
        // Time-out notice with one negative button and no positive one. Since the dialog is
        // non-cancelable, that button is the only way for the user to close it.
        final CommonDialogFragment fragment = new CommonDialogFragment();
        fragment.setTitle(activity.getString(R.string.ea_colleges_dialog_timeout_submit_title));
        fragment.setMessage(activity.getString(R.string.ea_colleges_dialog_timeout_submit_message));
        String know = activity.getString(R.string.ea_colleges_dialog_know);
        fragment.setNegativeButton(know, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        fragment.setCancelable(false);
        FragmentManager fm = activity.getSupportFragmentManager();
        fragment.show(fm, null);
    }

    public static void showTimeOutSubmitFailureDialog(final FragmentActivity activity, final View.OnClickListener listener) {
        // Submission failure after a time-out. It shows the wrong icon and one acknowledge button,
        // and it is non-cancelable.
        final CommonIconDialogFragment fragment = new CommonIconDialogFragment();
        fragment.setDialogIcon(CommonIconDialogFragment.DialogIcon.DIALOG_ICON_WRONG);
        fragment.setTitle(activity.getString(R.string.ea_colleges_dialog_submit_failure_title));
        fragment.setMessage(activity.getString(R.string.ea_colleges_dialog_timeout_submit_failure_message));
        String know = activity.getString(R.string.ea_colleges_dialog_know);
        fragment.setPositiveButton(know, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        fragment.setCancelable(false);
        FragmentManager fm = activity.getSupportFragmentManager();
        fragment.show(fm, null);
    }

    public static void showNetErrorSubmitFailureDialog(final FragmentActivity activity,
            final View.OnClickListener negativeListener, final View.OnClickListener positiveListener) {
        // Submit failure caused by a network error. The negative button gives up the test and the
        // positive one resubmits. Each dismisses first, and setCancelable(false) forces the user
        // to pick one of the two.
        final CommonIconDialogFragment fragment = new CommonIconDialogFragment();
        fragment.setDialogIcon(CommonIconDialogFragment.DialogIcon.DIALOG_ICON_WRONG);
        fragment.setTitle(activity.getString(R.string.ea_colleges_dialog_submit_failure_title));
        fragment.setMessage(activity.getString(R.string.ea_colleges_dialog_net_error_submit_failure_message));
        String giveUpTest = activity.getString(R.string.ea_colleges_dialog_net_error_submit_give_up_test);
        String reSubmint = activity.getString(R.string.ea_colleges_dialog_net_error_submit_resubmit);
        fragment.setNegativeButton(giveUpTest, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.dismiss();
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
            }
        });
        fragment.setPositiveButton(reSubmint, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
            }
        });
        fragment.setCancelable(false);
        FragmentManager fm = activity.getSupportFragmentManager();
        fragment.show(fm, null);
    }

    /**
     * @param activity
     * @param saveListener 保存事项
     * @param noSaveListener 不保存
     */
    public static void showIntroSaveDialog(final FragmentActivity activity, final View.OnClickListener saveListener,
                                           final View.OnClickListener noSaveListener) {
        // Asks whether to save timetable edits. The positive button saves and the negative one
        // discards, each running its optional listener after the dismiss.
        final CommonDialogFragment fragment = new CommonDialogFragment();
        fragment.setMessage(activity.getString(R.string.ea_timetable_dialog_intro_save_msg));
        fragment.setTitle(activity.getString(R.string.ea_timetable_dialog_intro_save_title));
        fragment.setPositiveButton(activity.getString(R.string.ea_timetable_dialog_intro_btn_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.dismiss();
                if (saveListener != null) {
                    saveListener.onClick(v);
                }
            }
        });

        fragment.setNegativeButton(activity.getString(R.string.ea_timetable_dialog_intro_btn_no_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.dismiss();
                if (noSaveListener != null) {
                    noSaveListener.onClick(v);
                }
            }
        });
        FragmentManager fm = activity.getSupportFragmentManager();
        fragment.show(fm, null);
    }

    public static TimetableGuideDialog showTimetableStatGuideDialog(FragmentActivity activity) {
        // A plain Dialog with the FavoriteDialog style, shown directly rather than through the
        // FragmentManager. It is returned so the caller can dismiss it.
        TimetableGuideDialog mDialog = new TimetableGuideDialog(activity, R.style.FavoriteDialog);
        mDialog.show();
        return mDialog;
    }

    public static CommonDialogFragment showOpenEducationalServiceDialog(FragmentActivity activity,
                                                                        final View.OnClickListener listener) {
        // Unlike most helpers here, it returns the fragment so the caller can dismiss it from
        // code. It has one button and does not call setCancelable(false).
        final CommonDialogFragment fragment = new CommonDialogFragment();
        fragment.setTitle(activity.getString(R.string.ea_colleges_dialog_educational_service_update_title));
        fragment.setMessage(activity.getString(R.string.ea_colleges_dialog_educational_service_update_message));
        String positive = activity.getString(R.string.ea_colleges_dialog_educational_service_update_reboot);
        fragment.setPositiveButton(positive, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        FragmentManager fm = activity.getSupportFragmentManager();
        fragment.show(fm, null);
        return fragment;
    }

    public static CommonDialogFragment showOpenGpsTipsDialog(FragmentActivity activity,
                                                             final View.OnClickListener listener) {
        // GPS tips dialog. It is non-cancelable, and its one go-to-settings button dismisses and
        // then runs listener. The fragment is returned so the caller can also close it.
        final CommonDialogFragment dialogFragment = new CommonDialogFragment();
        dialogFragment.setTitle(activity.getString(R.string.ea_colleges_sys_perm_title));
        dialogFragment.setMessage(activity.getString(R.string.ea_colleges_open_gps_tips_message));
        String gosetting = activity.getString(R.string.ea_colleges_go_setting);
        dialogFragment.setPositiveButton(gosetting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFragment.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        dialogFragment.setCancelable(false);
        FragmentManager fm = activity.getSupportFragmentManager();
        dialogFragment.show(fm, null);
        return dialogFragment;
    }

    public static CommonDialogFragment showOpenCameraDialog(FragmentActivity activity,
                                                            final View.OnClickListener listener) {
        // Camera permission version of showOpenGpsTipsDialog. The title, button text and behavior
        // are the same; only the message resource differs.
        final CommonDialogFragment dialogFragment = new CommonDialogFragment();
        dialogFragment.setTitle(activity.getString(R.string.ea_colleges_sys_perm_title));
        dialogFragment.setMessage(activity.getString(R.string.ea_colleges_dialog_open_camera_message));
        String gosetting = activity.getString(R.string.ea_colleges_go_setting);
        dialogFragment.setPositiveButton(gosetting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFragment.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        dialogFragment.setCancelable(false);
        FragmentManager fm = activity.getSupportFragmentManager();
        dialogFragment.show(fm, null);
        return dialogFragment;
    }
}
