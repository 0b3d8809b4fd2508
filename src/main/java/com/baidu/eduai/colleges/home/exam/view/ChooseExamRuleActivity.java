/*
 * A screen where the user picks question order (random or normal) and a duration (10, 15 or 30)
 * for an exam paper, then confirms. Clicks never change the highlight directly: onClick forwards
 * each choice to the presenter, and only the contract callbacks such as onRandomOrderSelected
 * update which option is selected. The title and presenter both read the serialized ExamIntentInfo
 * extra. onCreate builds the views before styling the status bar and starting the presenter, so
 * both steps find their fields set. After a successful submit the screen returns to
 * TimetableLessonDetailActivity.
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

import com.baidu.eduai.colleges.home.exam.ChooseExamRulePageContract;
import com.baidu.eduai.colleges.home.exam.presenter.ChooseExamRulePagePresenter;
import com.baidu.eduai.colleges.home.model.ExamIntentInfo;
import com.baidu.eduai.colleges.home.timetable.view.TimetableLessonDetailActivity;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.app.BizActivity;

public class ChooseExamRuleActivity extends BizActivity implements ChooseExamRulePageContract.View, View.OnClickListener{

    private TextView mTestTitleTv;
    private TextView mRandomOrderTv;
    private TextView mNormalOrderTv;
    private TextView mDuration10;
    private TextView mDuration15;
    private TextView mDuration30;
    private TextView mSureTv;
    private ImageView mBackView;

    private ChooseExamRulePageContract.Presenter mPresenter;

    private View mTopPlaceHolderView;

    /**
     * Only BUNDLE_KEY_EXAM_INFO is read back in this class; the three id keys are written by the
     * first startSelf overload alone.
     */
    public static final String BUNDLE_KEY_PAPER_ID = "paper_id";
    public static final String BUNDLE_KEY_LESSON_ID = "lesson_id";
    public static final String BUNDLE_KEY_EXAM_INFO = "exam_info";
    public static final String BUNDLE_KEY_COURSE_ID = "course_id";

    public static final int REQUEST_CODE = 0X01;
    public static final int RESULT_CODE = 0X02;

    /**
     * Stores the ids both as separate extras and inside an ExamIntentInfo. parseTestTitle and
     * initPresenter read only the ExamIntentInfo, so that object must be filled for the screen to
     * work.
     */
    public static void startSelf(Context context, String testTitle, String courseId, String paperId, String lessonId) {
        Intent intent = new Intent(context, ChooseExamRuleActivity.class);
        intent.putExtra(BUNDLE_KEY_COURSE_ID, courseId);
        intent.putExtra(BUNDLE_KEY_PAPER_ID, paperId);
        intent.putExtra(BUNDLE_KEY_LESSON_ID, lessonId);
        ExamIntentInfo examInfo = new ExamIntentInfo();
        examInfo.testTitle = testTitle;
        examInfo.courseId = courseId;
        examInfo.paperId = paperId;
        examInfo.lessonsId = lessonId;
        intent.putExtra(BUNDLE_KEY_EXAM_INFO, examInfo);

        context.startActivity(intent);
    }

    /**
     * Passes only the info object, so nothing may rely on the separate id extras when the screen
     * is opened this way.
     */
    public static void startSelf(Context context, ExamIntentInfo examInfo) {
        Intent intent = new Intent(context, ChooseExamRuleActivity.class);
        intent.putExtra(BUNDLE_KEY_EXAM_INFO, examInfo);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea_colleges_teacher_choose_exam_rule_layout);
        // initView must run first: compatStatusBar uses mTopPlaceHolderView, and presenter
        // callbacks touch the option views.
        initView();
        compatStatusBar();
        initPresenter();
    }

    private String parseTestTitle() {
        // If the exam_info extra is missing, examIntentInfo is null and reading testTitle throws a
        // NullPointerException.
        ExamIntentInfo examIntentInfo = (ExamIntentInfo) getIntent().getSerializableExtra(BUNDLE_KEY_EXAM_INFO);
        return examIntentInfo.testTitle;
    }

    private void initView() {
        mTopPlaceHolderView = findViewById(R.id.ea_status_place_holder_view);
        mBackView = (ImageView) findViewById(R.id.title_left_iv);
        mBackView.setOnClickListener(this);

        mTestTitleTv = (TextView) findViewById(R.id.ea_colleges_choose_exam_rule_tab_tv);
        mTestTitleTv.setText(parseTestTitle());

        mRandomOrderTv = (TextView) findViewById(R.id.ea_colleges_choose_exam_rule_order_random);
        // Random order starts highlighted; the selected state is the only record of the current
        // choice in this class.
        mRandomOrderTv.setSelected(true);
        mRandomOrderTv.setOnClickListener(this);

        mNormalOrderTv = (TextView) findViewById(R.id.ea_colleges_choose_exam_rule_order_normal);
        mNormalOrderTv.setOnClickListener(this);

        mDuration10 = (TextView) findViewById(R.id.ea_colleges_choose_exam_rule_duration_10);
        // Ten starts as the highlighted duration.
        mDuration10.setSelected(true);
        mDuration15 = (TextView) findViewById(R.id.ea_colleges_choose_exam_rule_duration_15);
        mDuration30 = (TextView) findViewById(R.id.ea_colleges_choose_exam_rule_duration_30);
        mDuration10.setOnClickListener(this);
        mDuration15.setOnClickListener(this);
        mDuration30.setOnClickListener(this);

        mSureTv = (TextView) findViewById(R.id.ea_colleges_choose_exam_rule_confirm_tv);
        mSureTv.setOnClickListener(this);
    }

    private void compatStatusBar() {
        // Below API 21 the window keeps its normal status bar, so the placeholder that reserves
        // its height is removed.
        if (Build.VERSION.SDK_INT < 21) {
            mTopPlaceHolderView.setVisibility(View.GONE);
        } else {
            View decorView = getWindow().getDecorView();
            // LAYOUT_FULLSCREEN lets content draw under the status bar, and the placeholder view
            // keeps content from sliding beneath it.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //设置状态栏黑色字体
                option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            //android6.0以後可以對状态栏文字颜色和图标进行修改
            if (Build.VERSION.SDK_INT < 23) {
                // On API 21–22 the light-status-bar flag is unavailable, so the icons stay white;
                // a translucent black placeholder (ARGB alpha 0x32) keeps them readable over a
                // light layout.
                mTopPlaceHolderView.setBackground(new ColorDrawable(0x32000000));
            }
        }
    }

    private void initPresenter() {
        mPresenter = new ChooseExamRulePagePresenter(this, this);
        ExamIntentInfo examIntentInfo = (ExamIntentInfo) getIntent().getSerializableExtra(BUNDLE_KEY_EXAM_INFO);
        // The info must be set before start() so the presenter has it on its first run.
        mPresenter.setTestInfo(examIntentInfo);
        mPresenter.start();
    }

    /**
     * Left empty because the presenter is created in initPresenter, not injected.
     */
    @Override
    public void setPresenter(ChooseExamRulePageContract.Presenter presenter) {

    }

    @Override
    public View getView() {
        return null;
    }

    /**
     * Each callback clears the other options of its group before selecting one, so exactly one
     * order and one duration stay highlighted.
     */
    @Override
    public void onRandomOrderSelected() {
        mNormalOrderTv.setSelected(false);
        mRandomOrderTv.setSelected(true);
    }

    @Override
    public void onNormalOrderSelected() {
        mRandomOrderTv.setSelected(false);
        mNormalOrderTv.setSelected(true);
    }

    @Override
    public void onDuration10Selected() {
        mDuration15.setSelected(false);
        mDuration30.setSelected(false);
        mDuration10.setSelected(true);
    }

    @Override
    public void onDuration15Selected() {
        mDuration10.setSelected(false);
        mDuration30.setSelected(false);
        mDuration15.setSelected(true);
    }

    @Override
    public void onDuration30Selected() {
        mDuration10.setSelected(false);
        mDuration15.setSelected(false);
        mDuration30.setSelected(true);
    }

    @Override
    public void onSubmitPaperSuccess() {
        // With CLEAR_TOP, if the lesson detail page is already in the task, everything above it,
        // this screen included, is finished.
        Intent intent = new Intent(this, TimetableLessonDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The back key does not finish by default; the screen closes only if the presenter's back
        // handling does so.
        mPresenter.onBackViewClick();
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored.
        int id = v.getId();

        if (id == R.id.title_left_iv) {
            mPresenter.onBackViewClick();
        } else if (id == R.id.ea_colleges_choose_exam_rule_confirm_tv) {
            mPresenter.onConfirmExamRuleClick();
        } else if (id == R.id.ea_colleges_choose_exam_rule_order_random) {
            mPresenter.onOrderSelected(ChooseExamRulePagePresenter.ORDER_RULE_RANDOM);
        } else if (id == R.id.ea_colleges_choose_exam_rule_order_normal) {
            mPresenter.onOrderSelected(ChooseExamRulePagePresenter.ORDER_RULE_NORMAL);
        } else if (id == R.id.ea_colleges_choose_exam_rule_duration_10) {
            mPresenter.onSelectDuration(ChooseExamRulePagePresenter.DURATION_RULE_10);
        } else if (id == R.id.ea_colleges_choose_exam_rule_duration_15) {
            mPresenter.onSelectDuration(ChooseExamRulePagePresenter.DURATION_RULE_15);
        } else if (id == R.id.ea_colleges_choose_exam_rule_duration_30) {
            mPresenter.onSelectDuration(ChooseExamRulePagePresenter.DURATION_RULE_30);
        }
    }

}
