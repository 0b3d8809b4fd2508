/*
 * Drives a two-tab statistics screen, sign-in and test, in one of four ShowType modes.
 * setCourseInfo must run before start: it copies the mode, ids and initial tab from the
 * StatisticIntentInfo, and requestStatisticsInfo picks its repository calls from mShowType,
 * matching nothing while it is null. Each async callback stores its response, on success or
 * failure, in the shared StatisticModelInfo cache and notifies the view; successes also recompute
 * the progress bar for the selected tab. Tab clicks recompute hint and progress from the cache
 * without refetching, and onResignSuccess re-requests sign-in detail.
 */
package com.baidu.eduai.colleges.statistics.presenter;

import android.content.Context;
import android.content.Intent;

import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.home.model.StudentSigninDetailInfo;
import com.baidu.eduai.colleges.home.model.StudentTestStatisticInfo;
import com.baidu.eduai.colleges.home.model.TeacherLessonSigninListInfo;
import com.baidu.eduai.colleges.home.model.TeacherLessonTestStatisticListInfo;
import com.baidu.eduai.colleges.home.model.TeacherRemedySigninInfo;
import com.baidu.eduai.colleges.home.model.TeacherSigninDetailInfo;
import com.baidu.eduai.colleges.home.model.TeacherTestStatisticInfo;
import com.baidu.eduai.colleges.home.university.data.UniversityDataRepository;
import com.baidu.eduai.colleges.login.model.UserInfo;
import com.baidu.eduai.colleges.login.util.UserInfoUtil;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.colleges.statistics.StatisticsTabsPageContract;
import com.baidu.eduai.colleges.statistics.adapter.ShowType;
import com.baidu.eduai.colleges.statistics.model.StatisticIntentInfo;
import com.baidu.eduai.colleges.statistics.model.StatisticModelInfo;
import com.baidu.eduai.colleges.statistics.receiver.ResignInBroadcastReceiver;
import com.baidu.eduai.colleges.util.ShowToastUtil;
import com.baidu.eduai.colleges.util.StringParseUtil;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.app.BroadcastSender;

