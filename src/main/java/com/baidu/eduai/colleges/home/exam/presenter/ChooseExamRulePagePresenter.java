/*
 * Drives the exam settings screen: it keeps the chosen question order and time limit, reflects
 * each change back to the view, and starts the exam on the server once the user confirms. start
 * must run first to create the rule holder with its defaults, and setTestInfo must supply the exam
 * before confirmation, since both the dialog and the request read it. A successful start sets
 * isExamStarted, which changes what the back button does.
 */
package com.baidu.eduai.colleges.home.exam.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.home.exam.ChooseExamRulePageContract;
import com.baidu.eduai.colleges.home.model.ExamIntentInfo;
import com.baidu.eduai.colleges.home.model.ExamRuleInfo;
import com.baidu.eduai.colleges.home.university.data.UniversityDataRepository;
import com.baidu.eduai.colleges.util.ShowDialogUtil;
import com.baidu.eduai.colleges.util.ShowToastUtil;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

/**
 * 描述：
 *     测试设置
 */
public class ChooseExamRulePagePresenter implements ChooseExamRulePageContract.Presenter {

    /**
     * Order rule values; the chosen one is sent to the server as its decimal text, "0" or "1".
     */
    public static int ORDER_RULE_NORMAL = 0;
    public static int ORDER_RULE_RANDOM = 1;

    /**
     * Time limits in minutes; they are converted to seconds before being sent.
     */
    public static int DURATION_RULE_10 = 10;
    public static int DURATION_RULE_15 = 15;
    public static int DURATION_RULE_30 = 30;

    private ChooseExamRulePageContract.View mViewController;
    private Context mContext;
    private UniversityDataRepository mDataRepository;

    private ExamRuleInfo mExamRuleInfo;
    private ExamIntentInfo mExamIntentInfo;

    private boolean isExamStarted;

    public ChooseExamRulePagePresenter(ChooseExamRulePageContract.View view, Context context) {
        this.mViewController = view;
        this.mContext = context;
        this.mDataRepository = UniversityDataRepository.getInstance();
    }

    @Override
    public void start() {
        // 初始化两个选项的默认值
        mExamRuleInfo = new ExamRuleInfo();
        mExamRuleInfo.orderRule = ORDER_RULE_RANDOM;
        mExamRuleInfo.duration = DURATION_RULE_10;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void setTestInfo(ExamIntentInfo examIntentInfo) {
        this.mExamIntentInfo = examIntentInfo;
    }

    @Override
    public void onOrderSelected(int orderRule) {
        // Picking the same option again does nothing, so the view only hears about real changes;
        // any value other than ORDER_RULE_RANDOM counts as the normal order.
        if (mExamRuleInfo.orderRule != orderRule) {
            mExamRuleInfo.orderRule = orderRule;

            if (ORDER_RULE_RANDOM == orderRule) {
                this.mViewController.onRandomOrderSelected();
            } else {
                this.mViewController.onNormalOrderSelected();
            }
        }
    }

    @Override
    public void onSelectDuration(int duration) {
        if (mExamRuleInfo.duration != duration) {
            mExamRuleInfo.duration = duration;

            // Values other than 10 and 15 all fall through to the 30-minute callback, although the
            // stored duration keeps the value exactly as given.
            if (DURATION_RULE_10 == duration) {
                this.mViewController.onDuration10Selected();
            } else if (DURATION_RULE_15 == duration) {
                this.mViewController.onDuration15Selected();
            } else {
                this.mViewController.onDuration30Selected();
            }
        }
    }


    @Override
    public void onConfirmExamRuleClick() {
        // The context must be a FragmentActivity for the dialog, and the exam only starts when the
        // dialog's button is clicked.
        ShowDialogUtil.showInitiateTestDialog((FragmentActivity) mContext, mExamIntentInfo.testTitle,
                assembleTestOrderStr(), assembleTestDurationStr(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startExam();
                    }
                });
    }

    @Override
    public void onBackViewClick() {
        // Once an exam has started, going back takes the same success path as the success dialog's
        // button instead of just finishing the activity.
        if (isExamStarted) {
            mViewController.onSubmitPaperSuccess();
        } else {
            Activity activity = (Activity) mContext;
            activity.finish();
        }
    }

    private void startExam() {
        // The duration is sent in seconds as text: 15 minutes becomes "900".
        mDataRepository.startExam(mExamIntentInfo.teacherSubjectId, mExamIntentInfo.courseId,
                mExamIntentInfo.paperId, mExamIntentInfo.lessonsId, (mExamRuleInfo.orderRule + ""),
                (mExamRuleInfo.duration * 60 + ""), new ILoadDataCallback<DataResponseInfo<Integer>>() {
                    @Override
                    public void onLoadedSuccess(DataResponseInfo<Integer> data) {
                        isExamStarted = true;

                        ShowDialogUtil.showInitiateTestSuccessDialog((FragmentActivity) mContext, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mViewController.onSubmitPaperSuccess();
                            }
                        });
                    }

                    @Override
                    public void onLoadedFailed(DataResponseInfo<Integer> data) {
                        // A null response shows the generic server-error text; otherwise the
                        // server's own errmsg is shown as an error toast.
                        if (null == data) {
                            ShowToastUtil.showToast(mContext, mContext.getString(R.string.ea_colleges_server_error));
                        } else {
                            ShowToastUtil.showToast(mContext, data.errmsg, ShowToastUtil.ToastType.TOAST_TYPE_WRONG);
                        }
                    }
                });
    }

    private String assembleTestOrderStr() {
        return (ORDER_RULE_RANDOM == mExamRuleInfo.orderRule
                ? mContext.getString(R.string.ea_colleges_exam_order_rule_random)
                : mContext.getString(R.string.ea_colleges_exam_order_rule_normal));
    }

    private String assembleTestDurationStr() {
        // The prefix string is a format pattern that is given the duration in minutes.
        return String.format(mContext.getString(R.string.ea_colleges_exam_rule_duration_prefix), mExamRuleInfo.duration);
    }
}
