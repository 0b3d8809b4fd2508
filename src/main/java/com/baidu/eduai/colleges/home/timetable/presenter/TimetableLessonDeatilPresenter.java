/*
 * Drives the lesson detail screen by loading the lesson detail and the face-registration flag,
 * turning the lesson's appraisals into labels for the view, and deciding whether sign-in or test
 * actions may start. The four check methods that branch on roles each request the lesson detail
 * again by mLessonInfo.lessonId. On a usable response they first push the fresh detail to the view
 * with the refresh flag set, then branch on role (1 is the teacher) and on the sign or exam
 * status. mAppRaiseList holds the appraisals from the last load, and addAppraise updates it in
 * place after the repository reports success.
 */
package com.baidu.eduai.colleges.home.timetable.presenter;

import android.content.Context;

import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.home.model.LessonPageDetail;
import com.baidu.eduai.colleges.home.model.ScheduleLessonInfo;
import com.baidu.eduai.colleges.home.model.SettingSubjectAppraiseRspInfo;
import com.baidu.eduai.colleges.home.model.SubjectAppraiseInfo;
import com.baidu.eduai.colleges.home.timetable.TimetableLessonDeatilContract;
import com.baidu.eduai.colleges.home.timetable.layout.TimetableLableLayout;
import com.baidu.eduai.colleges.home.timetable.utils.TimetableUtils;
import com.baidu.eduai.colleges.home.university.data.UniversityDataRepository;
import com.baidu.eduai.colleges.util.ShowToastUtil;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 课详情页业务
 */

public class TimetableLessonDeatilPresenter implements TimetableLessonDeatilContract.Presenter {

    private final TimetableLessonDeatilContract.View mView;
    private final Context mContext;
    /**
     * Last loaded lesson detail, written only by onSuccess; the check methods pass fresh detail to
     * the view but do not replace this field.
     */
    private LessonPageDetail mData;

    /**
     * Supplies lessonId for every detail request and teacherSubjectId for appraisals.
     */
    private ScheduleLessonInfo mLessonInfo;
    /**
     * The same list object as the last loaded detail's appraises; addAppraise changes its entries
     * and rebuilds the labels from it.
     */
    private List<SubjectAppraiseInfo> mAppRaiseList;

    //是否已经人脸注册
    private boolean mFaceIsReg = false;

    public TimetableLessonDeatilPresenter(Context context, TimetableLessonDeatilContract.View view, ScheduleLessonInfo lesson) {
        mContext = context;
        mView = view;
        mLessonInfo = lesson;
    }

    @Override
    public void start() {
        loadData(false);
    }

    /**
     * isRefreshStatus is false from start and true from refresh, and it is passed unchanged to the
     * view's success or failure callback. Two independent requests are started with nothing
     * ordering their completion, so faceIsReg can still return the default or an older value after
     * the detail arrives.
     */
    private void loadData(final boolean isRefreshStatus) {
        UniversityDataRepository.getInstance().getLessonPageDetail(mLessonInfo.lessonId + "", new ILoadDataCallback<DataResponseInfo<LessonPageDetail>>() {
            @Override
            public void onLoadedSuccess(DataResponseInfo<LessonPageDetail> data) {
                onSuccess(data.data, isRefreshStatus);
            }

            @Override
            public void onLoadedFailed(DataResponseInfo<LessonPageDetail> data) {
                mView.onLoadFailed(isRefreshStatus);
            }
        });

        UniversityDataRepository.getInstance().faceRegStatus(new ILoadDataCallback<Object>() {
            @Override
            public void onLoadedSuccess(Object data) {
                // A success whose payload is not a Boolean keeps the previous flag, while a
                // failure resets it to false.
                if (data instanceof Boolean) {
                    onfaceRegStatus((Boolean)data);
                }
            }

            @Override
            public void onLoadedFailed(Object data) {
                onfaceRegStatus(false);
            }
        });
    }

    private void onfaceRegStatus(boolean faceReg) {
        mFaceIsReg = faceReg;
    }

    @Override
    public boolean faceIsReg() {
        return mFaceIsReg;
    }

    @Override
    public void checkStatus(final ILoadDataCallback<DataResponseInfo<LessonPageDetail>> callback) {
        // Hands the caller's callback straight to the repository, so this request updates neither
        // mData nor the view.
        UniversityDataRepository.getInstance().getLessonPageDetail(mLessonInfo.lessonId + "", callback);
    }

    private void onSuccess(LessonPageDetail data, boolean isRefreshStatus) {
        mData = data;
        // The view receives the detail before the labels are rebuilt from data.appraises.
        mView.onLoadedSuccess(data, isRefreshStatus);
        fillAppraises(data.appraises);
    }

