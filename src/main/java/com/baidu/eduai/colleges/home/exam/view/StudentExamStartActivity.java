/*
 * Shows the screen a student sees before starting an exam. It reads an exam id from the launching
 * intent, asks the shared repository for that exam's header info, and fills in the title, a rule
 * line with the question count and the duration in minutes, and the count for each question type.
 * onCreate runs initView before compatStatusBar and initData because both later steps use views
 * that initView looks up. The loaded header info is kept in a field, and the confirm button does
 * nothing until that field is set; once it is, a tap converts the info and opens the web exam
 * page.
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
import android.widget.TextView;

import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.home.exam.util.ExamIntentInfoConvert;
import com.baidu.eduai.colleges.home.model.ExamIntentInfo;
import com.baidu.eduai.colleges.home.model.StudentExamHeaderInfo;
import com.baidu.eduai.colleges.home.university.data.UniversityDataRepository;
import com.baidu.eduai.colleges.sdk.jsbridge.NativiToJS;
import com.baidu.eduai.colleges.util.FontUtils;
import com.baidu.eduai.colleges.util.ShowToastUtil;
import com.baidu.eduai.colleges.util.StringParseUtil;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.app.BizActivity;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

/**
 * @description 考试测试页面
 */

public class StudentExamStartActivity extends BizActivity implements View.OnClickListener {

    /**
     * Singleton repository, assigned in initData; it must be set before requestExamInfo runs.
     */
    private UniversityDataRepository mDataRepository;

    private View mTopPlaceHolderView;
    private ImageView mBackView;
    private TextView mExamTitle;
    private TextView mExamRuleTitle;
    private TextView mSingleChoiceQuestionTv;
    private TextView mMultiChoiceQuestionTv;
    private TextView mJudgeQuestionTv;
    private TextView mConfirmTv;

    /**
     * Read with getStringExtra, so it is null when the intent lacks the extra, and it is passed to
     * the repository as it is.
     */
    private String mExamId;

    /**
     * Null until a request succeeds; onClick treats null as "not loaded yet" and ignores confirm
     * taps.
     */
    private StudentExamHeaderInfo mExamHeaderInfo;
    private int mQuestionCount;
    /**
     * Whole minutes, from integer division of testDuration by 60 in parseExamInfo.
     */
    private int mDuration;
    private int mSingleChoiceQuestionCount;
    private int mMultiChoiceQuestionCount;
    private int mJudgeQuestionCount;

    private static final String BUNDLE_KEY_EXAM_ID = "exam_id";

    /**
     * Puts the id under BUNDLE_KEY_EXAM_ID, the same key initData reads back.
     */
    public static void statSelf(Context context, String examId) {
        Intent intent = new Intent(context, StudentExamStartActivity.class);
        intent.putExtra(BUNDLE_KEY_EXAM_ID, examId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea_colleges_student_exam_start_layout);

        initView();
        compatStatusBar();
        initData();
    }

    private void initView() {
        mTopPlaceHolderView = findViewById(R.id.ea_status_place_holder_view);
        mBackView = findViewById(R.id.title_left_iv);
        mBackView.setOnClickListener(this);
        mExamTitle = findViewById(R.id.exam_title);
        mExamRuleTitle = findViewById(R.id.exam_rule_title);
        mSingleChoiceQuestionTv = findViewById(R.id.exam_single_choice_question_count_tv);
        mMultiChoiceQuestionTv = findViewById(R.id.exam_multi_choice_question_count_tv);
        mJudgeQuestionTv = findViewById(R.id.exam_judge_question_count_tv);

        mConfirmTv = findViewById(R.id.ea_colleges_exam_start_confirm_tv);
        mConfirmTv.setOnClickListener(this);
    }

