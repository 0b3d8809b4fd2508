/*
 * Shows a course's sign-in and test statistics as two tabs over one shared list, with a circular
 * progress gauge above them. The startSelf overloads pack their arguments into a
 * StatisticIntentInfo sent as an intent extra. onCreate reads it back, wires the views and both
 * adapters, and hands it to a StatisticsTabsPagePresenter, which loads the data and reports back
 * through the contract's View callbacks. Those callbacks fill the adapters, pick which tab and
 * adapter the list shows, and update the gauge. A single CommonErrorView serves as the loading
 * overlay, the error screen and the retry trigger, and detail clicks either reopen this activity
 * with a modified copy of the intent info or open an exam web page.
 */
package com.baidu.eduai.colleges.statistics.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import com.baidu.eduai.colleges.home.common.view.CommonErrorView;
import com.baidu.eduai.colleges.home.exam.util.ExamIntentInfoConvert;
import com.baidu.eduai.colleges.home.exam.view.ExamInfoWebViewActivity;
import com.baidu.eduai.colleges.home.model.ExamIntentInfo;
import com.baidu.eduai.colleges.home.model.StudentSigninDetailInfo;
import com.baidu.eduai.colleges.home.model.StudentTestStatisticInfo;
import com.baidu.eduai.colleges.home.model.TeacherLessonSigninListInfo;
import com.baidu.eduai.colleges.home.model.TeacherLessonTestStatisticListInfo;
import com.baidu.eduai.colleges.home.model.TeacherSigninDetailInfo;
import com.baidu.eduai.colleges.home.model.TeacherTestStatisticInfo;
import com.baidu.eduai.colleges.statistics.StatisticsTabsPageContract;
import com.baidu.eduai.colleges.statistics.adapter.ShowType;
import com.baidu.eduai.colleges.statistics.adapter.StatisticSignInResultAdapter;
import com.baidu.eduai.colleges.statistics.adapter.StatisticTestResultAdapter;
import com.baidu.eduai.colleges.statistics.model.StatisticIntentInfo;
import com.baidu.eduai.colleges.statistics.model.StatisticModelInfo;
import com.baidu.eduai.colleges.statistics.presenter.StatisticsTabsPagePresenter;
import com.baidu.eduai.colleges.util.ShowDialogUtil;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.app.BizActivity;

