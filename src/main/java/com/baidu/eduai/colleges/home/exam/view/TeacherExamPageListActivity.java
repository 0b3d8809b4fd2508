/*
 * Lists a teacher's exam papers. It reads the teacher subject id from the intent, requests the
 * first 20 papers from the shared repository, and hands the result to a ListView adapter. A single
 * CommonErrorView is used as the loading indicator, the network-error panel with a retry button,
 * and the empty-list panel; its type is switched for each state, and it is hidden on success.
 * Tapping a paper re-reads the lesson, course and subject ids from the intent, turns them into
 * strings, and opens the web page in preview mode.
 */
package com.baidu.eduai.colleges.home.exam.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.home.common.view.CommonErrorView;
import com.baidu.eduai.colleges.home.exam.adapter.TeacherExamPageListAdapter;
import com.baidu.eduai.colleges.home.exam.util.ExamIntentInfoConvert;
import com.baidu.eduai.colleges.home.model.ExamIntentInfo;
import com.baidu.eduai.colleges.home.model.TeacherExamPaperInfo;
import com.baidu.eduai.colleges.home.university.data.UniversityDataRepository;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.app.BizActivity;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

/**
 * @description 老师考试试卷列表页面
 */

public class TeacherExamPageListActivity extends BizActivity implements View.OnClickListener,
        TeacherExamPageListAdapter.OnExamPaperClickListener {

    private ListView mExamPaperListView;
    private TeacherExamPageListAdapter mExamPageListAdapter;
    private UniversityDataRepository mDataRepository;
    private CommonErrorView mErrorView;
    private View mTopPlaceHolderView;
    private ImageView mBackView;
    /**
     * Defaults to 0 when the intent lacks the extra; it is sent to the repository unchanged.
     */
    private long mTeacherSubjectId;
    private long mLesson;
    private long mLessonId;

    /**
     * These keys are shared by statSelf, initData and onExamPaperClickListener, so they must stay
     * in step.
     */
    private static final String BUNDLE_KEY_TEACHER_SUBJECT_ID = "teacher_subject_id";
    private static final String BUNDLE_KEY_LESSON_ID = "lesson_id";
    private static final String BUNDLE_KEY_COURSE_ID = "course_id";

    public static void statSelf(Context context, long teacherSubjectId, long lessonId, long courseId) {
        Intent intent = new Intent(context, TeacherExamPageListActivity.class);
        intent.putExtra(BUNDLE_KEY_TEACHER_SUBJECT_ID, teacherSubjectId);
        intent.putExtra(BUNDLE_KEY_LESSON_ID, lessonId);
        intent.putExtra(BUNDLE_KEY_COURSE_ID, courseId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea_colleges_teacher_exam_page_list_layout);

        initView();
        compatStatusBar();
        initData();
    }

    private void initView() {
        mTopPlaceHolderView = findViewById(R.id.ea_status_place_holder_view);
        mBackView = findViewById(R.id.title_left_iv);
        mBackView.setOnClickListener(this);
        mExamPaperListView = findViewById(R.id.ea_exam_page_list);
        // The adapter reports paper taps back to this activity through onExamPaperClickListener.
        mExamPageListAdapter = new TeacherExamPageListAdapter(this);
        mExamPaperListView.setAdapter(mExamPageListAdapter);
        mExamPageListAdapter.setOnCourseTestClickListener(this);
        mErrorView = findViewById(R.id.ea_common_error);
        // The retry button reruns requestExamInfo, which switches the same view back to the
        // loading state.
        mErrorView.setSubmitClickListener(mSubmitClickListener);
    }

    private void compatStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // 系统版本低于5.0，隐藏状态栏占位
            mTopPlaceHolderView.setVisibility(View.GONE);
        } else {
            // 系统版本5.0及以上，设置状态栏透明
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 高版本状态栏黑色字，配合透明背景使用
                option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // 低于6.0时给状态栏占位设置半透明黑色背景
                mTopPlaceHolderView.setBackground(new ColorDrawable(Color.argb(50, 0, 0, 0)));
            }
        }
    }

    private void initData() {
        mDataRepository = UniversityDataRepository.getInstance();
        mTeacherSubjectId = getIntent().getLongExtra(BUNDLE_KEY_TEACHER_SUBJECT_ID, 0);
        requestExamInfo();
    }

    private void requestExamInfo() {
        // Each call, including retries, first shows the loading state in the shared error view.
        showLoading();
        // 只取前20个
        mDataRepository.teacherExamPaperList(mTeacherSubjectId, 0, 20, new ILoadDataCallback<DataResponseInfo<TeacherExamPaperInfo>>() {
            @Override
            public void onLoadedSuccess(DataResponseInfo<TeacherExamPaperInfo> data) {
                // The view is hidden before showExamList, which may show it again as the empty
                // state.
                hideLoading();
                showExamList(data.data);
            }

            @Override
            public void onLoadedFailed(DataResponseInfo<TeacherExamPaperInfo> data) {
                // No hide is needed here, because switching the type replaces the loading state in
                // the same view.
                showNetError();
            }
        });
    }

    private void showNetError() {
        mErrorView.setErrorType(CommonErrorView.ErrorType.NET_ERROR_TYPE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        mErrorView.setErrorType(CommonErrorView.ErrorType.CUSTOM_LOADING);
        mErrorView.setVisibility(View.VISIBLE);
    }

    private void showExamList(TeacherExamPaperInfo teacherExamPaperInfo) {
        // A null or empty list shows NO_PAPER_TYPE, and the adapter keeps whatever it had before;
        // otherwise the adapter receives the whole info object.
        if (teacherExamPaperInfo.testList == null || teacherExamPaperInfo.testList.size() == 0) {
            mErrorView.setErrorType(CommonErrorView.ErrorType.NO_PAPER_TYPE);
            mErrorView.setVisibility(View.VISIBLE);
        } else {
            mExamPageListAdapter.setExamPaperInfo(teacherExamPaperInfo);
        }
    }

    private void hideLoading() {
        // Hides the view whatever type it currently shows.
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == mBackView) {
            finish();
        }
    }

    /**
     * A field initializer runs at construction, before onCreate, so this listener is already set
     * when initView passes it on.
     */
    private View.OnClickListener mSubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestExamInfo();
        }
    };

    @Override
    public void onExamPaperClickListener(TeacherExamPaperInfo.ExamMetaInfo examMetaInfo) {
        // The ids come from the intent, not from fields; missing extras become "0", and a long
        // such as 12345 becomes "12345".
        Intent intent = getIntent();
        String lessonId = intent.getLongExtra(BUNDLE_KEY_LESSON_ID, 0) + "";
        String courseId = intent.getLongExtra(BUNDLE_KEY_COURSE_ID, 0) + "";
        String teacherSubjectId = intent.getLongExtra(BUNDLE_KEY_TEACHER_SUBJECT_ID, 0) + "";
        ExamIntentInfo info = ExamIntentInfoConvert.fromTeacherExamInfo(examMetaInfo, lessonId, courseId, teacherSubjectId);
        // The receive id is empty here and the title marks the page as a preview, unlike the
        // student start screen, which builds a receive id.
        ExamInfoWebViewActivity.startSelf(TeacherExamPageListActivity.this, ExamInfoWebViewActivity.TEST_EXAM_URL,
                "", "预览试卷",
                info, false, "#6b6b6b");
    }
}
