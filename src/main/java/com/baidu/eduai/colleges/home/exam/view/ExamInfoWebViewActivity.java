/*
 * Hosts an exam paper in a WebView and turns the page's bridge callbacks into native dialogs and
 * navigation. The exam info is read from the intent in onStart and sent to the page by script
 * after every page load; later scripts submit, restart, continue or sync time. Flags record
 * whether answering has started, whether submission succeeded, and whether a timeout arrived and
 * its dialog appeared. A timeout is held until the activity is resumed. Most dialogs and the
 * guarded back behaviour apply only when the paper type is a student exam, and most endings return
 * to the lesson detail page.
 */
package com.baidu.eduai.colleges.home.exam.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.baidu.eduai.colleges.constant.UrlConstant;
import com.baidu.eduai.colleges.home.model.ExamIntentInfo;
import com.baidu.eduai.colleges.home.timetable.view.TimetableLessonDetailActivity;
import com.baidu.eduai.colleges.home.university.data.UniversityDataRepository;
import com.baidu.eduai.colleges.sdk.jsbridge.NativiToJS;
import com.baidu.eduai.colleges.sdk.jsbridge.ThirdWebViewActivity;
import com.baidu.eduai.colleges.sdk.jsbridge.na.IExamWebCallBack;
import com.baidu.eduai.classroom.util.CookieUtil;
import com.baidu.eduai.colleges.util.ShowDialogUtil;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.app.ActivityLifecycleManager;

/**
 * 试卷信息Webview页面
 */
public class ExamInfoWebViewActivity extends ThirdWebViewActivity implements IExamWebCallBack, ActivityLifecycleManager.AppStateListener {
    public static final String INTENT_KEY_EXAM_INFO = "exam_info";
    public static final String TEST_EXAM_URL = UrlConstant.TEST_EXAM_URL + "/wap/MeasurementContent";
    public static final String TEST_PREVIEW_EXAM_URL = UrlConstant.TEST_EXAM_URL + "/wap/DetailPage";
    private UniversityDataRepository mDataRepository;
    private View mTopPlaceHolderView;
    /**
     * Set by onStartAnswerClick. Together with isSubmitExamSuccess it decides whether back leaves
     * at once or asks to quit.
     */
    private boolean isExamStarted;
    private boolean isSubmitExamSuccess;

    /**
     * Once true, submit results show no dialog of their own, and the timeout dialog is shown now
     * or on the next resume.
     */
    private boolean mHasTimeOut;
    private boolean mHasTimeOutDialogShow;
    /**
     * Read by onTimeOut to decide whether to show the dialog at once or wait for onResume.
     */
    private boolean mIsActive;
    private ExamIntentInfo mExamIntentInfo;

