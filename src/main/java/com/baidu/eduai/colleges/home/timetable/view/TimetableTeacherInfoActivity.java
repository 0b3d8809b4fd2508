/*
 * Shows the profile of one teacher for a term, from a teacher id and a term id in the intent.
 * onCreate sets the layout, rejects teacher ids that are not positive, binds the views, styles the
 * status bar and requests the data from UniversityDataRepository. The request passes 1 when the
 * current account is a teacher and 0 otherwise. The callback shows or hides the error overlay and
 * gives the data to a fresh TeacherDataAdapter in a vertical RecyclerView. Editing the intro opens
 * ModifyTeacherIntroActivity, whose result updates the adapter only when the returned teacher id
 * matches this page's.
 */
package com.baidu.eduai.colleges.home.timetable.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.home.common.view.CommonErrorView;
import com.baidu.eduai.colleges.home.model.TimetableTeacherData;
import com.baidu.eduai.colleges.home.timetable.adapter.TeacherDataAdapter;
import com.baidu.eduai.colleges.home.university.data.UniversityDataRepository;
import com.baidu.eduai.colleges.login.util.UserInfoUtil;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.colleges.trace.EventTraceLog;
import com.baidu.eduai.educloud_colleges.R;

/**
 * 教师信息页
 */

public class TimetableTeacherInfoActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * The term key string is the same one TimetableLessonDetailActivity uses for its term extra.
     */
    private static final String BUNDLE_KEY_TEACHER_ID = "bundle_key_teacher_id";

    private static final String BUNDLE_KEY_TERM_ID = "bundle_key_term_id";

    private InputMethodManager mInputMethodManager;

    private long mTermId;

    /**
     * Must be positive after parseIntent; it is also compared as a decimal string against the id
     * returned by the intro editor.
     */
    private long mTeacherId;

    private View mTopPlaceHolder;

    private TextView mTitleTv;

    /**
     * Request code for the intro editor, matched in onActivityResult.
     */
    private final static int REQUEST_MODIFY_TEACHER_INTRO_CODE = 0x1000;

    private CommonErrorView mErrorView;

    private RecyclerView mRecyclerView;

    /**
     * A new adapter replaces this one on every successful load; it is null before the first load,
     * which is why onActivityResult checks it.
     */
    private TeacherDataAdapter mTeacherDataAdapter;

    /**
     * A null context is silently ignored.
     */
    public static void startTeacherInfo(Context context, long termId ,long teacherId) {
        if (context != null) {
            Intent intent = new Intent(context, TimetableTeacherInfoActivity.class);
            intent.putExtra(BUNDLE_KEY_TEACHER_ID, teacherId);
            intent.putExtra(BUNDLE_KEY_TERM_ID, termId);
            context.startActivity(intent);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before parsing, so the views exist even on the path that
        // finishes at once.
        setContentView(R.layout.ea_timetable_teacher_info_layout);
        boolean isInitSuccess = parseIntent();
        if (!isInitSuccess) {
            // 参数非法
            finish();
        } else {
            initView();
            compatStatusBar();
            initData();
        }
    }

    /**
     * Only the teacher id is checked: a missing extra reads as 0 and is rejected, while a term id
     * of 0 is accepted.
     */
    private boolean parseIntent() {
        boolean isSuccess = true;
        Intent intent = getIntent();
        mTermId = intent.getLongExtra(BUNDLE_KEY_TERM_ID, 0);
        mTeacherId = intent.getLongExtra(BUNDLE_KEY_TEACHER_ID, 0);
        if (mTeacherId <= 0) {
            Toast.makeText(TimetableTeacherInfoActivity.this, "参数非法", Toast.LENGTH_LONG).show();
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Also run by the retry button, so each retry shows the loading overlay again and sends a new
     * request.
     */
    private void initData() {

        mErrorView.setErrorType(CommonErrorView.ErrorType.CUSTOM_LOADING);
        mErrorView.setVisibility(View.VISIBLE);
        // 拉取教师简介信息
        UniversityDataRepository.getInstance().getTeacherData(mTermId+"", mTeacherId+"",
                UserInfoUtil.isTeacherAccount(UserContext.getUserContext().getUserInfo()) ? 1 : 0,
                new ILoadDataCallback<TimetableTeacherData>() {
                    @Override
                    public void onLoadedSuccess(TimetableTeacherData teacherData) {
                        // updateView runs in both branches, so an adapter is built even when
                        // teacherData is null.
                        if (teacherData == null) {
                            // 解析失败，显示错误页
                            mErrorView.setErrorType(CommonErrorView.ErrorType.NET_ERROR_TYPE);
                            mErrorView.setVisibility(View.VISIBLE);
                        } else {
                            mErrorView.setVisibility(View.GONE);
                        }

                        updateView(teacherData);
                    }

                    @Override
                    public void onLoadedFailed(TimetableTeacherData data) {
                        mErrorView.setErrorType(CommonErrorView.ErrorType.NET_ERROR_TYPE);
                        mErrorView.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void initView() {
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mTopPlaceHolder = findViewById(R.id.ea_status_place_holder_view);

        findViewById(R.id.ea_timetable_title_top_back).setOnClickListener(this);
        mTitleTv = (TextView) findViewById(R.id.ea_timetable_title_top_title);
        mTitleTv.setText(R.string.ea_timetable_teacher_info_title);

        mErrorView = (CommonErrorView) findViewById(R.id.ea_timetable_teacher_info_error_view);

        mErrorView.setSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        // The overlay starts hidden; initData shows it in loading mode right after.
        mErrorView.setVisibility(View.GONE);

        mRecyclerView = (RecyclerView) findViewById(R.id.ea_timetable_teacher_info_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(TimetableTeacherInfoActivity.this,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    private void updateView(TimetableTeacherData data) {
        // The save listener is attached before setAdapter, so the new adapter can open the editor
        // as soon as it is shown.
        mTeacherDataAdapter = new TeacherDataAdapter(this, data);
        mTeacherDataAdapter.setOnSaveTeacherDescListener(new MySaveDescListener());
        mRecyclerView.setAdapter(mTeacherDataAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_MODIFY_TEACHER_INTRO_CODE:
                // The returned id is compared as a string; for example, mTeacherId 42 becomes
                // "42". TextUtils.equals treats a missing id as a mismatch.
                if (resultCode == RESULT_OK && data != null) {
                    String teacherIdInResult = data.getStringExtra("bundle_key_teacher_id");
                    String intro = data.getStringExtra("bundle_key_teacher_intro");
                    if (TextUtils.equals(teacherIdInResult, mTeacherId+"")) {
                        // 为当前页面的教师介绍
                        if (mTeacherDataAdapter != null) {
                            mTeacherDataAdapter.updateTeacherIntro(intro);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void compatStatusBar() {
        mTopPlaceHolder.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(option);
                getWindow().setStatusBarColor(Color.WHITE);
            }else {
                getWindow().setStatusBarColor(Color.parseColor("#32000000"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ea_timetable_title_top_back) {
            finish();
        }
    }

    /**
     * Opens the intro editor with the current intro and the teacher id as a string; the result
     * returns under REQUEST_MODIFY_TEACHER_INTRO_CODE.
     */
    class MySaveDescListener implements TeacherDataAdapter.OnOpenTeacherIntroEditor {

        @Override
        public void onOpenEditor(String teacherIntro) {
            EventTraceLog.onTeacherDescClick();
            ModifyTeacherIntroActivity.startModify(TimetableTeacherInfoActivity.this, REQUEST_MODIFY_TEACHER_INTRO_CODE, teacherIntro, mTeacherId+"");
        }
    }
}