public class StatisticsTabsActivity extends BizActivity implements StatisticsTabsPageContract.View,
        StatisticSignInResultAdapter.OnCourseSignInClickListener, View.OnClickListener, StatisticTestResultAdapter.OnCourseTestClickListener {
    private final static String TAG = StatisticsTabsActivity.class.getSimpleName();
    /**
     * Key under which startSelf stores the intent info and initView reads it back, so both sides
     * must keep using this one constant.
     */
    private static final String BUNDLE_KEY_INTENT_INFO = "intent_info";
    private StatisticsTabsPageContract.Presenter mPresenter;
    private View mTopPlaceHolderView;
    private View mBackView;
    private CircleProgress mStatisticCircle;
    private TextView mSignInTabTv;
    private TextView mTestTabTv;
    private ListView mStatisticResultListView;
    private TextView mListHeaderTv;
    private StatisticSignInResultAdapter mStatisticSignInResultAdapter;
    private StatisticTestResultAdapter mStatisticTestResultAdapter;
    /**
     * Set once in initView from the launching intent. Child screens get a deep copy from
     * copyIntentInfo, so changing their fields leaves this screen's object untouched.
     */
    private StatisticIntentInfo mIntentInfo;
    private TextView mTitleTv;
    /**
     * Fixed for the activity's lifetime, since both adapters receive it once at construction.
     */
    private ShowType mCurrentShowType;
    private CommonErrorView mErrorView;

    /**
     * Passes an empty class id and true for isSignIntab, so this shortest form always asks for the
     * sign-in tab first.
     */
    public static void startSelf(Context context, String courseID,
                                 String courseName, ShowType showType) {
        startSelf(context, courseID, courseName, showType, "", true);
    }

    public static void startSelf(Context context, String courseID,
                                 String courseName, ShowType showType, String classId, boolean isSignIntab) {
        startSelf(context, courseID, courseName, showType, classId, "", isSignIntab);
    }

    /**
     * courseName is written to both the lesson id and the lesson name, classId goes to the exam id
     * and classTime to the lesson time.
     */
    public static void startSelf(Context context, String courseID,
                                 String courseName, ShowType showType, String classId, String classTime, boolean isSignIntab) {
        StatisticIntentInfo intentInfo = new StatisticIntentInfo();
        intentInfo.setCourseId(courseID);
        intentInfo.setLessonId(courseName);
        intentInfo.setShowType(showType);
        intentInfo.setExamId(classId);
        intentInfo.setLessonTime(classTime);
        intentInfo.setLessonName(courseName);
        intentInfo.setSignTabSelected(isSignIntab);
        startSelf(context, intentInfo);
    }

    /**
     * The info travels as a Serializable extra, which initView reads with getSerializableExtra and
     * copyIntentInfo also depends on, so StatisticIntentInfo must stay serializable.
     */
    public static void startSelf(Context context, StatisticIntentInfo intentInfo) {
        Intent intent = new Intent(context, StatisticsTabsActivity.class);
        intent.putExtra(BUNDLE_KEY_INTENT_INFO, intentInfo);
        context.startActivity(intent);
    }

    /**
     * Order matters: initView must run first, because compatStatusBar uses the placeholder view
     * and initData uses mIntentInfo and, through showLoading, mErrorView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea_colleges_student_statistics_tabs_layout);
        initView();
        compatStatusBar();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is created in initData during onCreate, so it is non-null here once onCreate
        // has finished.
        mPresenter.destroy();
    }

    private void initView() {
        // Without this extra, mIntentInfo is null and the next line throws, so every launch has to
        // supply it, which the startSelf overloads do.
        mIntentInfo = (StatisticIntentInfo) getIntent().getSerializableExtra(BUNDLE_KEY_INTENT_INFO);
        mCurrentShowType = mIntentInfo.getShowType();
        mTopPlaceHolderView = findViewById(R.id.ea_status_place_holder_view);
        mBackView = findViewById(R.id.title_left_iv);
        mBackView.setOnClickListener(this);
        mStatisticCircle = (CircleProgress) findViewById(R.id.ea_colleges_statistics_progress);
        // Two-stop gradients read from color resources, one for the progress arc and one for its
        // background track.
        int progressColors[] = new int[]{
                getResources().getColor(R.color.ea_00e1b7),
                getResources().getColor(R.color.ea_00bf80)
        };
        mStatisticCircle.setGradientColors((progressColors));
        int bgColors[] = new int[]{
                getResources().getColor(R.color.ea_ebf7ff),
                getResources().getColor(R.color.ea_dbf1ff)
        };
        mStatisticCircle.setBgGradientColors(bgColors);
        mSignInTabTv = (TextView) findViewById(R.id.ea_colleges_statistic_sign_in_tab_tv);
        mTestTabTv = (TextView) findViewById(R.id.ea_colleges_statistic_test_tab_tv);
        // Tab clicks only notify the presenter. The visible selection changes only when the
        // presenter calls onSignInTabSelected or onTestTabSelected back.
        mSignInTabTv.setOnClickListener(mSignTabClickListener);
        mTestTabTv.setOnClickListener(mTestTabClickListener);
        mListHeaderTv = (TextView) findViewById(R.id.ea_colleges_statistic_result_list_header);
        mStatisticSignInResultAdapter = new StatisticSignInResultAdapter(this, mCurrentShowType);
        mStatisticTestResultAdapter = new StatisticTestResultAdapter(this, mCurrentShowType);
        mStatisticSignInResultAdapter.setOnCourseSignInClickListener(this);
        mStatisticTestResultAdapter.setOnCourseTestClickListener(this);
        mStatisticResultListView = (ListView) findViewById(R.id.ea_colleges_statistics_result_list);
        mTitleTv = (TextView) findViewById(R.id.title_center_tv);
        mErrorView = (CommonErrorView) findViewById(R.id.ea_common_error);
        mErrorView.setSubmitClickListener(mSubmitListener);
        mTitleTv.setText(mIntentInfo.getLessonName());
    }

    /**
     * Below API 21 the placeholder is removed. From API 21 the layout extends under a transparent
     * status bar, and the placeholder keeps content below it. API 23 and later add the
     * light-status-bar flag, while API 21–22, which lack that flag, give the placeholder a fixed
     * background instead.
     */
    private void compatStatusBar() {
        if (Build.VERSION.SDK_INT < 21) {
            mTopPlaceHolderView.setVisibility(View.GONE);
        } else {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (Build.VERSION.SDK_INT >= 23) {
                option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT < 23) {
                mTopPlaceHolderView.setBackground(new ColorDrawable(0x32000000));
            }
        }
    }

    private void initData() {
        // 根据intent info来初始化学生签到数据或者测试数据
        mPresenter = new StatisticsTabsPagePresenter(this, this);
        mPresenter.setCourseInfo(mIntentInfo);
        // The overlay goes up before start, so it covers the screen until a success callback hides
        // it or a failure swaps it for the error view.
        showLoading();
        mPresenter.start();
    }

    @Override
    public void setPresenter(StatisticsTabsPageContract.Presenter presenter) {

    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onGetSignInStatisticInfoSuccess(StatisticModelInfo modelInfo) {
        // The data reaches the list only while the sign-in adapter is the one attached; otherwise
        // it waits until that tab is selected.
        hideLoading();
        mStatisticSignInResultAdapter.setSignInInfo(modelInfo);
    }

    @Override
    public void onGetSignInStatisticInfoFailure(boolean isSignIntab, StatisticModelInfo modelInfo) {
        // The full error screen appears only when the failing sign-in data belongs to the selected
        // tab. For example, with isSignIntab false the overlay is just hidden and the test tab
        // stays usable. In both cases the adapter is cleared with null.
        if (isSignIntab) {
            showErrorView();
        } else {
            hideLoading();
        }
        mStatisticSignInResultAdapter.setSignInInfo(null);
    }

    @Override
    public void onGetTestStatisticInfoSuccess(StatisticModelInfo modelInfo) {
        hideLoading();
        mStatisticTestResultAdapter.setTestInfo(modelInfo);
    }

    @Override
    public void onGetTestStatisticInfoFailure(boolean isSignIntab, StatisticModelInfo modelInfo) {
        // Mirror of the sign-in case: a test failure shows the error screen only when isSignIntab
        // is false, and otherwise just hides the overlay.
        if (!isSignIntab) {
            showErrorView();
        } else {
            hideLoading();
        }
        mStatisticTestResultAdapter.setTestInfo(null);
    }

    /**
     * When a tab is hidden, the remaining one loses its click listener's partner and its
     * indicator, switches to a neutral text color and shows the lesson time instead of its label.
     * showAllTab is true only if neither tab is hidden. For example, hideTestTab=true with
     * isSignInTab=true leads to onSignInTabSelected(false), which draws no underline.
     */
    @Override
    public void onSetInitTab(final boolean isSignInTab, final boolean hideTestTab, final boolean hideSignTab) {
        // 先根据后去的数据看是否需要隐藏tab
        // 指定初始的tab选中
        if (hideTestTab) {
            mTestTabTv.setVisibility(View.GONE);
            mTestTabTv.setOnClickListener(null);
            mSignInTabTv.setCompoundDrawables(null, null, null, null);
            mTestTabTv.setCompoundDrawables(null, null, null, null);
            mSignInTabTv.setTextColor(getResources().getColor(R.color.ea_4d4d4d));
            mSignInTabTv.setText(mIntentInfo.getLessonTime());
        }
        if (hideSignTab) {
            mSignInTabTv.setVisibility(View.GONE);
            mSignInTabTv.setOnClickListener(null);
            mTestTabTv.setCompoundDrawables(null, null, null, null);
            mSignInTabTv.setCompoundDrawables(null, null, null, null);
            mTestTabTv.setTextColor(getResources().getColor(R.color.ea_4d4d4d));
            mTestTabTv.setText(mIntentInfo.getLessonTime());
        }
        // 初始化tab的选中状态，只有两个tab都显示时才显示指示条
        if (isSignInTab) {
            onSignInTabSelected(!hideSignTab && !hideTestTab);
        } else {
            onTestTabSelected(!hideSignTab && !hideTestTab);
        }
    }

    @Override
    public void onSignInTabSelected(boolean showAllTab) {
        mSignInTabTv.setSelected(true);
        refreshTabIndicator(mSignInTabTv, showAllTab);
        mTestTabTv.setSelected(false);
        refreshTabIndicator(mTestTabTv, false);
        mStatisticResultListView.setAdapter(mStatisticSignInResultAdapter);
        mListHeaderTv.setText(getString(R.string.ea_colleges_statistic_sign_in_list_header_tv));
    }

    @Override
    public void onTestTabSelected(boolean showAllTab) {
        mTestTabTv.setSelected(true);
        refreshTabIndicator(mTestTabTv, showAllTab);
        mSignInTabTv.setSelected(false);
        refreshTabIndicator(mSignInTabTv, false);
        mStatisticResultListView.setAdapter(mStatisticTestResultAdapter);
        mListHeaderTv.setText(getString(R.string.ea_colleges_statistic_test_list_header_tv));
    }

    @Override
    public void onUpdateProgressHint(String hint) {
        mStatisticCircle.setHint(hint);
    }

    @Override
    public void onUpdateProgressValue(int value) {
        mStatisticCircle.setValue(value);
    }

    @Override
    public void onUpdateProgressCustomValue(String customValue) {
        mStatisticCircle.setCustomValue(customValue);
    }

    @Override
    public void onStudentSignInDetailClick(StudentSigninDetailInfo.SignStatusInfo courseSignInInfo) {
        // 不做操作
    }

    @Override
    public void onTeacherSignInDetailClick(TeacherSigninDetailInfo.SignStatusInfo courseSignInInfo) {
        // This copies this screen's intent info and opens a new instance of the same activity as
        // the teacher sign-in detail. Fields not overwritten here, such as course id and lesson
        // name, carry over.
        StatisticIntentInfo intentInfo = copyIntentInfo();
        // Joins call time and lesson with one space, for example "08:00" and "2" give "08:00 2".
        intentInfo.setLessonTime(courseSignInInfo.callTime + " " + courseSignInInfo.lesson);
        intentInfo.setSignId(courseSignInInfo.signId);
        intentInfo.setShowType(ShowType.SHOW_TYPE_TEACHER_SIGN_IN_DETAIL);
        intentInfo.setSignTabSelected(true);
        startSelf(StatisticsTabsActivity.this, intentInfo);
    }

    @Override
    public void onLessonSignInDetailClick(TeacherLessonSigninListInfo.CourseSigninStatusInfo courseSignInInfo) {
        // 不做操作
    }

    @Override
    public void onRemedyClick(final String studentName, final String studentId, final String signId) {
        // Nothing is sent to the presenter until the user confirms in the dialog. Confirming shows
        // the update-style overlay, which onRemedySuccess or onRemedyFailure hides.
        ShowDialogUtil.showRemedyDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpdateLoading();
                mPresenter.onRemedyClick(studentName, studentId, signId);
            }
        });
    }

    @Override
    public void onRemedySuccess(String signId) {
        hideLoading();
        // After a successful remedy the statistics are requested again so the lists and gauge pick
        // up the change. The overlay is already hidden, so this reload shows no loading state.
        mPresenter.requestStatisticsInfo();
    }

    @Override
    public void onRemedyFailure() {
        hideLoading();
    }

    @Override
    public void onStudentTestClick(StudentTestStatisticInfo.TestMetaInfo courseTestInfo) {
        // Builds the exam parameters from this screen's intent info and the clicked test, then
        // opens the preview page with the lesson name as its title.
        ExamIntentInfo examIntentInfo = ExamIntentInfoConvert.fromStudentStatisticTestInfo(mIntentInfo, courseTestInfo);
        ExamInfoWebViewActivity.startSelf(this, ExamInfoWebViewActivity.TEST_PREVIEW_EXAM_URL,
                "", mIntentInfo.getLessonName(), examIntentInfo, false, "#6b6b6b");
    }

    @Override
    public void onTeacherTestClick(TeacherTestStatisticInfo.TestMetaInfo courseTestInfo, String courseCallTime) {
        // Reopens this activity as a teacher test detail with the test tab selected. The lesson id
        // and exam id come from the clicked test, and the lesson time comes from the adapter's
        // call time.
        StatisticIntentInfo intentInfo = copyIntentInfo();
        intentInfo.setLessonTime(courseCallTime);
        intentInfo.setShowType(ShowType.SHOW_TYPE_TEACHER_TEST_DETAIL);
        intentInfo.setLessonId(courseTestInfo.lessonId);
        intentInfo.setExamId(courseTestInfo.id);
        intentInfo.setSignTabSelected(false);
        startSelf(StatisticsTabsActivity.this, intentInfo);
    }

    @Override
    public void onLessonTestClick(TeacherLessonTestStatisticListInfo.StudentScore courseTestInfo) {
        ExamIntentInfo examIntentInfo = ExamIntentInfoConvert.fromTeacherStatisticTestInfo(mIntentInfo, courseTestInfo);
        // Here the preview page is titled with the clicked student's name rather than the lesson
        // name.
        ExamInfoWebViewActivity.startSelf(StatisticsTabsActivity.this, ExamInfoWebViewActivity.TEST_PREVIEW_EXAM_URL,
                "", courseTestInfo.name, examIntentInfo, false, "#6b6b6b");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * setCompoundDrawables uses the drawable's existing bounds, so these must be set explicitly.
     * The underline keeps only the bottom lineHeight pixels of the drawable's intrinsic box: an
     * intrinsic 100x6 drawable with lineHeight 4 gets bounds (0,2,100,6).
     */
    private void refreshTabIndicator(TextView textView, boolean select) {
        Drawable drawable = select ? getResources().getDrawable(R.drawable.ea_colleges_statistic_tab_bottom_shape) : null;
        int lineHeight = getResources().getDimensionPixelOffset(R.dimen.ea_colleges_statistic_tab_height);
        if (drawable != null) {
            drawable.setBounds(0, drawable.getIntrinsicHeight() - lineHeight, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            textView.setCompoundDrawables(null, null, null, drawable);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    private View.OnClickListener mSignTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPresenter.onSignInTabClick();
        }
    };

    private View.OnClickListener mTestTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPresenter.onTestTabClick();
        }
    };

    /**
     * Retry from the error view shows the loading overlay and reruns the whole load through start,
     * not just the request that failed.
     */
    private View.OnClickListener mSubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showLoading();
            mPresenter.start();
        }
    };

    private void showLoading() {
        mErrorView.setErrorType(CommonErrorView.ErrorType.CUSTOM_LOADING);
        mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike showLoading, this also sets a custom background color and the plain loading type, and
     * it is used only while a remedy request is pending.
     */
    private void showUpdateLoading() {
        mErrorView.setCustomBackgroundColor("#00ffffff");
        mErrorView.setErrorType(CommonErrorView.ErrorType.LOADING_TYPE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * mErrorView also serves as the error screen, so this hides an error state as well as a
     * loading overlay.
     */
    private void hideLoading() {
        mErrorView.setVisibility(View.GONE);
    }

    /**
     * Deep copy made by serializing to bytes and reading back, so nested objects are new instances
     * too. Any exception is rethrown unchecked and propagates out of the click handler.
     */
    private StatisticIntentInfo copyIntentInfo() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(mIntentInfo);
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            return (StatisticIntentInfo) in.readObject();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Shows the network-error state, whose submit control is wired to mSubmitListener for
     * retrying.
     */
    private void showErrorView() {
        mErrorView.setErrorType(CommonErrorView.ErrorType.NET_ERROR_TYPE);
        mErrorView.setVisibility(View.VISIBLE);
    }
}
