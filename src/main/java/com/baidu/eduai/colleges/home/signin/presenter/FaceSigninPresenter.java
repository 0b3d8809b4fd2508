/*
 * Runs a face-based class sign-in: it obtains runtime permissions and GPS, starts location
 * updates, and runs a camera face detector through a liveness check. Once a tracked face meets the
 * criteria, it checks that the student's latest fix is within range of the teacher's point, then
 * uploads the cropped face for verification before posting the sign-in. The liveness flag gates
 * frame handling, and mSigninStatus moves from ready to in-process to finished. The isStartSignin
 * flag keeps the location callback and the track listener from both launching a sign-in. Detection
 * starts only after both start() and onPreviewReady() have run, whichever comes second, and view
 * updates are routed through a Handler on the main looper.
 */
package com.baidu.eduai.colleges.home.signin.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.home.model.StudentStartSigninInfo;
import com.baidu.eduai.colleges.home.signin.CollegesFaceSigninContract;
import com.baidu.eduai.colleges.home.signin.FaceDetectStatusHelper;
import com.baidu.eduai.colleges.home.signin.view.FaceSigninFragment;
import com.baidu.eduai.colleges.home.university.data.UniversityDataRepository;
import com.baidu.eduai.colleges.trace.EventTraceLog;
import com.baidu.eduai.colleges.util.ImageSaveUtil;
import com.baidu.eduai.colleges.util.ImageUtil;
import com.baidu.eduai.colleges.util.ShowDialogUtil;
import com.baidu.eduai.colleges.util.ShowToastUtil;
import com.baidu.eduai.colleges.util.SysSwitchUtil;
import com.baidu.eduai.frame.widgets.dialog.CommonDialogFragment;
import com.baidu.eduai.logger.Logger;
import com.baidu.eduai.sdk.lbs.LocationService;
import com.baidu.idl.face.platform.CameraImageSource;
import com.baidu.idl.face.platform.DetectRegionProcessor;
import com.baidu.idl.face.platform.FaceDetectManager;
import com.baidu.idl.face.platform.FaceFilter;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ILivenessStrategyCallback;
import com.baidu.idl.face.platform.ImageFrame;
import com.baidu.idl.face.platform.camera.ICameraControl;
import com.baidu.idl.facesdk.FaceInfo;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

/**
 * Presenter for the face sign-in view. It is also the Handler.Callback that applies face-tip
 * messages on the main thread, and the camera listener that shows the open-camera dialog when the
 * camera cannot be opened.
 */
public class FaceSigninPresenter implements CollegesFaceSigninContract.Presenter, Handler.Callback, ICameraControl.CameraOpenFailureListener {

    // app启动所需权限提示
    private HashMap<String, String> mPermissionTipsMap;
    /**
     * Passed to requestPermissions; any other code arriving in onRequestPermissionsResult just
     * re-runs start().
     */
    private static final int REQUEST_CODE_PERMISSION = 100;
    /**
     * Codes for the two system settings screens: returning from the GPS screen re-checks GPS, and
     * returning from the camera screen re-runs start().
     */
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 10001;
    private static final int REQUEST_CODE_CAMERA_SETTINGS = 10002;
    private static final double ANGLE = 15;

    /**
     * Added as a pre-processor in initFaceManager; its detect rectangle is copied from the view in
     * faceStart, before the detector is started.
     */
    private DetectRegionProcessor mCropProcessor = new DetectRegionProcessor();
    /**
     * Set on every handled frame from the status helper and read by the track listener. It is
     * cleared after a sign-in starts or when a frame has no faces, so one good frame triggers at
     * most one attempt.
     */
    private boolean mGoodDetect = false;
    private String mFaceDetectTips = "";
    private int mCurFaceId = -1;
    private int mDetectCount = 0;
    /**
     * mFaceInited and mPreviewReady let whichever of start() or onPreviewReady() runs second go on
     * to the GPS check and face start.
     */
    private boolean mFaceInited = false;
    private boolean mPreviewReady = false;

    /**
     * Sign-in state machine. startSignin moves it from READY to PROCESS, and every result sets
     * FINISH. It returns to READY on re-sign-in, on an exception or on an OnLeave event. In
     * PROCESS or FINISH, frames are skipped and startSignin returns early.
     */
    private static final int STATUS_SIGNIN_READY = 0;
    private static final int STATUS_SIGNIN_PROCESS = 1;
    private static final int STATUS_SIGNIN_FINISH = 2;
    private int mSigninStatus = STATUS_SIGNIN_READY;

