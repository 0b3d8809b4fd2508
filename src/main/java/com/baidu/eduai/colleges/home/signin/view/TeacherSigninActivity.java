/*
 * Screen where a teacher picks a time limit and starts a location-based sign-in for a lesson,
 * returning RESULT_OK after success or RESULT_CANCELED when dismissed. onCreate reads ids and a
 * place name from the intent and wires the time buttons. It then registers a location listener
 * and, once the phone-state and location permissions are granted, starts the shared location
 * service. The listener keeps the latest fix in mLastLocation. The start button sends the lesson
 * id, the chosen limit in seconds and that fix to the data repository; while no fix exists yet, it
 * rechecks permissions and asks for one. onDestroy unregisters the listener and stops the service.
 */
package com.baidu.eduai.colleges.home.signin.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.home.model.TeacherStartSigninInfo;
import com.baidu.eduai.colleges.home.university.data.UniversityDataRepository;
import com.baidu.eduai.colleges.util.ShowDialogUtil;
import com.baidu.eduai.colleges.util.ShowToastUtil;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.app.BizActivity;
import com.baidu.eduai.logger.Logger;
import com.baidu.eduai.sdk.lbs.LocationService;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 老师发起签到的层面页
 */
public class TeacherSigninActivity extends BizActivity {
    private static final String TAG = "tea-ssignin";

    /**
     * Intent extra keys shared by startSelf and parseIntentData; both sides must use the same
     * names.
     */
    private static final String KEY_COURSE_ID = "KEY_COURSE_ID";
    private static final String KEY_LESSON_ID = "KEY_LESSON_ID";
    private static final String KEY_TEACHER_ID = "KEY_TEACHER_ID";
    private static final String KEY_SIGNIN_POI = "KEY_SIGNIN_POI";
    private static final String KEY_REQUEST_CODE = "KEY_REQUEST_CODE";

    /**
     * These fields are never null after parseIntentData, which replaces missing extras with empty
     * strings.
     */
    private String mCourseId;
    private String mLessonId;
    private String mTeacherId;
    private String mSigninPoi;

    private RelativeLayout mRootContainerView;
    private RelativeLayout mSigninContainerView;
    private TextView mTimeLimit10;
    private TextView mTimeLimit15;
    private TextView mTimeLimit30;
    private TextView mSigninPoiView;
    private TextView mStartSigninView;
    // 选择签到时间（单位是秒）
    private int mSelectedTimeLimit = 600;
    // 最新的地理位置信息
    private BDLocation mLastLocation;

    /**
     * 启动
     *
     * @param activity
     * @param requestCode
     */
    public static void startSelf(Activity activity, String courseId, String lessonId, String teacherId, String signinPoi, int requestCode) {
        // Opens the screen for a result under the caller's request code. The outcome reaches the
        // caller's onActivityResult as RESULT_OK or RESULT_CANCELED.
        Intent intent = new Intent(activity, TeacherSigninActivity.class);
        intent.putExtra(KEY_COURSE_ID, courseId);
        intent.putExtra(KEY_LESSON_ID, lessonId);
        intent.putExtra(KEY_TEACHER_ID, teacherId);
        intent.putExtra(KEY_SIGNIN_POI, signinPoi);

        activity.startActivityForResult(intent, requestCode);
        // Uses the same push animations as finish, so opening and closing slide alike.
        activity.overridePendingTransition(R.anim.ea_colleges_push_in, R.anim.ea_colleges_push_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea_colleges_face_signin_teacher_layout);

        // Order matters. Intent data must be parsed and the views found before initData writes the
        // place name into mSigninPoiView.
        parseIntentData();
        initView();
        initData();
    }

    private void parseIntentData() {
        Intent srcIntent = getIntent();
        mCourseId = srcIntent.getStringExtra(KEY_COURSE_ID);
        mLessonId = srcIntent.getStringExtra(KEY_LESSON_ID);
        mTeacherId = srcIntent.getStringExtra(KEY_TEACHER_ID);
        mSigninPoi = srcIntent.getStringExtra(KEY_SIGNIN_POI);

        // Null extras become empty strings, so setText and the sign-in request never receive null.
        if (mCourseId == null) {
            mCourseId = "";
        }
        if (mLessonId == null) {
            mLessonId = "";
        }
        if (mTeacherId == null) {
            mTeacherId = "";
        }
        if (mSigninPoi == null) {
            mSigninPoi = "";
        }
    }

