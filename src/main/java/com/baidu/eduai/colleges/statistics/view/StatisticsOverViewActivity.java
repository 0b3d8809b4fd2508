/*
 * Shows attendance and test statistics for the signed-in user. onCreate binds the views, makes the
 * status bar transparent and creates a StatisticsOverViewPagePresenter, whose result comes back
 * through onGetStatisticInfoSuccess or onGetStatisticInfoFailure. A single CommonErrorView serves
 * as loading indicator, network-error view and retry button, and its submit click restarts the
 * presenter. On success the page either shows an empty state or fills the two header percentages
 * and the course list; tapping a course opens StatisticsTabsActivity with a teacher or student
 * show type.
 */
package com.baidu.eduai.colleges.statistics.view;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.eduai.colleges.home.common.view.CommonErrorView;
import com.baidu.eduai.colleges.home.model.StatisticOverViewInfo;
import com.baidu.eduai.colleges.login.model.UserInfo;
import com.baidu.eduai.colleges.login.util.UserInfoUtil;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.colleges.statistics.StatisticsOverViewPageContract;
import com.baidu.eduai.colleges.statistics.adapter.ShowType;
import com.baidu.eduai.colleges.statistics.adapter.StatisticOverViewCourseAdapter;
import com.baidu.eduai.colleges.statistics.presenter.StatisticsOverViewPagePresenter;
import com.baidu.eduai.colleges.util.StringParseUtil;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.app.BizActivity;
import com.baidu.eduai.logger.Logger;

/**
 * 学生考勤统计概览页面
 */