public class StatisticsTabsPagePresenter implements StatisticsTabsPageContract.Presenter,
                                                    ResignInBroadcastReceiver.IResignListener {

    /**
     * 展示的类型
     */
    private ShowType mShowType;

    /**
     * 对应接口中的courseId,课程的唯一标识
     */
    private String mCourse;

    /**
     * 只有在类型为SHOW_TYPE_TEACHER_TEST_DETAIL的情况下存在,对应接口中的examId
     */
    private String mExamId;

    /**
     * 对应接口中的signId
     */
    private String mSignId;

    /**
     * Read through UserInfoUtil.getTeacherId once at construction and sent with both the student
     * and the teacher sign-in detail requests.
     */
    private long mRoleID;

    /**
     * 是不是签到tab被选中
     */
    private boolean isSignInTabSelected;

    /**
     * Set by updateProgressHint's sibling updateShowTypeFlag: true for every mode except the two
     * per-lesson detail types, and handed to the view on each tab switch.
     */
    private boolean showAllTab;

    public Context mContext;

    public StatisticsTabsPageContract.View mViewController;

    /**
     * 负责数据请求
     */
    private UniversityDataRepository mDataRepository;

    /**
     * 缓存接口返回的数据
     */
    private StatisticModelInfo mStatisticModelInfo;

    /**
     * Registered in the constructor and released only in destroy, so destroy must be called to
     * unregister this presenter.
     */
    private ResignInBroadcastReceiver mBroaderCastReceiver;

    /**
     * Only builds the cache and receiver; nothing is requested until setCourseInfo and start run.
     */
    public StatisticsTabsPagePresenter(StatisticsTabsPageContract.View viewController, Context context) {
        mViewController = viewController;
        mContext = context;

        mDataRepository = UniversityDataRepository.getInstance();

        mStatisticModelInfo = new StatisticModelInfo();

        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        mRoleID = UserInfoUtil.getTeacherId(userInfo);

        mBroaderCastReceiver = new ResignInBroadcastReceiver(context);
        mBroaderCastReceiver.registerResignInListener(this);
    }


    @Override
    public void start() {
        requestStatisticsInfo();
        updateProgressHint();
    }

    @Override
    public void destroy() {
        mBroaderCastReceiver.unregisterResignInListener(this);
        mBroaderCastReceiver.removeSelf();
    }

    @Override
    public void setCourseInfo(StatisticIntentInfo intentInfo) {

        mShowType = intentInfo.getShowType();
        mCourse = intentInfo.getCourseId();
        mExamId = intentInfo.getExamId();
        isSignInTabSelected = intentInfo.isSignTabSelected();
        mSignId = intentInfo.getSignId();

        setDefaultTab();
    }

    /**
     * Student and teacher modes fire two independent requests, so the sign-in and test callbacks
     * may arrive in either order; each refreshes only its own part of the view and then the
     * progress for the selected tab.
     */
    @Override
    public void requestStatisticsInfo() {
        //根据类型请求相应的接口
        if (mShowType == ShowType.SHOW_TYPE_STUDENT) {
            requestStudentStatisticInfo();
        } else if (mShowType == ShowType.SHOW_TYPE_TEACHER) {
            requestTeacherStatisticInfo();
        } else if (mShowType == ShowType.SHOW_TYPE_TEACHER_SIGN_IN_DETAIL) {
            requestLessonSignInInfo();
        } else if (mShowType == ShowType.SHOW_TYPE_TEACHER_TEST_DETAIL) {
            requestLessonTestInfo();
        }
    }

    /**
     * 设置默认选中的tab,也就是刚进入页面时展示的tab
     */
    private void setDefaultTab() {
        // Both detail modes pass fixed flags to onSetInitTab, while student and teacher modes
        // forward the intent's sign-tab flag; isSignInTabSelected itself keeps the value the
        // intent gave in every mode.
        if (ShowType.SHOW_TYPE_TEACHER_TEST_DETAIL == mShowType) {
            mViewController.onSetInitTab(false,  false, true);
        } else if (ShowType.SHOW_TYPE_TEACHER_SIGN_IN_DETAIL == mShowType) {
            mViewController.onSetInitTab(true, true, false);
        } else {
            mViewController.onSetInitTab(isSignInTabSelected, false, false);
        }

        // showAllTab is set here, before any tab click passes it to the view; the progress value
        // and hint then read the new mShowType and tab flag.
        updateShowTypeFlag();
        updateProgressValue();
        updateProgressHint();
    }

    private void updateShowTypeFlag() {
        //只有在不是老师类型下课的情况下才展示各种tab页
        showAllTab = ShowType.SHOW_TYPE_TEACHER_TEST_DETAIL != mShowType
                && ShowType.SHOW_TYPE_TEACHER_SIGN_IN_DETAIL != mShowType;
    }

    /**
     * 请求学生模式下详情中各种数据
     */
    private void requestStudentStatisticInfo() {
        requestStudentSignInDetail();
        requestStudentTestList();
    }

    /**
     * 学生考试统计数据接口
     */
    private void requestStudentTestList() {
        // The course id string goes through StringParseUtil.parseLong; the failure branch still
        // stores its result, and updateProgressValue treats a null entry as 0.
        mDataRepository.getStudentTestList(StringParseUtil.parseLong(mCourse),
                new ILoadDataCallback<StudentTestStatisticInfo>() {
            @Override
            public void onLoadedSuccess(StudentTestStatisticInfo result) {
                mStatisticModelInfo.studentTestInfo = result;
                onGetTestInfoSuccess();
            }

            @Override
            public void onLoadedFailed(StudentTestStatisticInfo result) {
                mStatisticModelInfo.studentTestInfo = result;
                onGetTestInfoFailure();
            }
        });
    }

    /**
     * 学生签到详情数据
     */
    private void requestStudentSignInDetail() {
        // Unlike the test request, the sign-in detail request also sends mRoleID.
        mDataRepository.getStudentSigninDetail(StringParseUtil.parseLong(mCourse),
                mRoleID, new ILoadDataCallback<StudentSigninDetailInfo>() {
            @Override
            public void onLoadedSuccess(StudentSigninDetailInfo result) {
                mStatisticModelInfo.studentSigninInfo = result;
                onGetSignInInfoSuccess();
            }

            @Override
            public void onLoadedFailed(StudentSigninDetailInfo studentSigninDetailInfo) {
                mStatisticModelInfo.studentSigninInfo = studentSigninDetailInfo;
                onGetSignInInfoFailure();
            }
        });
    }

    /**
     * 请求老师模式下详情中各种数据
     */
    private void requestTeacherStatisticInfo() {
        requestTeacherSignInDetail();
        requestTeacherTestList();
    }

    /**
     * 老师请求考试统计数据
     */
    private void requestTeacherTestList() {
        // Same pattern as the student test request, writing teacherTestInfo instead.
        mDataRepository.getTeacherTestList(StringParseUtil.parseLong(mCourse),
                new ILoadDataCallback<TeacherTestStatisticInfo>() {
                    @Override
                    public void onLoadedSuccess(TeacherTestStatisticInfo result) {
                        mStatisticModelInfo.teacherTestInfo = result;
                        onGetTestInfoSuccess();
                    }

                    @Override
                    public void onLoadedFailed(TeacherTestStatisticInfo result) {
                        mStatisticModelInfo.teacherTestInfo = result;
                        onGetTestInfoFailure();
                    }
                });
    }

    /**
     * 老师签到统计数据接口
     */
    private void requestTeacherSignInDetail() {
        // Same pattern as the student sign-in request, writing teacherSigninInfo and sending
        // mRoleID.
        mDataRepository.teacherSigninDetail(StringParseUtil.parseLong(mCourse),
                mRoleID, new ILoadDataCallback<TeacherSigninDetailInfo>() {
            @Override
            public void onLoadedSuccess(TeacherSigninDetailInfo result) {
                mStatisticModelInfo.teacherSigninInfo = result;
                onGetSignInInfoSuccess();
            }

            @Override
            public void onLoadedFailed(TeacherSigninDetailInfo result) {
                mStatisticModelInfo.teacherSigninInfo = result;
                onGetSignInInfoFailure();
            }
        });
    }

    /**
     * 获取老师下某课签到情况
     */
    private void requestLessonSignInInfo() {
        // Keyed by the sign id rather than the course; fills lessonSigninListInfo, which drives
        // the signed/called text in updateProgressValue.
        mDataRepository.studentSigninList(StringParseUtil.parseLong(mSignId),
                new ILoadDataCallback<TeacherLessonSigninListInfo>() {
                    @Override
                    public void onLoadedSuccess(TeacherLessonSigninListInfo result) {
                        mStatisticModelInfo.lessonSigninListInfo = result;
                        onGetSignInInfoSuccess();
                    }

                    @Override
                    public void onLoadedFailed(TeacherLessonSigninListInfo result) {
                        mStatisticModelInfo.lessonSigninListInfo = result;
                        onGetSignInInfoFailure();
                    }
                });
    }

    /**
     * 获取老师某课的考试情况
     */
    private void requestLessonTestInfo() {
        // Keyed by the exam id; this mode's test progress uses bankCount, not questionCount, as
        // the denominator.
        mDataRepository.getTeacherLessonTestList(StringParseUtil.parseLong(mExamId),
                new ILoadDataCallback<TeacherLessonTestStatisticListInfo>() {
                    @Override
                    public void onLoadedSuccess(TeacherLessonTestStatisticListInfo result) {
                        mStatisticModelInfo.lessonTestListInfo = result;
                        onGetTestInfoSuccess();
                    }

                    @Override
                    public void onLoadedFailed(TeacherLessonTestStatisticListInfo result) {
                        mStatisticModelInfo.lessonTestListInfo = result;
                        onGetTestInfoFailure();
                    }
                });
    }

    /**
     * 获取签到数据成功,进行相应的UI数据刷新
     */
    private void onGetSignInInfoSuccess() {
        // The view receives the whole cache, not just the sign-in part, and progress is recomputed
        // even if the test tab is selected, in which case it reflects the cached test data.
        mViewController.onGetSignInStatisticInfoSuccess(mStatisticModelInfo);

        updateProgressValue();
    }

    /**
     * 获取签到数据失败
     */
    private void onGetSignInInfoFailure() {
        // No progress update on failure, so the bar keeps its previous value; the current tab flag
        // is passed along with the cache.
        mViewController.onGetSignInStatisticInfoFailure(isSignInTabSelected, mStatisticModelInfo);
    }

    /**
     * 获取考试数据成功
     */
    private void onGetTestInfoSuccess() {
        // As with sign-in, progress is recomputed for whichever tab is selected, not necessarily
        // the test tab.
        mViewController.onGetTestStatisticInfoSuccess(mStatisticModelInfo);

        updateProgressValue();
    }

    /**
     * 获取考试数据失败
     */
    private void onGetTestInfoFailure() {
        mViewController.onGetTestStatisticInfoFailure(isSignInTabSelected, mStatisticModelInfo);
    }

    /**
     * 当签到的tab被点击的时候调用
     */
    @Override
    public void onSignInTabClick() {
        //只有在从考试的Tab进行切换过来的除了进行切换之外,还要重新刷新数据
        if (!isSignInTabSelected) {
            // The flag must change before the hint and progress updates, since both read it to
            // pick the sign-in branch; clicks on the already selected tab do nothing.
            isSignInTabSelected = true;
            mViewController.onSignInTabSelected(showAllTab);
            updateProgressHint();
            updateProgressValue();
        }
    }

    /**
     * 根据选中的tab和showType更新"签到进度"/"考试进度"的提示
     */
    private void updateProgressHint() {
        // On the sign-in tab the hint depends on the mode, and SHOW_TYPE_TEACHER_TEST_DETAIL or a
        // null mode matches no branch and leaves an empty hint; on the test tab every mode shares
        // one hint.
        if (isSignInTabSelected) {
            String signHint = "";
            if (mShowType == ShowType.SHOW_TYPE_STUDENT) {
                signHint = mContext.getString(R.string.ea_colleges_statistic_student_sign_in_progress_text);
            } else if (mShowType == ShowType.SHOW_TYPE_TEACHER) {
                signHint = mContext.getString(R.string.ea_colleges_statistic_teacher_sign_in_progress_text);
            } else if (mShowType == ShowType.SHOW_TYPE_TEACHER_SIGN_IN_DETAIL) {
                signHint = mContext.getString(R.string.ea_colleges_statistic_lesson_sign_in_progress_text);
            }
            mViewController.onUpdateProgressHint(signHint);
        } else { //展示考试进度
            mViewController.onUpdateProgressHint(mContext.getString(R.string.ea_colleges_statistic_test_progress_text));
        }
    }


    /**
     * 根据showType的不同来进行进度值的赋值
     */
    private void updateProgressValue() {

        // SHOW_TYPE_TEACHER_SIGN_IN_DETAIL first gets a "0/0" placeholder; with the sign-in tab
        // selected and the list loaded it is overwritten below, otherwise, as on the test tab, it
        // stays.
        if (mShowType == ShowType.SHOW_TYPE_TEACHER_SIGN_IN_DETAIL) {
            mViewController.onUpdateProgressCustomValue("0/0");
        }

        // mStatisticModelInfo is assigned only in the constructor, so this check passes; rateCount
        // stays 0 whenever the needed response is missing, which resets the bar.
        if (mStatisticModelInfo != null) {
            int rateCount = 0;

            if (isSignInTabSelected) { //签到样式

                 if(mShowType == ShowType.SHOW_TYPE_TEACHER_SIGN_IN_DETAIL) {
                     if (mStatisticModelInfo.lessonSigninListInfo != null) {
                         // Example: signCount "7" and callCount "9" show "7/9" and give 7*100/9 =
                         // 77 after integer truncation.
                         mViewController.onUpdateProgressCustomValue(mStatisticModelInfo.lessonSigninListInfo.signCount + "/" +
                                mStatisticModelInfo.lessonSigninListInfo.callCount);
                         rateCount = parseRateFrom2String(mStatisticModelInfo.lessonSigninListInfo.signCount,
                                 mStatisticModelInfo.lessonSigninListInfo.callCount);
                     }
                 } else if (mShowType == ShowType.SHOW_TYPE_STUDENT) {
                     if (mStatisticModelInfo.studentSigninInfo != null) {
                         rateCount = parseRateFrom2String(mStatisticModelInfo.studentSigninInfo.signCount,
                                 mStatisticModelInfo.studentSigninInfo.callCount);
                     }
                 } else if (mShowType == ShowType.SHOW_TYPE_TEACHER) {
                     if (mStatisticModelInfo.teacherSigninInfo != null) {
                         rateCount = parseRateFrom2String(mStatisticModelInfo.teacherSigninInfo.signCount,
                                 mStatisticModelInfo.teacherSigninInfo.callCount);
                     }
                 }

            } else { //考试样式

                if (mShowType == ShowType.SHOW_TYPE_STUDENT) { //分别取不同类型下的数据,进行进度条赋值
                    if (mStatisticModelInfo.studentTestInfo != null && mStatisticModelInfo.studentTestInfo.statusInfo != null) {
                        rateCount = parseRateFrom2String(mStatisticModelInfo.studentTestInfo.statusInfo.correctCount,
                                mStatisticModelInfo.studentTestInfo.statusInfo.questionCount);
                    }
                } else if (mShowType == ShowType.SHOW_TYPE_TEACHER) {
                    if (mStatisticModelInfo.teacherTestInfo != null && mStatisticModelInfo.teacherTestInfo.statusInfo != null) {
                        rateCount = parseRateFrom2String(mStatisticModelInfo.teacherTestInfo.statusInfo.correctCount,
                                mStatisticModelInfo.teacherTestInfo.statusInfo.questionCount);
                    }
                } else if (mShowType == ShowType.SHOW_TYPE_TEACHER_TEST_DETAIL) {
                    // The per-lesson exam nests its counts one level deeper, under examStatus, and
                    // each level is null-checked before use.
                    if (mStatisticModelInfo.lessonTestListInfo != null && mStatisticModelInfo.lessonTestListInfo.statusInfo != null
                            && mStatisticModelInfo.lessonTestListInfo.statusInfo.examStatus != null) {

                        rateCount = parseRateFrom2String(mStatisticModelInfo.lessonTestListInfo.statusInfo.examStatus.correctCount,
                                mStatisticModelInfo.lessonTestListInfo.statusInfo.examStatus.bankCount);
                    }
                }


            }

            // Sent in every case, including 0 when data is missing or the mode has no branch for
            // the selected tab, such as SHOW_TYPE_TEACHER_TEST_DETAIL on the sign-in tab.
            mViewController.onUpdateProgressValue(rateCount);
        }
    }

    /**
     * Whole-number percentage of count over allCount, both parsed by StringParseUtil.parseInt.
     * Multiplying before dividing keeps precision: 3 of 8 gives 300/8 = 37. A zero denominator
     * yields 0 instead of an ArithmeticException. Nothing caps the result, so 12 of 10 gives 120,
     * and a count above 21474836 overflows int when multiplied by 100.
     */
    private int parseRateFrom2String(String count, String allCount) {
        int valueCount = StringParseUtil.parseInt(count);
        int valueAllCount = StringParseUtil.parseInt(allCount);

        return valueAllCount != 0 ? valueCount * 100 / valueAllCount : 0;
    }

    /**
     * 当考试的tab被点击的时候调用
     */
    @Override
    public void onTestTabClick() {
        //只有在从签到的Tab进行切换过来的除了进行切换之外,还要重新刷新数据
        if (isSignInTabSelected) {
            // Mirror of onSignInTabClick: the flag is cleared before hint and progress are
            // recomputed from cached data, with no new request.
            isSignInTabSelected = false;
            mViewController.onTestTabSelected(showAllTab);
            updateProgressHint();
            updateProgressValue();
        }
    }

    /**
     * 请求补签接口,成功后提示并发送补签成功的广播,失败时提示补签失败
     */
    @Override
    public void onRemedyClick(String studentName, String studentId, String signId) {
        // studentName only fills the success toast; the request uses studentId and signId. On
        // success the view update and the broadcast use the signId returned in the result rather
        // than the argument.
        mDataRepository.teacherSignin(studentId, signId, new ILoadDataCallback<TeacherRemedySigninInfo>() {
            @Override
            public void onLoadedSuccess(TeacherRemedySigninInfo result) {
                mViewController.onRemedySuccess(result.signId);

                String toastSuffix = mContext.getString(R.string.ea_colleges_dialog_remedy_success_toast_suffix);
                // toastSuffix is a format string from resources, and String.format substitutes
                // studentName into it.
                String formatToast = String.format(toastSuffix, studentName);

                ShowToastUtil.showToast(mContext, formatToast, ShowToastUtil.ToastType.TOAST_TYPE_RIGHT);

                // The broadcast goes out last, after the view and the toast have been updated.
                sendResinSuccessBroadCast(result.signId);
            }

            @Override
            public void onLoadedFailed(TeacherRemedySigninInfo result) {
                mViewController.onRemedyFailure();

                ShowToastUtil.showToast(mContext, "补签失败", ShowToastUtil.ToastType.TOAST_TYPE_WRONG);
            }
        });
    }

    private void sendResinSuccessBroadCast(String signId) {
        // Action com.baidu.eduai.action.resign_success with the sign id under extra key "signId",
        // sent through BroadcastSender.
        Intent intent = new Intent("com.baidu.eduai.action.resign_success");
        intent.putExtra("signId", signId);

        BroadcastSender.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public void onResignSuccess(String signId) {
        // Only student and teacher modes re-request sign-in detail, whose success then recomputes
        // the progress bar; the detail modes and the test data are not refetched.
        if (mShowType == ShowType.SHOW_TYPE_STUDENT) {
            requestStudentSignInDetail();
        } else if (mShowType == ShowType.SHOW_TYPE_TEACHER) {
            requestTeacherSignInDetail();
        }
    }

}
