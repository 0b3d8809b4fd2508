/*
 * Renders one lesson's detail card (course info, a sign-in button, a test button and a foldable
 * appraisal label list) and forwards every user action to a host-supplied OnLessonDetailAction.
 * The host passes lesson data through setLessonInfo, and role, time and status through
 * updateTestAndSign, which resets both buttons and, only on the lesson's own day, starts
 * countdowns on a LessonDetailHandler. The handler calls back onSignCountdown and onTestCountdown
 * each tick, and once time runs out the status objects are cleared and the host is asked to
 * refresh. setLessonInfo must come before updateTestAndSign, because the same-day check and the
 * click handlers compare against the stored lesson start time.
 */
package com.baidu.eduai.colleges.home.timetable.layout;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.eduai.colleges.home.model.LessonPageDetail;
import com.baidu.eduai.colleges.home.model.ScheduleLessonInfo;
import com.baidu.eduai.colleges.home.timetable.utils.TimetableUtils;
import com.baidu.eduai.colleges.trace.EventTraceLog;
import com.baidu.eduai.colleges.util.ShowToastUtil;
import com.baidu.eduai.educloud_colleges.R;

import java.util.ArrayList;

/**
 * 日程课程详情listview中的listview内的布局，包含上半部分课程信息和下部的评论等列表
 */
public class TimetableLessonDetailLayout extends LinearLayout implements View.OnClickListener, LessonDetailHandler.OnCountdownListener {
    /**
     * Label group for appraisals; its selection callback turns a tap into an addAppraise request
     * for non-teacher roles.
     */
    private TimetableLableLayout mLableView;
    private View mSignContainerView;// 签到
    private View mTestContainerView;// 测试
    private View mAllTestView;
    private View mAllSigninView;
    /**
     * Fold/unfold arrow; its tag holds a Boolean that is true while the appraisal container counts
     * as folded.
     */
    private View mAppraiseMore;// 评价
    private View mAppraiseContainer;

    private TextView mTestTV;
    private TextView mSignTV;

    private TextView mCourseInfoTV;
    private TextView mCreditTV;
    private TextView mTeacherNameTV;
    private TextView mRoomTV;
    private TextView mDescTV;

    /**
     * Natural height of the appraisal container, captured on the first non-empty layout; zero
     * means the fold animation cannot be used.
     */
    private int mAppraiseLayoutHeight;

    /**
     * 1 means teacher and any other value means student; it drives texts, colours, enabled states
     * and which host action a click calls.
     */
    private int mRole;
    /**签到状态*/
    private LessonPageDetail.SignStatus mSignStatus;
    /**测试状态*/
    private LessonPageDetail.ExamStatus mExamStatus;
    /**
     * Time (seconds) given to the last updateTestAndSign, minus one; click handlers reuse it for
     * their same-day check, and countdown ticks do not advance it.
     */
    private long mCurTimeSeconds;
    /**
     * Lesson start in seconds, set by setLessonInfo; it stays 0 until then, so same-day checks
     * fail.
     */
    private long mLessonStartTime;

    /**
     * Posts countdown ticks back to this view through OnCountdownListener; its pending messages
     * are dropped on detach and on every status update.
     */
    private LessonDetailHandler mHandler = null;
    private OnLessonDetailAction mAction;

    public TimetableLessonDetailLayout(Context context) {
        super(context);
        initView();
    }

