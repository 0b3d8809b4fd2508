/*
 * Hosts the face sign-in flow in a single container and swaps between the registration,
 * intermediate and 1:1 recognition fragments. startSelf packs the teacher location, student,
 * course and range data into intent extras. onCreate reads the starting state and the full extras
 * bundle, then shows the first fragment through transform. The fragments call transform to move to
 * the next state, and each transform also records which fragment receives back presses. On destroy
 * the directory cleared by PathUtil is emptied, but only when both storage permissions are
 * granted.
 */
package com.baidu.eduai.colleges.home.signin.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.FrameLayout;

import com.baidu.eduai.colleges.home.signin.IFragmentBackHandler;
import com.baidu.eduai.colleges.home.signin.util.PathUtil;
import com.baidu.eduai.educloud_colleges.R;

/**
 * 人脸签到页面，专门用于人脸注册、人脸签到
 */
public class FaceSigninActivity extends FragmentActivity implements FragmentSwitcher {
    
    /**
     * Log tag for transform errors.
     */
    public static final String TAG = "face-act";
    
    /**
     * Intent extra that selects the first fragment; when it is absent, the flow starts at
     * STATE_ENTER_REG.
     */
    public static final String KEY_ENTER_STATE = "enter_state";
    
    public static final String KEY_REQUEST_CODE = "KEY_REQUEST_CODE";
    /**
     * 教师的经纬度信息
     */
    public static final String KEY_TEACHER_LAT = "KEY_TEACHER_LAT";
    public static final String KEY_TEACHER_LNG = "KEY_TEACHER_LNG";
    /**
     * 学生id
     */
    public static final String KEY_STUDENT_ID = "KEY_TEACHER_ID";
    /**
     * 签到id
     */
    public static final String KEY_SIGNIN_ID = "KEY_SIGNIN_POI";
    /**
     * 课程ID
     */
    public static final String KEY_COURSE_ID = "KEY_COURSE_ID";
    /**
     * 课时ID
     */
    public static final String KEY_LESSON_ID = "KEY_LESSON_ID";
    /**
     * 课程名称
     */
    public static final String KEY_COURSE_NAME = "KEY_COURSE_NAME";
    /**
     * 学生姓名
     */
    public static final String KEY_STUDENT_NAME = "KEY_STUDENT_NAME";
    /**
     * 周几
     */
    public static final String KEY_WEEK_NUM = "KEY_WEEK_NUM";
    /**
     * 周一、周二
     */
    public static final String KEY_WEEK_DAY = "KEY_WEEK_DAY";
    /**
     * 班级
     */
    public static final String KEY_DAY_NOON = "KEY_DAY_NOON";
    /**
     * 签到范围
     */
    public static final String KEY_SIGN_RANGE = "KEY_SIGN_RANGE";
 
    private FrameLayout mFaceContainer;
    
    private int mCurrentEnterState;
    
    /**
     * The intent's full extras, passed to the first fragment, which copies them into its own
     * arguments. This is null if the intent carries no extras, and the fragment factories accept
     * that.
     */
    private Bundle mExternalBundle;
    
    /**
     * 当前fragment的back处理句柄
     */
    private IFragmentBackHandler mCurrentFragmentBackHandler;