    private void fillAppraises(List<SubjectAppraiseInfo> appraises) {
        mAppRaiseList = appraises;
        ArrayList<TimetableLableLayout.Lable> lables = new ArrayList<>();
        // Each label keeps the appraisal's id and user-appraised flag and shows labelText followed
        // by the formatted approveCnt. The whole label list is rebuilt in list order on every
        // call.
        for (SubjectAppraiseInfo appraiseInfo : appraises) {
            TimetableLableLayout.Lable lable = new TimetableLableLayout.Lable(appraiseInfo.labelId,
                    appraiseInfo.labelText + TimetableUtils.formAppraiseCount(appraiseInfo.approveCnt),
                    appraiseInfo.curUserAppraised);
            lables.add(lable);
        }
        mView.setAppraises(lables);
    }

    @Override
    public void addAppraise(final String appraiseId) {
        UniversityDataRepository.getInstance().appraiseTeacherSubject(mLessonInfo.teacherSubjectId,
                appraiseId,
                new ILoadDataCallback<SettingSubjectAppraiseRspInfo>() {
            @Override
            public void onLoadedSuccess(SettingSubjectAppraiseRspInfo data) {
                //更新本地评价显示
                if (mAppRaiseList != null) {
                    for (SubjectAppraiseInfo aInfo : mAppRaiseList) {
                        // Matches by reference or by equals, so an id with the same text held in a
                        // different String object still matches; only the first match is updated.
                        if (aInfo.labelId == appraiseId
                                || (appraiseId != null && appraiseId.equals(aInfo.labelId))) {
                            // The local entry is updated without a reload: approveCnt goes up by
                            // one and curUserAppraised becomes 1, then the labels are rebuilt.
                            aInfo.approveCnt++;
                            aInfo.curUserAppraised = 1;
                            break;
                        }
                    }
                    fillAppraises(mAppRaiseList);
                }
            }

            @Override
            public void onLoadedFailed(SettingSubjectAppraiseRspInfo data) {

            }
        });
    }

    @Override
    public void checkStudentSignStatus() {
        UniversityDataRepository.getInstance().getLessonPageDetail(mLessonInfo.lessonId + "",
                new ILoadDataCallback<DataResponseInfo<LessonPageDetail>>() {
                    @Override
                    public void onLoadedSuccess(DataResponseInfo<LessonPageDetail> data) {
                        // A missing detail or sign status is handled the same way as a sign-in
                        // that has not started.
                        if (data.data != null && data.data.signStatus != null) {
                            LessonPageDetail.SignStatus newSignStatus = data.data.signStatus;
                            // The view is refreshed first for any role, and a teacher stops there.
                            // For other roles, status 0 and status 2 each show a toast, status 1
                            // opens face sign-in, and any other status does nothing.
                            mView.onLoadedSuccess(data.data, true);
                            // 学生（role 1 为老师）
                            if (data.data.role != 1) {
                                if (newSignStatus.status == 0) {//老师没有开始签到
                                    showNoSignToast();
                                } else if (newSignStatus.status == 2) {//已经签过到了
                                    ShowToastUtil.showToast(mContext,
                                            mContext.getString(R.string.ea_timetable_tips_sign_already),
                                            ShowToastUtil.ToastType.TOAST_TYPE_RIGHT);
                                } else if (newSignStatus.status == 1) {
                                    mView.startStudentFaceSignIn(newSignStatus);
                                }
                            }
                        } else {
                            showNoSignToast();
                        }
                    }

                    @Override
                    public void onLoadedFailed(DataResponseInfo<LessonPageDetail> data) {
                        showNoSignToast();
                    }
                });
    }

    @Override
    public void checkStudentTestStatus() {
        UniversityDataRepository.getInstance().getLessonPageDetail(mLessonInfo.lessonId + "",
                new ILoadDataCallback<DataResponseInfo<LessonPageDetail>>() {
                    @Override
                    public void onLoadedSuccess(DataResponseInfo<LessonPageDetail> data) {
                        if (data.data != null && data.data.examStatus != null) {
                            LessonPageDetail.ExamStatus examStatus = data.data.examStatus;
                            // The view is refreshed first, and a teacher stops there. For other
                            // roles, an available paper opens the test by examId unless it is
                            // already finished, which shows a toast instead. No paper, no detail
                            // or a failed request all show the no-test toast.
                            mView.onLoadedSuccess(data.data, true);
                            //不是老师（role 1 为老师）
                            if (data.data.role != 1) {
                                if (examStatus.isExistsAvailableQPaper) {
                                    //检查学生考试是否做完
                                    if (!examStatus.studentFinishQpaper) {
                                        mView.startStudentTestPage(examStatus.examId);
                                    } else {
                                        ShowToastUtil.showToast(mContext,
                                                mContext.getString(R.string.ea_timetable_tips_test_finish),
                                                ShowToastUtil.ToastType.TOAST_TYPE_RIGHT);
                                    }
                                } else {//老师没有布置测试
                                    showNoTestToast();
                                }
                            }
                        } else {
                            showNoTestToast();
                        }
                    }

                    @Override
                    public void onLoadedFailed(DataResponseInfo<LessonPageDetail> data) {
                        showNoTestToast();
                    }
                });
    }