public class StatisticsOverViewActivity extends BizActivity implements StatisticsOverViewPageContract.View,
        View.OnClickListener, StatisticOverViewCourseAdapter.OnCourseClickListener{


    private View mTopPlaceHolderView;
    private ImageView mBackIv;

    private RelativeLayout mSignInRatioContainer;
    private RelativeLayout mTestAccuracyContainer;

    private ListView mCourseListView;
    private StatisticOverViewCourseAdapter mCourseAdapter;
    private CommonErrorView mErrorView;

    private TextView mTestAccuracyTv;
    private TextView mSignInRatioTv;

    private View mHeaderContainer;
    private View mBgDivider;
    private View mEmptyContainerView;

    private StatisticsOverViewPageContract.Presenter mPresenter;


    /**
     * 启动考勤统计页面
     * @param context
     */
    public static void startSelf(Context context){
        Intent intent = new Intent(context,StatisticsOverViewActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout the detail page uses, so the view ids below must exist in it.
        setContentView(R.layout.ea_colleges_student_statistics_overview_layout);

        initView();

        compatStatusBar();

        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is assigned in initData during onCreate, and destroy tells it the page is
        // gone.
        mPresenter.destroy();
    }

    private void compatStatusBar() {
        if (android.os.Build.VERSION.SDK_INT < 21) {
            // Below API 21 there is no transparent status bar to pad for, so the placeholder is
            // hidden.
            mTopPlaceHolderView.setVisibility(View.GONE);
        } else {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                option = option | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Without the API 23 light-status-bar flag, the placeholder draws its own
                // background color behind the bar.
                mTopPlaceHolderView.setBackground(new ColorDrawable(0x32000000));
            }
        }
    }

    private void initView(){

        // Made visible only when the loaded course list is null or empty.
        mEmptyContainerView = findViewById(R.id.ea_colleges_statistic_overview_empty_container);

        mCourseListView = (ListView) findViewById(R.id.ea_colleges_student_statistics_course_list);
        mTopPlaceHolderView = findViewById(R.id.ea_status_place_holder_view);

        mCourseAdapter = new StatisticOverViewCourseAdapter(this);
        mCourseAdapter.setOnCourseClickListener(this);
        mCourseListView.setAdapter(mCourseAdapter);

        mBackIv = (ImageView) findViewById(R.id.title_left_iv);
        mBackIv.setOnClickListener(this);

        mSignInRatioContainer = (RelativeLayout) findViewById(R.id.ea_colleges_sign_in_ratio_container);
        mSignInRatioContainer.setOnClickListener(this);

         mTestAccuracyContainer = (RelativeLayout) findViewById(R.id.ea_colleges_test_accuracy_container);
         mTestAccuracyContainer.setOnClickListener(this);

         mSignInRatioTv = (TextView) findViewById(R.id.ea_colleges_sign_in_ratio);
         mTestAccuracyTv = (TextView) findViewById(R.id.ea_colleges_test_accuracy);

         mHeaderContainer = findViewById(R.id.ea_colleges_student_statistics_header_container);

         mBgDivider = findViewById(R.id.ea_colleges_statistic_bg_divider);

        // This view is both the loading indicator and the failure view; showLoading and
        // onGetStatisticInfoFailure switch its type.
        mErrorView = (CommonErrorView) findViewById(R.id.ea_common_error);
        // mSubmitListener is a field initializer, so it is already non-null when onCreate reaches
        // this line.
        mErrorView.setSubmitClickListener(mSubmitListener);
    }

    private void initData(){
        // The activity is passed for both constructor arguments.
        mPresenter = new StatisticsOverViewPagePresenter(this,this);
        // Loading is shown before start so that either callback replaces it.
        showLoading();
        mPresenter.start();

        mCourseListView.setFocusable(false);
    }

    @Override
    public void setPresenter(StatisticsOverViewPageContract.Presenter presenter) {

    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onGetStatisticInfoSuccess(StatisticOverViewInfo info) {

        hideLoading();

        // A null or empty list hides the header, shows the empty container and returns, leaving
        // the percentages and the adapter untouched.
        if (info.courseList == null || info.courseList.size() == 0) {
            mHeaderContainer.setVisibility(View.GONE);

            mEmptyContainerView.setVisibility(View.VISIBLE);
            return;
        }

        mHeaderContainer.setVisibility(View.VISIBLE);
        // The divider is shown only once there are courses to list.
        mBgDivider.setVisibility(View.VISIBLE);

        if (info.signStatus != null) {
            // StringParseUtil turns sign-in count over total into a rate and "%" is appended, so a
            // helper result of "85" displays as "85%".
            String signInPercent = StringParseUtil.parseRateFrom2String(info.signStatus.signInCount,info.signStatus.totalNumber) + "%";
            mSignInRatioTv.setText(signInPercent);

        }

        // With no exam statistics the accuracy text keeps whatever the layout or an earlier load
        // set.
        if(info.examStat != null){
            String examPercent = StringParseUtil.parseRateFrom2String(info.examStat.correntCount,info.examStat.bankCount) + "%";
            mTestAccuracyTv.setText(examPercent);
        }

        // The adapter's list is replaced only on a non-empty result.
        mCourseAdapter.setCourseInfo(info.courseList);
    }

    @Override
    public void onGetStatisticInfoFailure() {
        // Switching the same view from loading to network-error type hides the spinner and shows
        // retry in one step.
        mErrorView.setErrorType(CommonErrorView.ErrorType.NET_ERROR_TYPE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.title_left_iv) {
            finish();
        }
    }

    @Override
    public void onCourseClick(StatisticOverViewInfo.CourseInfo courseStatisticInfo) {
        Logger.d("click course" + courseStatisticInfo.fullName);
        // Passes the course id, its full name and the show type worked out at click time.
        StatisticsTabsActivity.startSelf(this, courseStatisticInfo.courseId, courseStatisticInfo.fullName,getCurrentType());
    }

    private ShowType getCurrentType() {
        // Account info is read on each click, so the show type follows the current user.
        UserInfo userInfo = UserContext.getUserContext().getUserInfo();

        if (UserInfoUtil.isTeacherAccount(userInfo)) {
            return ShowType.SHOW_TYPE_TEACHER;
        }
        // Any account that isTeacherAccount does not accept is shown the student view.
        return ShowType.SHOW_TYPE_STUDENT;
    }

    private void showLoading() {
        mErrorView.setErrorType(CommonErrorView.ErrorType.CUSTOM_LOADING);
        mErrorView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mErrorView.setVisibility(View.GONE);
    }

    /**
     * Retry puts the error view back into loading mode and restarts the presenter, which calls
     * back into the same success or failure handlers.
     */
    private View.OnClickListener mSubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showLoading();
            mPresenter.start();
        }
    };
}