    public TimetableLessonDetailLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The handler is created before inflating so it exists before any status update can start
        // a countdown.
        mHandler = new LessonDetailHandler(this);
        inflate(getContext(), R.layout.ea_timetable_lesson_detail_layout, this);
        mLableView = (TimetableLableLayout) findViewById(R.id.ea_timetable_course_detail_lableview);
        mLableView.setLableTextView(R.layout.ea_timetable_lesson_detail_lable, R.id.ea_timetable_course_detail_lable_view);
        mLableView.setOnLableSelecteListener(new TimetableLableLayout.OnLableSelecteListener() {

            @Override
            public boolean onSelecte(TimetableLableLayout.Lable lable, boolean curSelectStatus) {
                // Teachers get no reaction to label taps. An unselected label sends addAppraise
                // with its id, and an already selected one only shows a toast. Either way the
                // current selection state is returned unchanged.
                if (mRole != 1) {
                    if (!curSelectStatus) {
                        if (mAction != null) {
                            mAction.addAppraise(lable.getId());
                        }
                    } else {
                        ShowToastUtil.showToast(getContext(), getResources().getString(R.string.ea_timetable_tips_appraise_already),
                            ShowToastUtil.ToastType.TOAST_TYPE_RIGHT);
                    }
                }
                return curSelectStatus;
            }
        });

        mAppraiseMore = findViewById(R.id.ea_timetable_course_detail_appraise_more);
        // Starts as folded, although the container itself stays visible until updateAppraises
        // hides it after its first layout.
        mAppraiseMore.setTag(true);

        mSignContainerView = findViewById(R.id.ea_timetable_lesson_sign_container);
        mTestContainerView = findViewById(R.id.ea_timetable_lesson_test_container);

        mTestTV = (TextView) findViewById(R.id.ea_timetable_lesson_test);
        mSignTV = (TextView) findViewById(R.id.ea_timetable_lesson_sign);
        mAllTestView = findViewById(R.id.ea_timetable_course_detail_all_test);
        mAllSigninView = findViewById(R.id.ea_timetable_course_detail_all_signin);
        mCourseInfoTV = (TextView)findViewById(R.id.ea_timetable_course_detail_info);
        mCreditTV = (TextView) findViewById(R.id.ea_timetable_course_detail_credit);
        mRoomTV = (TextView) findViewById(R.id.ea_timetable_course_detail_room);
        mTeacherNameTV = (TextView) findViewById(R.id.ea_timetable_course_detail_teacher_name);
        // Teacher and description containers are only wired as click targets, so they stay local
        // variables.
        View mTeacherContainer = findViewById(R.id.ea_timetable_course_detail_teacher_container);
        mDescTV = (TextView) findViewById(R.id.ea_timetable_course_detail_desc);
        View mDescContainer = findViewById(R.id.ea_timetable_course_detail_desc_container);
        mAppraiseContainer = findViewById(R.id.ea_timetable_course_detail_appraise_container);

