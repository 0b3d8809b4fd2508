/*
 * Shows a statistics detail screen built on the overview layout: it binds the course list, back
 * button and two summary containers, makes the status bar transparent, then builds a set of sample
 * course rows. The order in onCreate matters because compatStatusBar uses the placeholder view
 * looked up in initView. Clicks on the back button close the page, clicks on the summary
 * containers reach onClick without effect, and course clicks are only logged.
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

import com.baidu.eduai.colleges.home.model.StatisticOverViewInfo;
import com.baidu.eduai.colleges.statistics.adapter.StatisticOverViewCourseAdapter;
import com.baidu.eduai.colleges.statistics.model.CourseStatisticInfo;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.app.BizActivity;
import com.baidu.eduai.logger.Logger;

import java.util.ArrayList;

/**
 * 学生考试统计详情页
 */

public class StatisticStudentTestDetailActivity extends BizActivity implements View.OnClickListener,StatisticOverViewCourseAdapter.OnCourseClickListener{


    private View mTopPlaceHolderView;
    private ImageView mBackIv;

    private RelativeLayout mSignInRatioContainer;
    private RelativeLayout mTestAccuracyContainer;

    private ListView mCourseListView;
    private StatisticOverViewCourseAdapter mCourseAdapter;


    /**
     * 启动学生考试统计详情页
     * @param context
     */
    public static void startSelf(Context context){
        // The intent carries no extras, so the page takes no arguments.
        Intent intent = new Intent(context,StatisticStudentTestDetailActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea_colleges_student_statistics_overview_layout);


        // Must run before compatStatusBar, which dereferences mTopPlaceHolderView.
        initView();

        compatStatusBar();

        initData();
    }

    private void compatStatusBar() {
        // Below API 21 the status bar color cannot be set, so the placeholder that reserves its
        // height is hidden instead.
        if (android.os.Build.VERSION.SDK_INT < 21) {
            mTopPlaceHolderView.setVisibility(View.GONE);
        } else {
            View decorView = getWindow().getDecorView();
            // LAYOUT_FULLSCREEN lets content draw beneath the status bar, and LAYOUT_STABLE keeps
            // the insets fixed while system bars change.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and up the light-status-bar flag gives dark icons over light content.
                option = option | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // On API 21 and 22 the light-status-bar flag is unavailable, so the placeholder
                // gets its own background color behind the bar.
                mTopPlaceHolderView.setBackground(new ColorDrawable(0x32000000));
            }
        }
    }

    private void initView(){
        mCourseListView = (ListView) findViewById(R.id.ea_colleges_student_statistics_course_list);
        mTopPlaceHolderView = findViewById(R.id.ea_status_place_holder_view);

        mCourseAdapter = new StatisticOverViewCourseAdapter(this);
        mCourseAdapter.setOnCourseClickListener(this);
        mCourseListView.setAdapter(mCourseAdapter);

        mBackIv = (ImageView) findViewById(R.id.title_left_iv);
        // Back is the only id onClick acts on.
        mBackIv.setOnClickListener(this);

        mSignInRatioContainer = (RelativeLayout) findViewById(R.id.ea_colleges_sign_in_ratio_container);
        // Both containers route to onClick, whose single id check ignores them.
        mSignInRatioContainer.setOnClickListener(this);

         mTestAccuracyContainer = (RelativeLayout) findViewById(R.id.ea_colleges_test_accuracy_container);
         mTestAccuracyContainer.setOnClickListener(this);
    }

    private void initData(){


        ArrayList<CourseStatisticInfo> courseStatisticInfoArrayList = new ArrayList<>();
        // Fifteen rows, where row i gets name "课程 : i", sign-in ratio i + 79 and accuracy i + 82,
        // so row 0 has 79 and 82 and row 14 has 93 and 96.
        for (int i = 0; i < 15; i++){
            CourseStatisticInfo courseStatisticInfo = new CourseStatisticInfo();
            courseStatisticInfo.courseName = "课程 : " + i;
            courseStatisticInfo.signInRatio = i + 79;
            courseStatisticInfo.testAccuracy = i + 82;

            courseStatisticInfoArrayList.add(courseStatisticInfo);
        }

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
        // Only logs the course's full name; no navigation follows.
        Logger.d("click course" + courseStatisticInfo.fullName);
    }
}