    /**
     * 人脸签到页面的组件入口
     * @param fromActivity  当前activity
     * @param enterType     人脸识别的子view state
     * @param lat           教师纬度
     * @param lng           教师经度
     * @param studentId     学生id
     * @param poi           签到id
     * @param studentName   学生姓名
     * @param courseName    课程名称
     * @param weekNum       周几
     * @param weekday       周一、周二
     * @param daynoon       班级
     * @param signRange     签到范围
     * @param requestCode   调用startActivityForResult用的requestcode
     */
    public static void startSelf(Activity fromActivity, int enterType, double lat, double lng, String studentId,
                                 String poi,String studentName, String courseName,
                                 String weekNum, String weekday, String daynoon, int signRange,int requestCode) {
        Intent intent = new Intent(fromActivity, FaceSigninActivity.class);
        intent.putExtra(KEY_ENTER_STATE, enterType);
        intent.putExtra(KEY_TEACHER_LAT, lat);
        intent.putExtra(KEY_TEACHER_LNG, lng);
        intent.putExtra(KEY_STUDENT_ID, studentId);
        intent.putExtra(KEY_SIGNIN_ID, poi);
        intent.putExtra(KEY_STUDENT_NAME, studentName);
        intent.putExtra(KEY_COURSE_NAME, courseName);
        intent.putExtra(KEY_WEEK_NUM, weekNum);
        intent.putExtra(KEY_WEEK_DAY, weekday);
        intent.putExtra(KEY_DAY_NOON, daynoon);
        intent.putExtra(KEY_SIGN_RANGE, signRange);
        // A negative request code means no result is expected, and startActivityForResult then
        // behaves like startActivity. Only in that case is the activity started in a new task.
        if (requestCode < 0) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fromActivity.startActivityForResult(intent, requestCode);
    }
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.ea_colleges_face_main_layout);
        
        // parseIntent must run before initView, because initView shows the state and bundle that
        // parseIntent reads.
        parseIntent();
        
        initView();
    }
    
    private void parseIntent() {
        Intent intent = getIntent();
        // 默认进入人脸注册状态
        mCurrentEnterState = intent.getIntExtra(KEY_ENTER_STATE, STATE_ENTER_REG);
        mExternalBundle = intent.getExtras();
    }
    
    private void initView() {
        mFaceContainer = (FrameLayout) findViewById(R.id.ea_face_container);
        // -1 stands for "no fragment shown yet"; only the target state decides which fragment
        // appears.
        transform(-1, mCurrentEnterState,mExternalBundle);
    }
    
    @Override
    public void transform(int currentState, int targetState, Bundle bundle) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = null;
        // Each case gets or creates a fragment, makes it the back handler and replaces the
        // container's content. For the intermediate and recognition states, the replace tag equals
        // the TAG their factory searches, so returning to a state reuses its instance.
        switch (targetState) {
            case STATE_ENTER_REG:
                // 人脸注册状态
                fragment = FaceRegFragment.getFaceRegFragment(fragmentManager, bundle);
                // The fragment must implement IFragmentBackHandler, otherwise this cast throws
                // ClassCastException.
                mCurrentFragmentBackHandler = (IFragmentBackHandler) fragment;
                fragmentTransaction.replace(R.id.ea_face_container, fragment, "face-reg");
                break;
            case STATE_ENTER_REG2SIGNIN:
                // 人脸注册和1:1识别之间的状态
                fragment = FaceRegPass2SigninFragment.getFaceReg2SigninFragment(fragmentManager,bundle);
                mCurrentFragmentBackHandler = (IFragmentBackHandler) fragment;
                fragmentTransaction.replace(R.id.ea_face_container, fragment, FaceRegPass2SigninFragment.TAG);
                break;
            case STATE_ENTER_SIGNIN:
                // 人脸1:1识别状态
                fragment = FaceSigninFragment.getFaceSigninFragment(fragmentManager, bundle);
                mCurrentFragmentBackHandler = (IFragmentBackHandler) fragment;
                fragmentTransaction.replace(R.id.ea_face_container, fragment, FaceSigninFragment.TAG);
                break;
            // For an unknown state only an error is logged; the back handler stays as it was and
            // an empty transaction is committed.
            default:
                Log.e(TAG, "--->>>transform state error...");
                break;
        }
        
        // commitAllowingStateLoss lets a transform requested after onSaveInstanceState go through
        // instead of throwing IllegalStateException, though the change may then be lost on
        // restore.
        fragmentTransaction.commitAllowingStateLoss();
    }
    
    @Override
    public void onBackPressed() {
        // Back is delegated to the current fragment, and the default handling runs only if that
        // fragment returns false. If no fragment has been shown yet, a back press does nothing.
        if (mCurrentFragmentBackHandler != null) {
            if (!mCurrentFragmentBackHandler.onBackPressed()) {
                super.onBackPressed();
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Both storage permissions must be granted before the directory is cleared; otherwise its
        // contents are left in place.
        if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PathUtil.clearEduCloudFaceDir();
        }
    }
    
    private boolean hasPermission(String permission) {
        // checkSelfPermission returns either PERMISSION_GRANTED or PERMISSION_DENIED, so anything
        // other than granted counts as missing.
        int result = ActivityCompat.checkSelfPermission(this, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }
}