    private void initView() {
        mRootContainerView = (RelativeLayout) findViewById(R.id.ea_face_teach_signin_root);
        mSigninContainerView = (RelativeLayout) findViewById(R.id.ea_teach_signin_container);

        // A tap on the root outside the panel cancels and finishes. The panel's own empty click
        // handler consumes taps inside it, so they do not reach the root.
        mRootContainerView.setOnClickListener(mCancelSigninClickListener);
        mSigninContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 消耗掉
            }
        });
        mTimeLimit10 = (TextView) findViewById(R.id.ea_face_time_10_min);
        mTimeLimit15 = (TextView) findViewById(R.id.ea_face_time_15_min);
        mTimeLimit30 = (TextView) findViewById(R.id.ea_face_time_30_min);
        mSigninPoiView = (TextView) findViewById(R.id.ea_face_signin_address_icon);
        mStartSigninView = (TextView) findViewById(R.id.ea_face_signin_sure_button);

        // Each tag holds a limit in minutes. The shared listener compares tags to choose the
        // selected button and multiplies by 60, so tag 15 gives 900 seconds. The later callOnClick
        // on the 10-minute button selects it and sets 600, which matches the field's initial
        // value.
        mTimeLimit10.setTag(new Integer(10));
        mTimeLimit15.setTag(new Integer(15));
        mTimeLimit30.setTag(new Integer(30));

        mTimeLimit10.setOnClickListener(mTimeLimitClickListener);
        mTimeLimit15.setOnClickListener(mTimeLimitClickListener);
        mTimeLimit30.setOnClickListener(mTimeLimitClickListener);
        mStartSigninView.setOnClickListener(mStartSigninClickListener);

        // 默认选中10分钟
        mTimeLimit10.callOnClick();
    }

    private void initData() {
        // The listener is registered before any location request so the first fix is not missed;
        // onDestroy removes it.
        LocationService.getInstance().registerListener(mLocationListener);
        mSigninPoiView.setText(mSigninPoi);

        // The tips map must exist before permission results arrive, because
        // onRequestPermissionsResult reads it.
        initPermissionTips();

        boolean result = checkPassPermission();

        // When a permission is missing, location is started later from onRequestPermissionsResult
        // rather than here.
        if (result) {
            startLocation();
        }
    }

    /**
     * Maps each requested permission to the toast text shown when it is denied; coarse and fine
     * location share one message.
     */
    private HashMap<String, String> mPermissionTipsMap;
    private void initPermissionTips() {
        mPermissionTipsMap = new HashMap<>(3);

        mPermissionTipsMap.put(Manifest.permission.READ_PHONE_STATE, "请允许百度智慧课堂使用手机状态权限进行定位识别");
        mPermissionTipsMap.put(Manifest.permission.ACCESS_COARSE_LOCATION, "请允许百度智慧课堂使用定位权限进行签到定位");
        mPermissionTipsMap.put(Manifest.permission.ACCESS_FINE_LOCATION, "请允许百度智慧课堂使用定位权限进行签到定位");
    }

    /**
     * Matched in onRequestPermissionsResult to recognise this screen's own permission request.
     */
    private static final int REQUEST_CODE_PERMISSION = 100;

    /**
     * Returns true only when all three permissions are already granted. Otherwise it requests just
     * the missing ones and returns false, leaving the outcome to onRequestPermissionsResult. For
     * example, if phone state is granted and both location permissions are missing, the request
     * array is [coarse, fine].
     */
    private boolean checkPassPermission() {
        boolean isPassPermission = false;

        boolean hasReadStatePermission = hasPermission(Manifest.permission.READ_PHONE_STATE);
        boolean hasCoarseLocPermission = hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean hasFindLocPermission = hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);

        ArrayList<String> requestPermissionList = new ArrayList<>(3);

        if (!hasReadStatePermission) {
            requestPermissionList.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!hasCoarseLocPermission) {
            requestPermissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (!hasFindLocPermission) {
            requestPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (!requestPermissionList.isEmpty()) {
            String[] requestPermissionArr = new String[requestPermissionList.size()];
            requestPermissionList.toArray(requestPermissionArr);
            ActivityCompat.requestPermissions(this, requestPermissionArr, REQUEST_CODE_PERMISSION);
        } else {
            isPassPermission = true;
        }

        return isPassPermission;
    }

    private boolean hasPermission(String permission) {
        boolean result = false;

        if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            result = true;
        }

        return result;
    }

    /**
     * Starts the shared service and then asks it for a fix; results arrive through
     * mLocationListener.
     */
    private void startLocation() {
        LocationService.getInstance().start();
        LocationService.getInstance().requestLocation();
    }

    @Override
    protected void onDestroy() {
        // Unregisters this screen's listener and stops the singleton service, so no further fixes
        // are delivered to this activity.
        super.onDestroy();
        LocationService.getInstance().unregisterListener(mLocationListener);
        LocationService.getInstance().stop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        setResult(RESULT_CANCELED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Logger.i(TAG + " --->>>onRequestPermissionsResult requestCode:" + requestCode);
        // A result counts as this screen's only when the code matches and the permission and grant
        // arrays are non-empty and of equal length, so the loop below can index both arrays in
        // step.
        boolean isSuccess = ((requestCode == REQUEST_CODE_PERMISSION) && (permissions != null) && (permissions.length != 0)
                && (grantResults != null) && (permissions.length == grantResults.length));
        if (isSuccess) {
            // The set collapses duplicate messages. If phone state and both location permissions
            // are denied, coarse and fine add the same tip once, so the toast has two lines.
            HashSet<String> lackPermissionTipsSet = new HashSet<>(6);

            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    String permissionTips = mPermissionTipsMap.get(permissions[i]);
                    if (!TextUtils.isEmpty(permissionTips)) {
                        lackPermissionTipsSet.add(permissionTips);
                    }
                }
            }

            // Location starts only when no requested permission was denied; otherwise the joined
            // tips are shown as a reminder toast.
            if (lackPermissionTipsSet.isEmpty()) {
                startLocation();
            } else {
                StringBuilder remindSb = new StringBuilder();
                Iterator iterator = lackPermissionTipsSet.iterator();

                while (iterator.hasNext()) {
                    String tips = (String) iterator.next();
                    remindSb.append(tips).append("\n");
                }

                ShowToastUtil.showToast(this, remindSb.toString(), ShowToastUtil.ToastType.TOAST_TYPE_REMIND);
            }

        } else {
            // A result that does not pass the check above also starts location.
            startLocation();
        }
    }

    /**
     * Called for each fix from the service. It keeps only the most recent non-null location, which
     * the start button reads; a null fix leaves the earlier one in place.
     */
    private BDAbstractLocationListener mLocationListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            StringBuilder sbMsg = new StringBuilder("--->>>onReceiveLocation:");

            if (location != null) {
                mLastLocation = location;
                sbMsg.append(location.getAddrStr());
            }

            Logger.t(TAG).normalLog(sbMsg.toString());
        }
    };

    private View.OnClickListener mTimeLimitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks from views without a tag are ignored. All three selected states are
            // recomputed from the tag, so only the tapped button ends up selected.
            if (v != null && v.getTag() != null) {
                Object time = v.getTag();

                mTimeLimit10.setSelected(time.equals(mTimeLimit10.getTag()));
                mTimeLimit15.setSelected(time.equals(mTimeLimit15.getTag()));
                mTimeLimit30.setSelected(time.equals(mTimeLimit30.getTag()));

                // Stored in seconds, the unit that the start-sign-in request receives.
                mSelectedTimeLimit = (Integer) time * 60;
            }
        }
    };

    private View.OnClickListener mStartSigninClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no fix yet, the button only rechecks permissions and requests a location. The
            // user must tap again after a fix arrives to actually start sign-in.
            if (mLastLocation == null) {
                boolean result = checkPassPermission();
                if (result) {
                    LocationService.getInstance().requestLocation();
                    ShowToastUtil.showToast(TeacherSigninActivity.this, "获取位置中...");
                }
            } else {
                // 发起签到，请求成功后显示dialog
                UniversityDataRepository.getInstance().teacherStartSignin(mLessonId, mSelectedTimeLimit, mLastLocation.getLatitude(), mLastLocation.getLongitude(),
                        new ILoadDataCallback<TeacherStartSigninInfo>() {
                            // On success a dialog appears, and the screen returns RESULT_OK only
                            // when the dialog's button is clicked. On failure a toast is shown and
                            // the screen stays open for another try.
                            @Override
                            public void onLoadedSuccess(TeacherStartSigninInfo data) {
                                // show success dialog
                                ShowDialogUtil.showSignInSuccessDialog(TeacherSigninActivity.this, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                });
                            }

                            @Override
                            public void onLoadedFailed(TeacherStartSigninInfo data) {
                                ShowToastUtil.showToast(TeacherSigninActivity.this, "发起签到失败");
                            }
                        });
            }
        }
    };

    private View.OnClickListener mCancelSigninClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shared cancel path for taps on the root outside the panel.
            setResult(RESULT_CANCELED);
            finish();
        }
    };

    @Override
    public void finish() {
        // Each finish, including the cancel and success paths, plays the push animations, matching
        // startSelf.
        super.finish();

        overridePendingTransition(R.anim.ea_colleges_push_in, R.anim.ea_colleges_push_out);
    }
}