    private void compatStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // 系统版本低于5.0，隐藏状态栏占位
            mTopPlaceHolderView.setVisibility(View.GONE);
        } else {
            // 系统版本5.0及以上，设置状态栏透明
            View decorView = getWindow().getDecorView();
            // These flags let the layout extend under the status bar, and the placeholder view at
            // the top then fills that area.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 高版本状态栏黑色字，配合透明背景使用
                option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            // Between 5.0 and 6.0 the light-status-bar flag is not applied, so the placeholder
            // gets a translucent black backing instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // 低于6.0时给状态栏占位设置半透明黑色背景
                mTopPlaceHolderView.setBackground(new ColorDrawable(Color.argb(50, 0, 0, 0)));
            }
        }
    }

    private void initData() {
        mDataRepository = UniversityDataRepository.getInstance();
        mExamId = getIntent().getStringExtra(BUNDLE_KEY_EXAM_ID);
        requestExamInfo();
    }

    private void requestExamInfo() {
        // On failure only a toast is shown; mExamHeaderInfo stays null, so the confirm button
        // stays inert and nothing retries.
        mDataRepository.studentExamInfo(mExamId, new ILoadDataCallback<DataResponseInfo<StudentExamHeaderInfo>>() {
            @Override
            public void onLoadedSuccess(DataResponseInfo<StudentExamHeaderInfo> data) {
                mExamHeaderInfo = data.data;
                updateExamInfo();
            }

            @Override
            public void onLoadedFailed(DataResponseInfo<StudentExamHeaderInfo> data) {
                ShowToastUtil.showToast(StudentExamStartActivity.this, "获取试卷信息失败",
                        ShowToastUtil.ToastType.TOAST_TYPE_WRONG);
            }
        });
    }

    private void updateExamInfo() {
        // Must run first because the count fields used below are still 0 until it fills them.
        parseExamInfo();

        // The format gets the question count, then the duration; the duration's text is then
        // highlighted in the rule line, e.g. testDuration "5400" gives 90 and "90" is coloured.
        String ruleDesc = String.format(getString(R.string.ea_colleges_exam_rule_title_format), mQuestionCount, mDuration);
        mExamRuleTitle.setText(ruleDesc);
        FontUtils.highLightKeyWord(mExamRuleTitle, mDuration + "", "#00bf80", true);

        mSingleChoiceQuestionTv.setText(String.format(getString(R.string.ea_colleges_exam_start_count_suffix), mSingleChoiceQuestionCount));

        mMultiChoiceQuestionTv.setText(String.format(getString(R.string.ea_colleges_exam_start_count_suffix), mMultiChoiceQuestionCount));

        mJudgeQuestionTv.setText(String.format(getString(R.string.ea_colleges_exam_start_count_suffix), mJudgeQuestionCount));
    }

    private void parseExamInfo() {
        // Integer division truncates: "5400" gives 90, "90" gives 1, and "59" gives 0.
        mDuration = StringParseUtil.parseInt(mExamHeaderInfo.testDuration) / 60;
        mQuestionCount = StringParseUtil.parseInt(mExamHeaderInfo.paperIntroduce.questionCount);
        mSingleChoiceQuestionCount = StringParseUtil.parseInt(mExamHeaderInfo.paperIntroduce.singleChoiceQuestionCount);
        mMultiChoiceQuestionCount = StringParseUtil.parseInt(mExamHeaderInfo.paperIntroduce.multiChoiceQuestionCount);
        mJudgeQuestionCount = StringParseUtil.parseInt(mExamHeaderInfo.paperIntroduce.judge);
        // Besides filling fields, this also sets the title view from paperData.
        mExamTitle.setText(mExamHeaderInfo.paperData.title);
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
        // Identity comparison against the two views registered in initView.
        if (v == mBackView) {
            finish();
        } else if (v == mConfirmTv) {
            if (mExamHeaderInfo == null) {
                return;
            }
            // The receive id is built from the converted info, unlike the teacher preview, which
            // passes an empty one.
            ExamIntentInfo info = ExamIntentInfoConvert.fromExamInfo(mExamHeaderInfo);
            ExamInfoWebViewActivity.startSelf(StudentExamStartActivity.this, ExamInfoWebViewActivity.TEST_EXAM_URL,
                    NativiToJS.createReceiveId(info), "测试中",
                    info, false, "#6b6b6b");
        }
    }
}