    /**
     * Result kinds for showSigninTipsView. TIPS_STATUS_OK is also used as a message argument,
     * where its value 1 means "show focus circle".
     */
    private static final int TIPS_STATUS_OK = 1;
    private static final int TIPS_STATUS_LOC_ERR = 2;
    private static final int TIPS_STATUS_NET_ERR = 3;
    private static final int TIPS_STATUS_FACE_ERR = 4;

    /**
     * Becomes true whenever the detector is stopped, by a sign-in result or by onFragmentStop.
     * Resume and re-sign-in restart the detector only when it is set.
     */
    private boolean mDetectStoped = false;
    /**
     * Written by the liveness callback and read by the detect and track listeners. Until it is
     * true, frames are ignored and no sign-in can start.
     */
    private volatile boolean mIsLivenessCompletion = false;

    private String mStudentId;
    private String mSigninId;
    private String mStudentName;
    private String mCourseName;
    private String mWeekNum;
    private String mWeekDay;
    private String mDayNoon;
    /**
     * Teacher coordinates from the bundle; getDouble yields 0.0 when a key is absent.
     */
    private double mTeacherLat;
    private double mTeacherLng;
    /**
     * Allowed distance in meters between the student's fix and the teacher's point.
     */
    private int mSignRange = 200;
    /**
     * Counts accepted fixes only. A sign-in needs more than one, so a single first fix is never
     * enough.
     */
    private volatile int mLocSuccCount = 0;
    /**
     * Latest accepted fix, used both for the range check and as the coordinates sent with the
     * sign-in.
     */
    private BDLocation mLastLocation;
    private CameraImageSource mImageSource;
    private FaceDetectManager mFaceDetectManager;

    private CollegesFaceSigninContract.View mViewController;

    private FaceDetectStatusHelper mFaceDetectStatusHelper;

    private Context mContext;
    private Handler mViewHandler;

    private static final String TAG = "FaceSigninPresenter";

    private static final int MSG_REFRESH_FACE_TIPS = 1;

    private static final int SIGNIN_RADIUS = 200;//签到距离限制，单位：m

    /**
     * Guards innerSignin against a second entry while an attempt is running. It is cleared in
     * every outcome branch, including the asynchronous callbacks.
     */
    private volatile boolean isStartSignin = false;

    /**
     * Set in faceStart; onFragmentStop and onFragmentResume touch the detector only after that.
     */
    private volatile boolean isStartFace = false;
    /**
     * The model last passed to startSignin, kept so the location listener can finish a deferred
     * sign-in when the second fix arrives.
     */
    private FaceFilter.TrackedModel mSigninFaceModel;

    private CommonDialogFragment mOpenCameraDialogFragment;
    private CommonDialogFragment mGpsTipsDialogFragment;
    private Bundle mBundle;

    /**
     * Time of the last forced location request, used to limit requests and the "locating" toast to
     * one every 3 seconds.
     */
    private volatile long mLastLocationTipsTime;
    private volatile Toast mLocationTipsToast;

    /**
     * Detection tips are refreshed at most once per interval. The only exception is the immediate
     * empty tip sent on a good detection.
     */
    private static final int SIGNIN_TIPS_SPACE = 1 * 1000;//人脸检测提示刷新间隔时间
    private long mLastTipsTime = 0;

    /**
     * Reads the launch bundle once. initFaceManager runs after setPresenter because it needs the
     * view's preview surface.
     */
    public FaceSigninPresenter(Context context, CollegesFaceSigninContract.View viewController) {
        mContext = context;
        // Bound to the main looper with this as its callback, so handleMessage always runs on the
        // UI thread whichever thread sends.
        mViewHandler = new Handler(Looper.getMainLooper(), this);
        mViewController = viewController;
        mViewController.setPresenter(this);

        mFaceDetectStatusHelper = new FaceDetectStatusHelper(mContext);
        mBundle = mViewController.getExternalBundle();
        //获取老师位置经纬度
        mTeacherLat = mBundle.getDouble("KEY_TEACHER_LAT");
        mTeacherLng = mBundle.getDouble("KEY_TEACHER_LNG");
        //获取学生id
        mStudentId = mBundle.getString("KEY_TEACHER_ID");
        //获取签到ID
        mSigninId = mBundle.getString("KEY_SIGNIN_POI");
        //获取学生姓名
        mStudentName = mBundle.getString("KEY_STUDENT_NAME");
        //获取课程名称
        mCourseName = mBundle.getString("KEY_COURSE_NAME");
        //获取签到周数，如第二周
        mWeekNum = mBundle.getString("KEY_WEEK_NUM");
        //获取签到周几，如星期二
        mWeekDay = mBundle.getString("KEY_WEEK_DAY");
        //获取签到时间点，如上午10:00~12:00
        mDayNoon = mBundle.getString("KEY_DAY_NOON");

        // Falls back to 200 m when the key is missing, zero or negative. For example, a bundle
        // value of 0 gives 200, and 500 stays 500.
        mSignRange = mBundle.getInt("KEY_SIGN_RANGE", SIGNIN_RADIUS);
        if (mSignRange <= 0) {
            mSignRange = SIGNIN_RADIUS;
        }

        initFaceManager();
        initPermissionTips();
    }