    /**
     * Text extras are added only when non-empty, so the base activity sees them as absent rather
     * than blank. NEW_TASK lets callers start it from a non-activity context. The "exam_info"
     * literal matches INTENT_KEY_EXAM_INFO.
     */
    public static void startSelf(Context context, String url, String js, String titleString, ExamIntentInfo examIntentInfo, boolean hiddenTitleBar, String titleColor) {
        Intent intent = new Intent(context, ExamInfoWebViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        if (!TextUtils.isEmpty(js)) {
            intent.putExtra("js", js);
        }

        if (!TextUtils.isEmpty(titleString)) {
            intent.putExtra("title", titleString);
        }

        if (!TextUtils.isEmpty(titleColor)) {
            intent.putExtra("titleColor", titleColor);
        }

        intent.putExtra("exam_info", examIntentInfo);
        intent.putExtra("hiddenTitleBar", hiddenTitleBar);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for app foreground/background changes; removed in onDestroy so the singleton
        // holds no listener after the activity is gone.
        ActivityLifecycleManager.getInstance().addAppStateListener(this);
        // Keeps the screen on for the whole exam.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mWebViewFragment.onSetExamWebCallBack(this);
        // Read in onStart, so the info is available before onUrlPageFinished posts it and before
        // isStudentExamType is checked.
        mExamIntentInfo = (ExamIntentInfo) getIntent().getSerializableExtra(INTENT_KEY_EXAM_INFO);
    }

    @Override
    protected void onUrlPageStart(String url) {
        super.onUrlPageStart(url);
    }

    @Override
    public void onUrlPageFinished(String url) {
        super.onUrlPageFinished(url);
        // Runs after every finished load, so the page receives the exam info again after each
        // navigation or reload.
        mWebViewFragment.evaluateJavascript(NativiToJS.createReceiveId(mExamIntentInfo), null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsActive = true;
        // Shows a timeout that arrived while the activity was not active. The shown flag keeps it
        // to one dialog.
        if (mHasTimeOut && !mHasTimeOutDialogShow) {
            showTimeOutDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsActive = false;
        ActivityLifecycleManager.getInstance().removeAppStateListener(this);
        // Cookies are cleared when the page closes.
        CookieUtil.removeCookie(this);
    }

    private void compatStatusBar() {
        if (Build.VERSION.SDK_INT < 21) {
            mTopPlaceHolderView.setVisibility(View.GONE);
        } else {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //设置状态栏黑色字体
                option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            //android6.0以後可以對状态栏文字颜色和图标进行修改
            if (Build.VERSION.SDK_INT < 23) {
                mTopPlaceHolderView.setBackground(new ColorDrawable(0x32000000));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed here and routed to onBackPressed, so the quit rules apply to the
        // hardware key; other keys keep default handling.
        boolean consumed = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.title_left_lv) {
            onBackPressed();
        }
    }

    @Override
    public void submitSuccess(int status) {
        // The success flag is recorded before the timeout check, so back can still exit directly
        // after a late success.
        isSubmitExamSuccess = (status == 0) ? true : false;

        if (mHasTimeOut) {
            return;
        }

        // Status picks the dialog: 0 success, 1 network failure with a retry that resubmits by
        // script, 2 timeout failure, 3 already submitted. Any other value shows nothing.
        if (status == 0) {
            ShowDialogUtil.showSubmitTestSuccessDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backToLessonDetailPage();
                }
            });
        } else if (status == 1) {
            ShowDialogUtil.showNetErrorSubmitFailureDialog(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            backToLessonDetailPage();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mWebViewFragment.evaluateJavascript(NativiToJS.createSubmitPaper(), null);
                        }
                    });
        } else if (status == 2) {
            ShowDialogUtil.showTimeOutSubmitFailureDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backToLessonDetailPage();
                }
            });
        } else if (status == 3) {
            ShowDialogUtil.showAlreadySubmitSuccessDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backToLessonDetailPage();
                }
            });
        }
    }

    @Override
    public void confirmSubmitExam() {
        // Only student exams get the confirm dialog; other paper types ignore the request.
        if (isStudentExamType()) {
            ShowDialogUtil.showConfirmSubmitingTestDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWebViewFragment.evaluateJavascript(NativiToJS.createSubmitPaper(), null);
                }
            });
        }
    }

    @Override
    public void onGetPreviousExamProgress(int finish, int total, long remainderTime) {
        if (isStudentExamType()) {
            // For example, finish 3 and total 10 give "3/10". The first listener restarts the exam
            // by script; the second continues answering.
            String progressTxt = finish + "/" + total;
            ShowDialogUtil.showContinueTestDialog(this, progressTxt, remainderTime, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWebViewFragment.evaluateJavascript(NativiToJS.createRestartExam(), null);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWebViewFragment.evaluateJavascript(NativiToJS.createContinueAnswer(), null);
                }
            });
        }
    }

    @Override
    public void onExamDueTimeUpdate(int remainderTime) {
        if (isStudentExamType() && ShowDialogUtil.isTestProgressDialogShowing()) {
            // Negative remaining time is shown as 0, e.g. -5 becomes 0. Nothing is updated unless
            // the progress dialog is open.
            ShowDialogUtil.updateTestProgressDialogRemainTime(remainderTime < 0 ? 0 : remainderTime);
        }
    }

    @Override
    public void onManualSubmitExam(int remainderTime) {
        if (isStudentExamType()){
            ShowDialogUtil.showQuitTestDialog(this, remainderTime + "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWebViewFragment.evaluateJavascript(NativiToJS.createSubmitPaper(), null);
                }
            });
        }
    }

    @Override
    public void onConfirmMyPaperClick() {
        // Only a teacher-preview paper opens the rule screen, passing the same ExamIntentInfo on.
        if (mExamIntentInfo.paperType == ExamIntentInfo.PaperType.PAPER_TYPE_TEACHER_PERVIEW.ordinal()) {
            ChooseExamRuleActivity.startSelf(this, mExamIntentInfo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStartAnswerClick() {
        isExamStarted = true;
    }

    @Override
    public void onLoadExamError() {
        mWebViewFragment.showNetError();
    }

    @Override
    public void onTimeOut() {
        // The timeout is recorded even while inactive; onResume shows the dialog later.
        mHasTimeOut = true;
        if (mIsActive && !mHasTimeOutDialogShow) {
            showTimeOutDialog();
        }
    }

    private void showTimeOutDialog() {
        ShowDialogUtil.showTimeOutDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToLessonDetailPage();
            }
        });

        // Set after showing, so neither onResume nor onTimeOut opens a second one.
        mHasTimeOutDialogShow = true;
    }

    @Override
    public void onBackPressed() {
        // Non-student papers close at once. A student closes directly before starting or after a
        // successful submit; otherwise confirming the quit dialog submits the paper by script.
        if (!isStudentExamType()) {
            finish();
        } else if (!isExamStarted || isSubmitExamSuccess) {
            finish();
        } else {
            ShowDialogUtil.showQuitTestDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWebViewFragment.evaluateJavascript(NativiToJS.createSubmitPaper(), null);
                }
            });
        }
    }

    @Override
    public void onStateChanged(int status) {
        if (isStudentExamType()) {
            // 1: app returned to the foreground
            if (status == 1 && isStudentExamType()) {
                mIsActive = true;
                // Asks the page to resync the remaining time with the exam info when the app comes
                // back.
                mWebViewFragment.evaluateJavascript(NativiToJS.createGainTime(mExamIntentInfo), null);
            }

            mIsActive = false;
        }
    }


    private boolean isStudentExamType() {
        // Null-safe; paperType is an int matched against the enum ordinal.
        if (mExamIntentInfo != null && mExamIntentInfo.paperType == ExamIntentInfo.PaperType.PAPER_TYPE_STUDENT_EXAM.ordinal()) {
            return true;
        }

        return false;
    }

    private void backToLessonDetailPage() {
        Intent intent = new Intent(this, TimetableLessonDetailActivity.class);
        // CLEAR_TOP finishes any activities above an existing lesson detail page, this one
        // included.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