        mSignContainerView.setOnClickListener(this);
        mTestContainerView.setOnClickListener(this);
        mAllTestView.setOnClickListener(this);
        mAllSigninView.setOnClickListener(this);
        mAppraiseMore.setOnClickListener(this);
        mTeacherContainer.setOnClickListener(this);
        mDescContainer.setOnClickListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops queued ticks so countdown callbacks do not keep updating or refreshing a view that
        // has left the window.
        mHandler.removeAllMessage();
    }

    /**
     * 更新测试和签到状态，传入的当前时间无效时使用设备时间
     *
     * @param role            用户角色 1：老师，其他 : 学生
     * @param curTimeSeconds  当前时间（秒），与课程开始时间不是同一天时不开启倒计时
     * @param examStatus      测试状态
     * @param signStatus      签到状态
     */
    public void updateTestAndSign(int role, long curTimeSeconds, LessonPageDetail.ExamStatus examStatus, LessonPageDetail.SignStatus signStatus) {
        // A zero or negative server time falls back to the device clock, in seconds.
        if (curTimeSeconds <= 0) {
            curTimeSeconds = System.currentTimeMillis() / 1000;
        }
        // One second is taken off the current time, which adds a second to each remaining
        // duration: end 1000 with current 940 becomes current 939 and 61 seconds left.
        curTimeSeconds--;
        mCurTimeSeconds = curTimeSeconds;
        mRole = role;
        mExamStatus = examStatus;
        mSignStatus = signStatus;
        // Old countdowns are cancelled and both buttons reset before new state is applied, so a
        // lesson on another day ends up showing only the reset buttons.
        mHandler.removeAllMessage();
        updateUIResetSignInTV();
        updateUIResetTestTV();
        if (!TimetableUtils.isSameDay(curTimeSeconds, mLessonStartTime)) {
            return;
        }
        updateTestState(curTimeSeconds);
        updateSigninState(curTimeSeconds);

    }

    /**
     * 更新签到状态,需要传入开始计时的当前时间
     *
     */
    private void updateSigninState(long curTimeSeconds) {
        // Teacher with status 2 shows the remaining time disabled and ticks while time remains;
        // every other teacher status shows the create-sign-in button.
        if (mRole == 1) {
            if(mSignStatus.status == 2) {
                long time = mSignStatus.endTime - curTimeSeconds;
                updateUISignInCountDown(time);
                if (time > 0){
                    mHandler.startSignInCountdown(time);
                }
            } else {
                updateUIResetSignInTV();
            }
        } else {
            // Student branch: status 1 with a sign id shows a live countdown, status 2 shows the
            // signed state while still ticking, and anything else resets.
            long duration = mSignStatus.endTime - curTimeSeconds;
            if (mSignStatus.status == 1 && mSignStatus.signId>0) {
                // 签到时间没结束，并且签到id存在，表示可以开始进行签到动作了
                updateUISignInCountDown(duration);
                if (duration > 0) {
                    mHandler.startSignInCountdown(duration);
                }
            } else if(mSignStatus.status == 2) {// 签到已结束
                updateUISignInFinish();
                // 剩余时间大于0时继续倒计时
                if(duration > 0) {
                    // The tick keeps running only so that its expiry reaches onSignCountdown,
                    // which clears the status and asks for a refresh; the signed label is not
                    // overwritten in the meantime.
                    mHandler.startSignInCountdown(duration);
                }
            } else {
                updateUIResetSignInTV();
            }
        }
    }

    /**
     * Signed state: disabled, grey text with the signed icon.
     */
    private void updateUISignInFinish() {
        mSignContainerView.setEnabled(false);
        mSignTV.setText(R.string.ea_timetable_detail_lesson_signed);
        Drawable icon_signin_finish = getResources().getDrawable(R.drawable.ea_timetable_course_detail_signed);
        // setCompoundDrawables needs explicit bounds, so the drawable is sized to its minimum
        // width and height.
        icon_signin_finish.setBounds(0, 0, icon_signin_finish.getMinimumWidth(), icon_signin_finish.getMinimumHeight());
        mSignTV.setCompoundDrawables(icon_signin_finish, null, null, null);
        mSignTV.setTextColor(getResources().getColor(R.color.ea_9eb1bc));
    }

    /**
     * Teachers see a disabled grey countdown and students an enabled white one; the icon is
     * removed so only the formatted time shows.
     */
    private void updateUISignInCountDown(long time) {
        if (mRole == 1) {
            mSignContainerView.setEnabled(false);
            mSignTV.setTextColor(getResources().getColor(R.color.ea_9eb1bc));
        } else {
            mSignContainerView.setEnabled(true);
            mSignTV.setTextColor(getResources().getColor(R.color.ea_ffffff));
        }
        mSignTV.setCompoundDrawables(null, null, null, null);
        mSignTV.setText(getResources().getString(R.string.ea_timetable_detail_lesson_signing, TimetableUtils.formatCountdown(time)));
    }

    @Override
    public void onSignCountdown(int time) {
        // 倒计时结束后，进行状态重置
         if (time < 0) {
            mSignStatus.signId = 0;
            mSignStatus.endTime = 0;
            if (mRole == 1) {
                mSignStatus.status = 1;
            } else {
                mSignStatus.status = 0;
            }
            updateUIResetSignInTV();
            if (mAction != null) {
                mAction.refreshData();
            }

        } else if(mRole == 1 || mSignStatus.status != 2){
            updateUISignInCountDown(time);
        }
    }
    /**恢复初始状态*/
    private void updateUIResetSignInTV() {
        // Default state: enabled, white text, sign-in icon, with a role-specific label.
        mSignContainerView.setEnabled(true);
        if (mRole == 1) {
            mSignTV.setText(R.string.ea_timetable_detail_lesson_create_sign_in);
        } else {
            mSignTV.setText(R.string.ea_timetable_detail_lesson_sign_in);
        }
        Drawable icon_signin = getResources().getDrawable(R.drawable.ea_timetable_course_detail_signin);
        icon_signin.setBounds(0, 0, icon_signin.getMinimumWidth(), icon_signin.getMinimumHeight());
        mSignTV.setCompoundDrawables(icon_signin, null, null, null);
        mSignTV.setTextColor(getResources().getColor(R.color.ea_ffffff));
    }

    /**
     * 更新测试界面
     * @param curTimeSeconds 开启倒计时时的当前时间
     */
    private void updateTestState(long curTimeSeconds) {
        // Without an available paper the test button is simply reset and no countdown starts.
        if (mExamStatus.isExistsAvailableQPaper) {
            long time = mExamStatus.endTime - curTimeSeconds;
            if(mRole == 1) {
                // The remaining seconds are cast to int for the formatter and handler callbacks;
                // values past the int range would wrap.
                updateUITestCountDown((int) time);
            } else if(mExamStatus.studentFinishQpaper){
                // A student who already finished sees the finished state, but the countdown below
                // still runs so expiry triggers a refresh.
                updateUITestFinish();
            } else {
                updateUITestCountDown((int) time);
            }
            if (time > 0) {
                mHandler.startTestCountdown(time);
            }
        } else {
            updateUIResetTestTV();
        }
    }

    @Override
    public void onTestCountdown(int time) {
        // Expiry clears the paper flag, end time and finish flag, resets the button and asks the
        // host to reload the status.
        if(time < 0) {
            mExamStatus.isExistsAvailableQPaper = false;
            mExamStatus.endTime = 0;
            mExamStatus.studentFinishQpaper = false;
            updateUIResetTestTV();
            if (mAction != null) {
                mAction.refreshData();
            }
        } else if(mRole == 1 || !mExamStatus.studentFinishQpaper){
            updateUITestCountDown(time);
        }
    }

    /**
     * Same role split as the sign-in countdown, but students get green text instead of white.
     */
    private void updateUITestCountDown(int time) {
        if (mRole == 1) {
            mTestContainerView.setEnabled(false);
            mTestTV.setTextColor(getResources().getColor(R.color.ea_9eb1bc));
        } else {
            mTestContainerView.setEnabled(true);
            mTestTV.setTextColor(getResources().getColor(R.color.ea_00bf80));
        }
        mTestTV.setCompoundDrawables(null, null, null, null);
        mTestTV.setText(getResources().getString(R.string.ea_timetable_detail_lesson_testing, TimetableUtils.formatCountdown(time)));
    }

    /**
     * Finished state: disabled, grey text, tested icon.
     */
    private void updateUITestFinish() {
        mTestContainerView.setEnabled(false);
        mTestTV.setText(R.string.ea_timetable_detail_lesson_test_finish);
        Drawable icon_test_finish = getResources().getDrawable(R.drawable.ea_timetable_course_detail_tested);
        icon_test_finish.setBounds(0, 0, icon_test_finish.getMinimumWidth(), icon_test_finish.getMinimumHeight());
        mTestTV.setCompoundDrawables(icon_test_finish, null, null, null);
        mTestTV.setTextColor(getResources().getColor(R.color.ea_9eb1bc));
    }

    /**
     * Default test state: enabled, green text, test icon, with create-test for teachers and
     * take-test otherwise.
     */
    private void updateUIResetTestTV() {
        mTestContainerView.setEnabled(true);
        if (mRole == 1) {
            mTestTV.setText(R.string.ea_timetable_detail_lesson_create_test);
        } else {
            mTestTV.setText(R.string.ea_timetable_detail_lesson_test);
        }
        Drawable icon_test = getResources().getDrawable(R.drawable.ea_timetable_course_detail_test);
        icon_test.setBounds(0, 0, icon_test.getMinimumWidth(), icon_test.getMinimumHeight());
        mTestTV.setCompoundDrawables(icon_test, null, null, null);
        mTestTV.setTextColor(getResources().getColor(R.color.ea_00bf80));
    }

    public void setLessonInfo(ScheduleLessonInfo lesson) {
        // Stored first because updateTestAndSign and both click handlers compare against it.
        mLessonStartTime = lesson.startTime;
        // Credit is truncated to an int, so 2.5 is shown as 2.
        int credit = (int) lesson.couseCredit;
        mCreditTV.setText(getContext().getString(R.string.ea_timetable_detail_credit, "" + credit));
        mRoomTV.setText(lesson.classRoomFullName);
        mTeacherNameTV.setText(lesson.teacherName);
        mCourseInfoTV.setText(TimetableUtils.getCourseInfo(lesson));
    }

    public void updateSubjectintro(String subjectintro) {
        // An empty or null intro leaves the previous text in place.
        if(!TextUtils.isEmpty(subjectintro)){
            mDescTV.setText(subjectintro);
        }
    }

    public void updateAppraises(ArrayList<TimetableLableLayout.Lable> appraises) {
        if(appraises != null && !appraises.isEmpty()) {
            // The one-time layout listener is only added while the label view is still empty;
            // labels added later do not re-measure the container.
            if(!mLableView.hasLable()) {
                mLableView.addOnLayoutChangeListener(new OnLayoutChangeListener() {

                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Acts only on a layout with positive height, then removes itself so the
                        // height is captured once.
                        if(top < bottom) {
                            mLableView.removeOnLayoutChangeListener(this);
                            // The expanded height is read before hiding, since a GONE container
                            // would report no size.
                            mAppraiseLayoutHeight = mAppraiseContainer.getHeight();
                            // Hiding is delayed 50 ms and the host remeasure 150 ms, so the height
                            // is taken from the visible layout and the list re-measures after the
                            // collapse.
                            mLableView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mAppraiseContainer.setVisibility(View.GONE);
                                }
                            }, 50);
                            mLableView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(mAction != null) {
                                        mAction.requestLayoutMeasure();
                                    }
                                }
                            }, 150);
                        }
                    }
                });
            }
            // Labels are handed to the label view even when the listener was not added.
            mLableView.setLables(appraises, false);

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ea_timetable_course_detail_teacher_container) {

            if(mAction != null) {
                mAction.onOpenTeacherPage();
            }

        } else if(v.getId() == R.id.ea_timetable_course_detail_desc_container) {

            if(mAction != null) {
                mAction.onModifySubjectIntro(mDescTV.getText().toString());
            }

        } else if(v.getId() == R.id.ea_timetable_course_detail_appraise_more) {
            // The tag is flipped before acting, so each tap alternates between expand and
            // collapse.
            boolean isFold = (boolean) mAppraiseMore.getTag();
            mAppraiseMore.setTag(!isFold);
            if (isFold) {
                mAppraiseContainer.setVisibility(View.VISIBLE);
                // With a known height the container grows from 0 to full height; without one it
                // just becomes visible and the arrow rotates by 180 degrees.
                if (mAppraiseLayoutHeight > 0) {
                    startFoldAnim(false, 0f, 1f);
                } else {
                    TimetableAnimUtils.rotationX(0f, 180f, mAppraiseMore, 400);
                    if(mAction != null) {
                        mAction.requestLayoutMeasure();
                    }
                }
            } else {
                // Collapse mirrors expand: animated shrink when the height is known, otherwise
                // instant GONE with a reverse arrow rotation.
                if (mAppraiseLayoutHeight > 0) {
                    startFoldAnim(true, 1f, 0f);
                } else {
                    mAppraiseContainer.setVisibility(View.GONE);
                    TimetableAnimUtils.rotationX(-180f, 0f, mAppraiseMore, 400);
                    if(mAction != null) {
                        mAction.requestLayoutMeasure();
                    }
                }
            }

        } else if(v.getId() == R.id.ea_timetable_course_detail_all_test) {

            if(mAction != null) {
                // Both statistics links pass whether the user is a teacher and whether the page is
                // for sign-ins rather than tests.
                mAction.startStatisticsPage(mRole == 1, false);
            }

        } else if(v.getId() == R.id.ea_timetable_course_detail_all_signin) {

            if(mAction != null) {
                mAction.startStatisticsPage(mRole == 1, true);
            }

        }else if (v.getId() == R.id.ea_timetable_lesson_sign_container) {
            signInClick();
        } else if (v.getId() == R.id.ea_timetable_lesson_test_container) {
            testClick();
        }
    }

    private void signInClick() {
        // The click is logged before any checks, so rejected taps are counted too.
        statSignIn();
        // Only the lesson's own day allows sign-in; otherwise teachers are told sign-in starts
        // only today and students that the teacher has not started one.
        if (!TimetableUtils.isSameDay(mCurTimeSeconds, mLessonStartTime)) {
            if (mRole == 1) {
                ShowToastUtil.showToast(getContext(), getResources().getString(R.string.ea_timetable_tips_start_sign_only_today), ShowToastUtil.ToastType.TOAST_TYPE_REMIND);
            } else {
                ShowToastUtil.showToast(getContext(), getResources().getString(R.string.ea_timetable_tips_teacher_not_start_sign), ShowToastUtil.ToastType.TOAST_TYPE_REMIND);
            }
            return;
        } else if (mRole == 1) {
            // A teacher at status 0 gets the same only-today toast, and status 1 opens teacher
            // sign-in; status 2, while counting down, does nothing.
            if (mSignStatus.status == 0) {
                ShowToastUtil.showToast(getContext(), getResources().getString(R.string.ea_timetable_tips_start_sign_only_today), ShowToastUtil.ToastType.TOAST_TYPE_REMIND);
            } else if(mSignStatus.status == 1 && mAction != null){
                mAction.startTeacherSignIn();
            }
        } else {
            // 学生角色
             if (mSignStatus.status == 1) {
                // A student can only join a running sign-in (status 1) that has a positive sign
                // id; without one a plain toast is shown.
                if (mSignStatus.signId > 0){

                    if (mAction != null) {
                            mAction.startStudentSignIn(false, mSignStatus);
                    }

                } else {
                    ShowToastUtil.showToast(getContext(), "缺少签到id");
                }
            } else if(mSignStatus.status == 0 && mAction != null){
                // 学生角色，当前没有进行中的签到
                mAction.startStudentSignIn(true, mSignStatus);
            }
        }
    }

    private void statSignIn() {
        if (mRole == 1) {
            EventTraceLog.onTeacherStartSignInClick();
        } else {
            EventTraceLog.onStudentStartSignInClick();
        }
    }

    private void statTest() {
        if (mRole == 1) {
            EventTraceLog.onTeacherCrateTestClick();
        } else {
            EventTraceLog.onStudentStartTestClick();
        }
    }

    private void testClick() {
        statTest();

        // Same day rule as sign-in, with the test-specific messages.
        if (!TimetableUtils.isSameDay(mCurTimeSeconds, mLessonStartTime)) {
            if (mRole == 1) {
                ShowToastUtil.showToast(getContext(), getResources().getString(R.string.ea_timetable_tips_start_test_only_today), ShowToastUtil.ToastType.TOAST_TYPE_REMIND);
            } else {
                ShowToastUtil.showToast(getContext(), getResources().getString(R.string.ea_timetable_tips_teacher_not_start_test), ShowToastUtil.ToastType.TOAST_TYPE_REMIND);
            }
            return;
        }

        if (mRole == 1) {
            // A teacher can create a test only while no paper is available; taps during a running
            // test do nothing.
            if(!mExamStatus.isExistsAvailableQPaper){
                if (TimetableUtils.isSameDay(mCurTimeSeconds, mLessonStartTime)) {
                    if (mAction != null) {
                        mAction.startTeacherCreateTest();
                    }
                } else {
                    ShowToastUtil.showToast(getContext(), getResources().getString(R.string.ea_timetable_tips_start_test_only_today), ShowToastUtil.ToastType.TOAST_TYPE_REMIND);
                }
            }
        } else {
            if (mExamStatus.isExistsAvailableQPaper) {
                // A student can open an existing paper only with a positive exam id and only
                // before finishing it.
                if (mExamStatus.examId > 0) {
                    if(!mExamStatus.studentFinishQpaper && mAction != null){
                        mAction.startStudentTest(false, mExamStatus.examId);
                    }
                } else {
                    ShowToastUtil.showToast(getContext(), "缺少测验id");
                }
            } else if(mAction != null){
                // Without an available paper the student starts a new test, passing whatever exam
                // id is stored.
                mAction.startStudentTest(true, mExamStatus.examId);
            }
        }
    }

    /**
     * Drives the appraisal container's height from the animated fraction over 350 ms, with form
     * and to as start and end fractions.
     */
    private void startFoldAnim(final boolean hide, float form, float to) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mAppraiseContainer, mAppraiseContainer.getClass().getName(), form, to).setDuration(350);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float av = (float) animation.getAnimatedValue();
                ViewGroup.LayoutParams lp = mAppraiseContainer.getLayoutParams();
                // Height scales with the fraction, and the arrow turns in step: with a captured
                // height of 400 px, a value of 0.5 gives 200 px and 90 degrees.
                lp.height = (int) (mAppraiseLayoutHeight * av);
                mAppraiseContainer.setLayoutParams(lp);
                mAppraiseMore.setRotationX(av * 180f);
                // Only a collapse hides the view, and only when the fraction reaches 0, leaving it
                // at zero height until then.
                if (hide && av <= 0) {
                    mAppraiseContainer.setVisibility(View.GONE);
                }
                if(mAction != null) {
                    // The host is asked to remeasure on every frame so the surrounding list
                    // follows the changing height.
                    mAction.requestLayoutMeasure();
                }
            }
        });
        anim.start();
    }

     public void setOnLessonDetailAction(OnLessonDetailAction action) {
        // May stay null; every call site checks it, so actions are silently dropped without a
        // listener.
        mAction = action;
    }
    /** 课程详情列表动作接口 */
    public interface OnLessonDetailAction {
        void startTeacherSignIn();
        /**
         * isNewCreate is true when no sign-in is running, and the current status object is passed
         * along.
         */
        void startStudentSignIn(boolean isNewCreate, LessonPageDetail.SignStatus status);
        void startTeacherCreateTest();
        /**
         * isNewCreate is true when no paper is available, and examId is the stored exam id.
         */
        void startStudentTest(boolean isNewCreate, long examId);
        void addAppraise(String id);
        /**
         * Called when a countdown expires so the host can fetch fresh status.
         */
        void refreshData();
        /**
         * isTeacherRole reflects role 1, and isSignIn is true for the sign-in link and false for
         * the test link.
         */
        void startStatisticsPage(boolean isTeacherRole, boolean isSignIn);
        void onOpenTeacherPage();
        void onModifySubjectIntro(String subjectIntro);
        /**
         * Requested after appraisal fold changes so the host can re-measure this view's new
         * height.
         */
        void requestLayoutMeasure();
    }

}