    @Override
    public void checkTeacherSignStatus() {
        UniversityDataRepository.getInstance().getLessonPageDetail(mLessonInfo.lessonId + "",
                new ILoadDataCallback<DataResponseInfo<LessonPageDetail>>() {
                    @Override
                    public void onLoadedSuccess(DataResponseInfo<LessonPageDetail> data) {
                        if (data.data != null && data.data.signStatus != null) {
                            LessonPageDetail.SignStatus signStatus = data.data.signStatus;
                            // The view is refreshed first; only role 1 then goes through the
                            // status checks below.
                            mView.onLoadedSuccess(data.data, true);
                            //老师
                            if (data.data.role == 1) {
                                // Status 2 and status 0 each show a reminder toast and block
                                // creation; any other status opens sign-in creation.
                                if (signStatus.status == 2) {
                                    ShowToastUtil.showToast(mContext,
                                            mContext.getString(R.string.ea_timetable_tips_last_sign_no_finish),
                                            ShowToastUtil.ToastType.TOAST_TYPE_REMIND);
                                } else if (signStatus.status == 0) {
                                    ShowToastUtil.showToast(mContext,
                                            mContext.getString(R.string.ea_timetable_tips_start_sign_only_today),
                                            ShowToastUtil.ToastType.TOAST_TYPE_REMIND);
                                } else {
                                    mView.startTeacherCreateSignIn();
                                }
                            }
                        } else {
                            // Unlike the student check, a missing detail or sign status does not
                            // block, and creation opens directly.
                            mView.startTeacherCreateSignIn();
                        }
                    }

                    @Override
                    public void onLoadedFailed(DataResponseInfo<LessonPageDetail> data) {
                        // Error 4222 is the only failure that blocks creation, showing the
                        // no-student toast; any other failure, including a null response, still
                        // opens creation.
                        if (data != null && data.error == 4222) {
                            showNoStudentToast();
                        } else {
                            mView.startTeacherCreateSignIn();
                        }
                    }
                });
    }

    @Override
    public void checkTeacherTestStatus(final long lessonStartTime) {
        UniversityDataRepository.getInstance().getLessonPageDetail(mLessonInfo.lessonId + "",
                new ILoadDataCallback<DataResponseInfo<LessonPageDetail>>() {
                    @Override
                    public void onLoadedSuccess(DataResponseInfo<LessonPageDetail> data) {
                        if (data.data != null && data.data.examStatus != null) {
                            LessonPageDetail.ExamStatus examStatus = data.data.examStatus;
                            mView.onLoadedSuccess(data.data, true);
                            //是老师
                            if (data.data.role == 1) {
                                // An existing paper blocks a new test with a reminder. Otherwise
                                // the server's curTimeSeconds and lessonStartTime must fall on the
                                // same day according to TimetableUtils.isSameDay before creation
                                // opens.
                                if (examStatus.isExistsAvailableQPaper) {
                                    ShowToastUtil.showToast(mContext,
                                            mContext.getString(R.string.ea_timetable_tips_last_test_no_finish),
                                            ShowToastUtil.ToastType.TOAST_TYPE_REMIND);
                                } else {
                                    if (!TimetableUtils.isSameDay(data.data.curTimeSeconds, lessonStartTime)) {
                                        ShowToastUtil.showToast(mContext, mContext.getString(R.string.ea_timetable_tips_start_test_only_today),
                                                ShowToastUtil.ToastType.TOAST_TYPE_REMIND);
                                    } else {
                                        mView.startTeacherCreateTest();
                                    }
                                }
                            }
                        } else {
                            // A missing detail or exam status opens test creation without the
                            // same-day check.
                            mView.startTeacherCreateTest();
                        }
                    }

                    @Override
                    public void onLoadedFailed(DataResponseInfo<LessonPageDetail> data) {
                        // As in the sign check, only error 4222 blocks, with the no-student toast;
                        // every other failure opens test creation.
                        if (data != null && data.error == 4222) {
                            showNoStudentToast();
                        } else {
                            mView.startTeacherCreateTest();
                        }
                    }
                });
    }

    private void showNoSignToast() {
        ShowToastUtil.showToast(mContext, mContext.getString(R.string.ea_timetable_tips_teacher_not_start_sign),
                ShowToastUtil.ToastType.TOAST_TYPE_REMIND);
    }

    private void showNoStudentToast() {
        ShowToastUtil.showToast(mContext, mContext.getString(R.string.ea_timetable_tips_teacher_no_student),
                ShowToastUtil.ToastType.TOAST_TYPE_REMIND);
    }

    private void showNoTestToast() {
        ShowToastUtil.showToast(mContext, mContext.getString(R.string.ea_timetable_tips_teacher_not_start_test),
                ShowToastUtil.ToastType.TOAST_TYPE_REMIND);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void refresh() {
        // Repeats both requests made by start, passing isRefreshStatus as true through to the
        // view's callbacks.
        loadData(true);
    }

}