    /**
     * Maps each requested permission to its denial tip. Both storage permissions share one text,
     * as do both location permissions, so the denied-tips set shows each text only once.
     */
    private void initPermissionTips() {
        mPermissionTipsMap = new HashMap<String, String>(6);
        mPermissionTipsMap.put(Manifest.permission.CAMERA,
                "请允许百度智慧课堂使用相机权限进行人脸识别");
        mPermissionTipsMap.put(Manifest.permission.READ_EXTERNAL_STORAGE,
                "请允许百度智慧课堂使用存储权限进行人脸缓存");
        mPermissionTipsMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "请允许百度智慧课堂使用存储权限进行人脸缓存");
        mPermissionTipsMap.put(Manifest.permission.READ_PHONE_STATE,
                "请允许百度智慧课堂使用手机状态权限进行定位识别");
        mPermissionTipsMap.put(Manifest.permission.ACCESS_COARSE_LOCATION,
                "请允许百度智慧课堂使用定位权限进行签到定位");
        mPermissionTipsMap.put(Manifest.permission.ACCESS_FINE_LOCATION,
                "请允许百度智慧课堂使用定位权限进行签到定位");

    }

    /**
     * Proceeds only when every permission is already granted; otherwise a request is issued and
     * its result handler calls start() again. Location starts before detection so fixes can
     * accumulate while the user positions their face.
     */
    @Override
    public void start() {
        Logger.i("FaceSigninPresenter start....");
        boolean passPermission = checkPassPermission();
        if (passPermission) {
            initLocation();
            mFaceInited = true;
            // If the preview is not ready yet, onPreviewReady() continues from here later.
            if (mPreviewReady) {
                checkGpsAndFaceStart();
            }
        }
    }

    /**
     * Starts detection only with GPS on. Otherwise it shows a dialog whose button opens the GPS
     * settings, and onActivityResult re-enters here on return.
     */
    private void checkGpsAndFaceStart() {
        boolean gpsOpen = SysSwitchUtil.isGpsOpen(mContext.getApplicationContext());
        if (gpsOpen) {
            faceStart();
        } else {
            showGpsDialog();
        }
    }

    /**
     * Reuses the existing dialog fragment and shows it again only when its dialog is absent or
     * hidden, so repeated checks do not stack dialogs. mContext must be a FragmentActivity.
     */
    private void showGpsDialog() {
        if (mGpsTipsDialogFragment != null) {
            if (mGpsTipsDialogFragment.getDialog() == null || !mGpsTipsDialogFragment.getDialog().isShowing()) {
                FragmentManager manager = ((FragmentActivity) mContext).getSupportFragmentManager();
                mGpsTipsDialogFragment.show(manager, null);
            }
        } else {
            mGpsTipsDialogFragment = ShowDialogUtil.showOpenGpsTipsDialog((FragmentActivity) mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SysSwitchUtil.openSysGpsSettingView((Fragment) mViewController, REQUEST_CODE_LOCATION_SETTINGS);
                }
            });
        }
    }

    /**
     * Collects each of the six permissions not yet granted and requests exactly those through the
     * fragment, returning false. It returns true only when the list is empty. The view must be a
     * FaceSigninFragment for the cast.
     */
    private boolean checkPassPermission() {
        boolean passPermission;
        boolean hasCameraPermission = hasPermission(Manifest.permission.CAMERA);
        // Android 6.0新增读写权限
        boolean hasReadSdPermission = hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean hasWriteSdPermission = hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Android 6.0新增电话权限
        boolean hasPhoneStatePermission = hasPermission(Manifest.permission.READ_PHONE_STATE);
        // android 6.0定位权限
        boolean hasCoarseLocPermission = hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean hasFineLocPermission = hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);

        ArrayList<String> requestPermissionList = new ArrayList<String>(6);
        if (!hasCameraPermission) {
            requestPermissionList.add(Manifest.permission.CAMERA);
        }
        if (!hasReadSdPermission) {
            requestPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!hasWriteSdPermission) {
            requestPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!hasPhoneStatePermission) {
            requestPermissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!hasCoarseLocPermission) {
            requestPermissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (!hasFineLocPermission) {
            requestPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!requestPermissionList.isEmpty()) {
            String[] permissions = new String[requestPermissionList.size()];
            requestPermissionList.toArray(permissions);
            ((FaceSigninFragment) mViewController).requestPermissions(permissions, REQUEST_CODE_PERMISSION);
            passPermission = false;
        } else {
            passPermission = true;
        }
        return passPermission;
    }

    private boolean hasPermission(String permission) {
        return ActivityCompat.checkSelfPermission(mContext, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Registers the listener before starting the service; destroy() undoes both.
     */
    private void initLocation() {
        LocationService.getInstance().registerListener(mLocationListener);
        LocationService.getInstance().start();
    }

    /**
     * Accepts only GPS, network or offline fixes. A fix with a zero latitude or longitude is
     * logged and dropped without being counted. On exactly the second accepted fix, if a face was
     * already captured and no sign-in is running, it launches innerSignin. Later fixes only
     * refresh mLastLocation.
     */
    private BDAbstractLocationListener mLocationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            StringBuilder sbMsg = new StringBuilder();
            sbMsg.append("--->>>onReceiveLocation:");

            // A null location or server error logs only the message prefix.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                int locType = location.getLocType();
                if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation
                        || locType == BDLocation.TypeOffLineLocation) {
                    if (location.getLatitude() == 0 || location.getLongitude() == 0) {
                        sbMsg.append("error lat or lng...");

                        Logger.t(TAG).normalLog(sbMsg.toString());
                        return;
                    }
                    mLocSuccCount++;
                    mLastLocation = location;
                    // For example, a face captured after the first fix is deferred by startSignin,
                    // and this branch resumes it when the count reaches 2.
                    if (mLocSuccCount == 2 && !isStartSignin && mSigninFaceModel != null) {
                        innerSignin(mSigninFaceModel);
                    }
                }
                sbMsg.append("\naddr:").append(location.getAddrStr())
                        .append("\nlocType:").append(location.getLocType())
                        .append("\nlatitude : ").append(location.getLatitude())
                        .append("\nlontitude : ").append(location.getLongitude());
            }
            Logger.t(TAG).normalLog(sbMsg.toString());
        }
    };

    /**
     * Wires the camera source to the view's preview and routes camera open failures here. It then
     * attaches the detect, track and liveness listeners and adds the crop pre-processor.
     */
    private void initFaceManager() {
        mFaceDetectManager = new FaceDetectManager(mContext);
        mImageSource = new CameraImageSource(mContext);
        mImageSource.setPreviewView(mViewController.getFacePreviewView());
        mImageSource.getCameraControl().setCameraOpenFailureListener(this);
        mFaceDetectManager.setImageSource(mImageSource);
        mFaceDetectManager.setOnFaceDetectListener(new FaceDetectManager.OnFaceDetectListener() {
            @Override
            public void onDetectFace(int retCode, FaceInfo[] infos, ImageFrame frame) {
                // Frames are evaluated only before a sign-in starts and only after liveness has
                // passed.
                if (!signinProcess() && !signinFinish() && mIsLivenessCompletion) {
                    FaceDetectStatusHelper.FaceDetectStatusInfo detectStatusInfo = mFaceDetectStatusHelper.checkFaceDetectStatus(retCode, infos, frame);
                    mGoodDetect = detectStatusInfo.isGoodDetect;

                    // Only the first face's id is kept.
                    if (infos != null && infos[0] != null) {
                        Log.d(TAG, "face id is:" + infos[0].face_id + "");
                        mCurFaceId = infos[0].face_id;
                    }

                    mFaceDetectTips = detectStatusInfo.detectTips;
                    // Sends at most one tip per interval. For example, with the last tip at t=0, a
                    // frame at 800 ms sends nothing and a frame at 1200 ms sends. arg1 is 1 for a
                    // good detection, which shows the focus circle.
                    if (System.currentTimeMillis() - mLastTipsTime > SIGNIN_TIPS_SPACE) {
                        mLastTipsTime = System.currentTimeMillis();
                        int showFocusCircle = mGoodDetect ? 1 : 0;
                        Message faceTipsMsg = mViewHandler.obtainMessage(MSG_REFRESH_FACE_TIPS, showFocusCircle, TIPS_STATUS_OK, mFaceDetectTips);
                        faceTipsMsg.sendToTarget();
                    }
                    // A good detection with retCode 0 clears the tip text at once, bypassing the
                    // throttle; its arg1 of 1 shows the focus circle.
                    if (mGoodDetect && retCode == 0) {
                        mFaceDetectTips = "";
                        Message faceTipsMsg = mViewHandler.obtainMessage(MSG_REFRESH_FACE_TIPS, TIPS_STATUS_OK, TIPS_STATUS_OK, mFaceDetectTips);
                        faceTipsMsg.sendToTarget();
                    }
                    Log.i(TAG, "--->>>onDetectFace:retCode:" + retCode +
                            " msg:" + mFaceDetectTips + " mGoodDetect:" + mGoodDetect);
                    // A frame with no faces resets the flag after the tip is queued, so the track
                    // listener cannot start a sign-in from it.
                    if (infos == null) {
                        mGoodDetect = false;
                    }
                }
            }
        });

        // Starts a sign-in only when the tracked face meets the criteria, the latest frame was
        // good and liveness has passed. The flag is cleared afterwards, so the next attempt needs
        // a fresh good frame.
        mFaceDetectManager.setOnTrackListener(new FaceFilter.OnTrackListener() {
            @Override
            public void onTrack(FaceFilter.TrackedModel trackedModel) {
                if (trackedModel.meetCriteria() && mGoodDetect && mIsLivenessCompletion) {
                    startSignin(trackedModel);
                    mGoodDetect = false;
                }
            }
        });

        // Ignored once liveness has completed. On OK, liveness is switched off so later frames go
        // through plain detection. On any of the three timeouts, the message is blanked and
        // liveness is reset so the user can try again.
        mFaceDetectManager.setOnILivenessStrategyCallback(new ILivenessStrategyCallback() {
            @Override
            public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
                if (!mIsLivenessCompletion) {
                    if (status == FaceStatusEnum.OK) {
                        mIsLivenessCompletion = true;
                        mFaceDetectManager.setNeedLiveness(!mIsLivenessCompletion);
                    } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                            status == FaceStatusEnum.Error_LivenessTimeout ||
                            status == FaceStatusEnum.Error_Timeout) {
                        message = "";
                        mFaceDetectManager.resetLiveness();
                    }

                    // Success and in-progress prompts show the focus circle (arg1 1); every other
                    // status shows the rotating circle.
                    int arg1 = (status == FaceStatusEnum.OK ||
                            status == FaceStatusEnum.Liveness_OK ||
                            status == FaceStatusEnum.Liveness_Completion ||
                            status == FaceStatusEnum.Detect_DataNotReady ||
                            status == FaceStatusEnum.Liveness_Eye ||
                            status == FaceStatusEnum.Liveness_Mouth ||
                            status == FaceStatusEnum.Liveness_HeadUp ||
                            status == FaceStatusEnum.Liveness_HeadDown ||
                            status == FaceStatusEnum.Liveness_HeadLeft ||
                            status == FaceStatusEnum.Liveness_HeadRight ||
                            status == FaceStatusEnum.Liveness_HeadLeftRight) ? 1 : 0;
                    Message faceTipsMsg = mViewHandler.obtainMessage(MSG_REFRESH_FACE_TIPS, arg1, 0, message);
                    faceTipsMsg.sendToTarget();
                    Logger.t(TAG).normalLog("--->>>status:" + status.name() + "---msg:" + message);
                }
            }
        });
        // Limits detection to the rectangle set in faceStart.
        mFaceDetectManager.addPreProcessor(mCropProcessor);
    }

    /**
     * Copies the view's face rectangle into the crop processor, then requires liveness unless it
     * already passed. It then starts the detector and shows the rotating circle.
     */
    private void faceStart() {
        isStartFace = true;
        RectF newDetectedRect = new RectF(mViewController.getFaceRect());
        mCropProcessor.setDetectedRect(newDetectedRect);
        mFaceDetectManager.setNeedLiveness(!mIsLivenessCompletion);
        mFaceDetectManager.start();
        setCircleViewStatus(false);
    }

    /**
     * Counterpart of start(): detection begins here only if start() already found every permission
     * granted.
     */
    @Override
    public void onPreviewReady() {
        Logger.i("FaceSigninPresenter onPreviewReady....");
        mPreviewReady = true;
        if (mFaceInited) {
            checkGpsAndFaceStart();
        }
    }

    /**
     * For a foreign code or a malformed result, it simply re-runs start(), which may request
     * again. Otherwise it gathers the tips for denied permissions. With none denied, start() runs;
     * if any are denied, their tips are toasted one per line and nothing starts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Logger.i("FaceSigninPresenter --->>>onRequestPermissionsResult requestCode:" + requestCode);
        if (requestCode != REQUEST_CODE_PERMISSION || permissions == null ||
                permissions.length == 0 || grantResults == null || permissions.length != grantResults.length) {
            start();
        } else {
            HashSet<String> deniedTipsSet = new HashSet<String>(6);
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    String tips = mPermissionTipsMap.get(permissions[i]);
                    if (!TextUtils.isEmpty(tips)) {
                        deniedTipsSet.add(tips);
                    }
                }
            }

            if (deniedTipsSet.isEmpty()) {
                start();
            } else {
                StringBuilder sb = new StringBuilder();
                for (String permTips : deniedTipsSet) {
                    sb.append(permTips).append("\n");
                }
                ShowToastUtil.showToast(mContext, sb.toString(), ShowToastUtil.ToastType.TOAST_TYPE_REMIND);
            }
        }
    }

    /**
     * The GPS settings screen leads back to the GPS check; the camera settings screen leads back
     * to the full permission check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_LOCATION_SETTINGS) {
            checkGpsAndFaceStart();
        } else if (requestCode == REQUEST_CODE_CAMERA_SETTINGS) {
            start();
        }
    }

    /**
     * Restarts the detector only if face detection had begun, the detector is stopped and the
     * sign-in has not finished.
     */
    @Override
    public void onFragmentResume() {
        if (isStartFace && mDetectStoped && mFaceDetectManager != null && !signinFinish()) {
            mFaceDetectManager.start();
            mDetectStoped = false;
        }
    }

    /**
     * Stops the detector while the fragment is not visible, unless the sign-in has finished.
     */
    @Override
    public void onFragmentStop() {
        if (isStartFace && mFaceDetectManager != null && !signinFinish()) {
            mFaceDetectManager.stop();
            mDetectStoped = true;
        }
    }

    /**
     * The result is RESULT_OK whenever the status is FINISH, which is set both after success and
     * after each failure. It always returns true, so the back press is consumed.
     */
    @Override
    public boolean onBackPressed() {
        Activity activity = (Activity) mContext;
        if (!activity.isFinishing()) {
            activity.setResult(signinFinish() ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            activity.finish();
        }
        return true;
    }

    /**
     * If the detector is stopped, it restarts it with liveness required again. Either way it
     * returns to READY and clears the result view while keeping the course fields.
     */
    @Override
    public void onReSigninClick() {
        if (mDetectStoped && mFaceDetectManager != null) {
            setCircleViewStatus(false);
            mIsLivenessCompletion = false;
            mFaceDetectManager.setNeedLiveness(!mIsLivenessCompletion);
            mFaceDetectManager.resetLiveness();
            mFaceDetectManager.start();
            mDetectStoped = false;
        }

        mSigninStatus = STATUS_SIGNIN_READY;
        mViewController.onRefreshSigninTipsView(false, false, "", "", mCourseName, mWeekNum, mWeekDay, mDayNoon);
    }

    /**
     * Releases the location listener and service started in initLocation.
     */
    @Override
    public void destroy() {
        LocationService.getInstance().unregisterListener(mLocationListener);
        LocationService.getInstance().stop();
    }

    /**
     * Only MSG_REFRESH_FACE_TIPS is handled: obj carries the tip text, and arg1 equal to 1 shows
     * the focus circle. Every message is reported as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH_FACE_TIPS:
                mViewController.onRefreshFaceDetectTips((String) msg.obj);
                setCircleViewStatus(msg.arg1 == 1);
                break;
        }
        return true;
    }

    /**
     * Skips faces that are leaving. Otherwise it crops the face and writes a 200x200 JPEG temp
     * file, which is Base64-encoded for faceVerify. A successful verify stops the detector and
     * posts the sign-in with the last fix. Each verify or sign-in outcome sets FINISH and shows
     * the matching result. An exception, or a leaving face, returns to READY so the next tracked
     * face can retry.
     */
    private void faceVerifyAndSignin(final FaceFilter.TrackedModel model) {
        if (model.getEvent() != FaceFilter.Event.OnLeave) {
            mDetectCount++;
            try {
                Bitmap face = model.cropFace();
                final File file = File.createTempFile(UUID.randomUUID().toString() + "", ".jpg");
                ImageUtil.resize(face, file, 200, 200);

                ImageSaveUtil.saveCameraBitmap(mContext, face, "educloud-face-signin.jpg");

                // A flag of 0 is Base64.DEFAULT.
                String base64Image = Base64.encodeToString(ImageUtil.readImageFile(file), 0);
                UniversityDataRepository.getInstance().faceVerify(base64Image, new ILoadDataCallback<Object>() {
                    @Override
                    public void onLoadedSuccess(Object data) {
                        // The temp file is deleted in both verify outcomes.
                        deleteFace(file);

                        if (mFaceDetectManager != null) {
                            mFaceDetectManager.stop();
                            mDetectStoped = true;
                        }
                        setCircleViewStatus(true);

                        // mLastLocation is non-null here because this path is reached only after
                        // locationPass() succeeded.
                        UniversityDataRepository.getInstance().studentSignin(mSigninId, mLastLocation.getLatitude(),
                                mLastLocation.getLongitude(), new ILoadDataCallback<StudentStartSigninInfo>() {
                                    @Override
                                    public void onLoadedSuccess(StudentStartSigninInfo data) {
                                        //学生签到成功
                                        mSigninStatus = STATUS_SIGNIN_FINISH;
                                        isStartSignin = false;
                                        showSigninTipsView(TIPS_STATUS_OK);
                                        EventTraceLog.onScheduleSigninSuccessDisplay();
                                    }

                                    @Override
                                    public void onLoadedFailed(StudentStartSigninInfo data) {
                                        mSigninStatus = STATUS_SIGNIN_FINISH;
                                        isStartSignin = false;
                                        showSigninTipsView(TIPS_STATUS_NET_ERR);
                                    }
                                });
                    }

                    @Override
                    public void onLoadedFailed(Object data) {
                        mSigninStatus = STATUS_SIGNIN_FINISH;
                        isStartSignin = false;
                        deleteFace(file);
                        if (mFaceDetectManager != null) {
                            mFaceDetectManager.stop();
                            mDetectStoped = true;
                        }
                        setCircleViewStatus(true);
                        showSigninTipsView(TIPS_STATUS_FACE_ERR);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Returning to READY and clearing the guard lets a later good frame start a new
                // attempt.
                mSigninStatus = STATUS_SIGNIN_READY;
                isStartSignin = false;
            }
        } else {
            // Reached when the tracked face is leaving.
            mSigninStatus = STATUS_SIGNIN_READY;
            isStartSignin = false;
        }
    }

    private void deleteFace(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * Fails when there is no fix yet. A distance equal to the range passes: with a range of 200,
     * 200.0 m passes and 200.5 m fails.
     */
    private boolean locationPass() {
        boolean pass = false;
        if (mLastLocation != null) {
            LatLng teacherPoi = new LatLng(mTeacherLat, mTeacherLng);
            LatLng studentPoi = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            //计算距离
            if (!(DistanceUtil.getDistance(teacherPoi, studentPoi) > mSignRange)) {
                pass = true;
            }
        }
        return pass;
    }

    /**
     * Ignores a null model and any call while a sign-in is running or finished. It then marks
     * PROCESS and stores the model. With at least two fixes it signs in at once. Otherwise it
     * forces a location request and shows a toast, at most every 3 seconds, and the second fix
     * resumes the sign-in from the location listener. Frames stay skipped meanwhile.
     */
    private void startSignin(final FaceFilter.TrackedModel model) {
        if (model == null) {
            Logger.t(TAG).normalLog("--->>>startSignin face model is null");
            return;
        }

        if (signinProcess() || signinFinish()) {
            Logger.t(TAG).normalLog("--->>>startSignin face status is process or finish");
            return;
        }

        mSigninStatus = STATUS_SIGNIN_PROCESS;
        mSigninFaceModel = model;

        if (mLastLocation != null && mLocSuccCount > 1) {
            innerSignin(model);
        } else if (System.currentTimeMillis() - mLastLocationTipsTime > 1000 * 3) {
            mLastLocationTipsTime = System.currentTimeMillis();
            //主动请求定位
            LocationService.getInstance().requestLocation();
            // The toast is shown on the main thread, and one instance is reused for repeats.
            mViewHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mLocationTipsToast == null) {
                        mLocationTipsToast = ShowToastUtil.showToast(mContext, "定位信息获取中...", ShowToastUtil.ToastType.TOAST_TYPE_REMIND);
                    } else {
                        mLocationTipsToast.show();
                    }
                }
            });
        }
    }

    /**
     * Synchronized together with the isStartSignin check, so when the location listener and the
     * track listener race, only the first caller proceeds. Out of range, it shows the location
     * error, shows the focus circle and stops the detector. It then finishes the attempt.
     */
    private synchronized void innerSignin(final FaceFilter.TrackedModel model) {
        if (isStartSignin) {
            Logger.i("face signin process ...");
            return;
        }

        isStartSignin = true;

        boolean locPass = locationPass();
        if (!locPass) {
            showSigninTipsView(TIPS_STATUS_LOC_ERR);
            mViewHandler.post(new Runnable() {
                @Override
                public void run() {
                    setCircleViewStatus(true);
                }
            });

            if (mFaceDetectManager != null) {
                mFaceDetectManager.stop();
                mDetectStoped = true;
            }
            mSigninStatus = STATUS_SIGNIN_FINISH;
            isStartSignin = false;
        } else {
            faceVerifyAndSignin(model);
        }
    }

    private boolean signinReady() {
        return mSigninStatus == STATUS_SIGNIN_READY;
    }

    /**
     * Status checks used to skip frames and to reject new sign-ins.
     */
    private boolean signinProcess() {
        return mSigninStatus == STATUS_SIGNIN_PROCESS;
    }

    private boolean signinFinish() {
        return mSigninStatus == STATUS_SIGNIN_FINISH;
    }

    /**
     * Posts to the main thread. Success shows the student and course details. Each failure shows
     * its own reason with the course fields blank.
     */
    private void showSigninTipsView(final int tipsStatus) {
        mViewHandler.post(new Runnable() {
            @Override
            public void run() {
                if (tipsStatus == TIPS_STATUS_OK) {
                    mViewController.onRefreshSigninTipsView(true, true, mStudentName, "签到成功！",
                            mCourseName, mWeekNum, mWeekDay, mDayNoon);
                } else if (tipsStatus == TIPS_STATUS_LOC_ERR) {
                    mViewController.onRefreshSigninTipsView(true, false, "签到失败", "不在签到范围内,请联系老师进行补签", "", "", "", "");
                } else if (tipsStatus == TIPS_STATUS_NET_ERR) {
                    mViewController.onRefreshSigninTipsView(true, false, "签到失败", "网络错误,请联系老师进行补签", "", "", "", "");
                } else if (tipsStatus == TIPS_STATUS_FACE_ERR) {
                    mViewController.onRefreshSigninTipsView(true, false, "签到失败", "验证人脸未通过,请联系老师进行补签", "", "", "", "");
                }
            }
        });
    }

    /**
     * The focus and rotating circles are always set to opposite visibility.
     */
    private void setCircleViewStatus(boolean focus) {
        mViewController.onRefreshRotationCircleView(!focus);
        mViewController.onRefreshFocusCircleView(focus);
    }

    /**
     * Uses the same reuse rule as the GPS dialog; its button opens the camera settings with the
     * camera request code.
     */
    private void showOpenCameraDialog() {
        if (mOpenCameraDialogFragment != null) {
            if (mOpenCameraDialogFragment.getDialog() == null || !mOpenCameraDialogFragment.getDialog().isShowing()) {
                FragmentManager manager = ((FragmentActivity) mContext).getSupportFragmentManager();
                mOpenCameraDialogFragment.show(manager, null);
            }
        } else {
            mOpenCameraDialogFragment = ShowDialogUtil.showOpenCameraDialog((FragmentActivity) mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SysSwitchUtil.openCameraSettingView((Fragment) mViewController, REQUEST_CODE_CAMERA_SETTINGS);
                }
            });
        }
    }

    /**
     * Called by the camera control when opening the camera fails.
     */
    @Override
    public void onCameraOpenFailure() {
        showOpenCameraDialog();
    }

}
