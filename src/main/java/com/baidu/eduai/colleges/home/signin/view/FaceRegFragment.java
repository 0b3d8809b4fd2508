/*
 * Drives face registration. With the agreement box checked, the start button checks six runtime
 * permissions and requests any that are missing; otherwise it opens the system camera with a
 * front-camera hint, writing to a fixed temp file. The returned photo goes to the app's crop
 * activity. The cropped file is then Base64-encoded and sent through
 * UniversityDataRepository.faceReg. On success, the crop path is added to the fragment arguments,
 * and the host, which must implement FragmentSwitcher, moves from registration to sign-in.
 * Failures show a retry dialog or a toast, and back cancels and finishes the activity. The camera
 * output path survives recreation through saved state.
 */
package com.baidu.eduai.colleges.home.signin.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.home.signin.IFragmentBackHandler;
import com.baidu.eduai.colleges.home.signin.util.PathUtil;
import com.baidu.eduai.colleges.home.university.data.UniversityDataRepository;
import com.baidu.eduai.colleges.sdk.jsbridge.ThirdWebViewActivity;
import com.baidu.eduai.colleges.util.ImageUtil;
import com.baidu.eduai.colleges.util.ShowDialogUtil;
import com.baidu.eduai.colleges.util.ShowToastUtil;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.crop.CropActivity;
import com.baidu.eduai.reader.wk.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 人脸注册页面
 */
public class FaceRegFragment extends Fragment implements View.OnClickListener, IFragmentBackHandler {
    /**
     * Serves both as the tag that getFaceRegFragment matches and as the log tag.
     */
    public static final String TAG = "face-reg";
    /**
     * Arguments key that carries the cropped face path into the sign-in step after registration
     * succeeds.
     */
    public static final String KEY_DETECT_FACE_PATH = "detect_face_path";
    /**
     * Saved-state key for mOriFaceDetectPath, so the camera output can still be found if the
     * fragment is recreated while the camera app is in front.
     */
    private static final String KEY_ORI_FACE_DETECT_PATH = "ori_face_detect_path";
    /**
     * The camera and crop request codes are told apart in onActivityResult; the permission code is
     * matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_CAMERA_SERVICE = 1000;
    private static final int REQUEST_CODE_CROP_SERVICE = 1001;
    private static final int REQUEST_CODE_PERMISSION = 100;
    private Context mContext;
    private View mRootView;
    private TextView mBackView;
    private ImageView mStartRegView;
    private CheckBox mAgreeView;
    private TextView mRegAgreementView;
    /**
     * Maps each requested permission to the message shown when it is denied; it is filled in
     * onCreateView.
     */
    private HashMap<String, String> mPermissionTipsMap;
    /**
     * File the camera writes to; set just before the camera launches and read when it returns.
     */
    private String mOriFaceDetectPath;
    /**
     * File the crop step writes to; set just before the crop launches and read when it returns.
     */
    private String mCropFaceDetectPath;
    private Bundle mBundle;
    /**
     * The host context cast in onAttach; attaching to an activity that does not implement
     * FragmentSwitcher throws ClassCastException.
     */
    private FragmentSwitcher mSwitcher;
    private RelativeLayout mFaceLoadingContainer;
    private ImageView mCircleLoadingView;
    private Animation mCircleLoadingRotateAnim;

    /**
     * Reuses a FaceRegFragment already held by the manager under TAG, otherwise creates one. It
     * then merges a copy of the given bundle into the fragment's arguments. Existing arguments are
     * updated in place, keeping unrelated keys and overwriting matching ones. A null bundle still
     * leaves the fragment with non-null, possibly empty, arguments.
     */
    public static Fragment getFaceRegFragment(FragmentManager fragmentManager, Bundle bundle) {
        Fragment fragment = null;
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f != null && TAG.equals(f.getTag()) && f instanceof FaceRegFragment) {
                    fragment = f;
                    break;
                }
            }
        }

        if (fragment == null) {
            fragment = new FaceRegFragment();
        }

        Bundle arguments = new Bundle();
        if (bundle != null) {
            arguments.putAll(bundle);
        }

        Bundle launchBundle = fragment.getArguments();
        if (launchBundle == null) {
            fragment.setArguments(arguments);
        } else {
            launchBundle.putAll(arguments);
        }

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        this.mSwitcher = (FragmentSwitcher)context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBundle = getArguments();
        // Restores the camera output path so the result handler can locate the photo after
        // recreation.
        if (savedInstanceState != null) {
            mOriFaceDetectPath = savedInstanceState.getString(KEY_ORI_FACE_DETECT_PATH);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_ORI_FACE_DETECT_PATH, mOriFaceDetectPath);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ea_colleges_face_reg_layout, container, false);
        initView();
        initPermissionTips();

        return mRootView;
    }

    private void initPermissionTips() {
        mPermissionTipsMap = new HashMap<>(6);
        mPermissionTipsMap.put(Manifest.permission.CAMERA, "请允许百度智慧课堂使用相机权限进行人脸识别");
        mPermissionTipsMap.put(Manifest.permission.READ_EXTERNAL_STORAGE, "请允许百度智慧课堂使用存储权限进行人脸缓存");
        mPermissionTipsMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "请允许百度智慧课堂使用存储权限进行人脸缓存");
        mPermissionTipsMap.put(Manifest.permission.READ_PHONE_STATE, "请允许百度智慧课堂使用手机状态权限进行定位识别");
        mPermissionTipsMap.put(Manifest.permission.ACCESS_COARSE_LOCATION, "请允许百度智慧课堂使用定位权限进行进行签到定位");
        mPermissionTipsMap.put(Manifest.permission.ACCESS_FINE_LOCATION, "请允许百度智慧课堂使用定位权限进行签到定位");
    }

    private void initView() {
        mBackView = mRootView.findViewById(R.id.ea_face_reg_back);
        mStartRegView = mRootView.findViewById(R.id.ea_face_reg_start);
        mAgreeView = mRootView.findViewById(R.id.ea_face_reg_agreement_checkbox);
        mRegAgreementView = mRootView.findViewById(R.id.ea_face_reg_agreement);
        mFaceLoadingContainer = mRootView.findViewById(R.id.ea_face_reg_loading_container);
        mCircleLoadingView = mRootView.findViewById(R.id.ea_face_reg_loading_circle_img);
        mStartRegView.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        mRegAgreementView.setOnClickListener(this);
        // The checkbox only swaps the start button's image. The click handler checks isChecked
        // separately, so tapping start with the box unchecked does nothing.
        mAgreeView.setOnCheckedChangeListener(mAgreeCheckedListener);
        mCircleLoadingRotateAnim = AnimationUtils.loadAnimation(mContext, R.anim.ea_colleges_face_signin_rotate);
        // Linear interpolation keeps the loading circle turning at a constant speed.
        LinearInterpolator lin = new LinearInterpolator();
        mCircleLoadingRotateAnim.setInterpolator(lin);
    }

    private CompoundButton.OnCheckedChangeListener mAgreeCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            mStartRegView.setImageResource(isChecked ? R.drawable.ea_colleges_face_reg_enable_bg : R.drawable.ea_colleges_face_reg_unenable_bg);
        }
    };

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ea_face_reg_start){
            //注册
            if(mAgreeView.isChecked()){
                // If any of the six permissions is missing, the missing ones are requested
                // together and the camera is not opened in that branch. After granting, the user
                // has to tap start again.
                boolean hasCamera = hasPermission(Manifest.permission.CAMERA);
                boolean hasReadSd = hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                boolean hasWriteSd = hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                boolean hasPhoneState = hasPermission(Manifest.permission.READ_PHONE_STATE);
                boolean hasCoordinate = hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                boolean hasAccurate = hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                ArrayList<String> requestPermissionList = new ArrayList<>(6);
                if (!hasCamera) {
                    requestPermissionList.add(Manifest.permission.CAMERA);
                }
                if (!hasReadSd) {
                    requestPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                if (!hasWriteSd) {
                    requestPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (!hasPhoneState) {
                    requestPermissionList.add(Manifest.permission.READ_PHONE_STATE);
                }
                if (!hasCoordinate) {
                    requestPermissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                if (!hasAccurate) {
                    requestPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
                if (!requestPermissionList.isEmpty()) {
                    String[] permissionArr = new String[requestPermissionList.size()];
                    requestPermissionList.toArray(permissionArr);
                    requestPermissions(permissionArr, REQUEST_CODE_PERMISSION);
                }else{
                    // Creates the face directory before the camera is asked to write a file into
                    // it.
                    FileUtil.makeDirs(PathUtil.getEduCloudFaceDir());
                    callSysCameraService(mContext);
                }
            }
        }else if(view.getId() == R.id.ea_face_reg_back){
            //返回
            Activity activity = (Activity) mContext;
            // Reports RESULT_CANCELED to the launching activity and finishes it, unless it is
            // already finishing.
            if(!activity.isFinishing()){
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            }
        }else if(view.getId() == R.id.ea_face_reg_agreement){
            startRegAgreementActivity();
        }
    }

    private void startRegAgreementActivity() {
        // Opens the registration agreement page in the in-app web view.
        Intent intent = ThirdWebViewActivity.actionView(mContext, "https://agreement.example/wap/ProtocolPageFaceKey",
                 "","百度智慧课堂FaceKey注册协议", false, "#6b6b6b");
        mContext.startActivity(intent);
    }

    private boolean hasPermission(final String permission) {
        // True only when the permission is currently granted to this app.
        return ActivityCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void callSysCameraService(Context appContext) {
        // The camera count is only logged. The front-facing extra is a hint that camera apps may
        // ignore. Each attempt reuses the same file name, so a new photo replaces the previous
        // one.
        int num = Camera.getNumberOfCameras();
        Log.i(TAG, "--->>>callSysCameraService cameras:" + num);
        /*
         * 前置：CameraInfo.CAMERA_FACING_FRONT
         * 后置：CameraInfo.CAMERA_FACING_BACK
         */
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("android.intent.extras.CAMERA_FACING", CameraInfo.CAMERA_FACING_FRONT);
        File oriTempFile = PathUtil.getFaceRegOriTempImageFile(PathUtil.getEduCloudFaceDir(), "edu-face-reg-ori.jpg");
        mOriFaceDetectPath = oriTempFile.getPath();
        Uri uri = compatFileUri(appContext, oriTempFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CODE_CAMERA_SERVICE);
    }

    //适配Android 7.0问题
    private Uri compatFileUri(Context appContext, File file) {
        int sdk = Build.VERSION.SDK_INT;
        Uri uri;
        if (sdk < 24) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(appContext, "com.baidu.eduai.fileProvider", file);
        }
        return uri;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "--->>>onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data);
        if (requestCode == REQUEST_CODE_CAMERA_SERVICE)// 调用系统相机返回
        {
            // The flow moves on to cropping only when the camera reports OK and the output file
            // exists; otherwise the screen stays as it was.
            if (resultCode == Activity.RESULT_OK) {
                File photoFile = new File(mOriFaceDetectPath);
                if (photoFile.exists()) {
                    //执行模块图片裁剪
                    startAppCropService(photoFile);
                }

            }
        }

        if (requestCode == REQUEST_CODE_CROP_SERVICE)// 裁剪后返回
        {
            if (resultCode == Activity.RESULT_OK) {
                File tempFile3 = new File(mCropFaceDetectPath);
                //进入人脸注册流程
                if (tempFile3.exists()) {
                    // Shows the loading overlay for the upload; the success, failure and
                    // read-error paths all hide it again.
                    onRefreshFaceRegLoading(true);
                    try {
                        // The cropped image bytes are sent as Base64 text.
                        String imgData = Base64.encodeToString(ImageUtil.readImageFile(tempFile3), Base64.DEFAULT);
                        UniversityDataRepository.getInstance().faceReg(imgData, new ILoadDataCallback<Object>() {
                            @Override
                            public void onLoadedSuccess(Object data) {
                                onRefreshFaceRegLoading(false);
                                //注册成功,跳转下一页
                                if(mBundle == null){
                                    mBundle = new Bundle();
                                }
                                // Adds the crop path to the same arguments bundle and passes it
                                // along with the registration-to-sign-in transition.
                                mBundle.putString(KEY_DETECT_FACE_PATH, mCropFaceDetectPath);
                                mSwitcher.transform(FragmentSwitcher.STATE_ENTER_REG, FragmentSwitcher.STATE_ENTER_REG2SIGNIN, mBundle);
                            }

                            @Override
                            public void onLoadedFailed(Object data) {
                                onRefreshFaceRegLoading(false);
                                // The dialog's retry action reopens the camera directly, without
                                // rechecking the agreement box or the permissions.
                                ShowDialogUtil.showPhotoVerifyErrorDialog((FragmentActivity)mContext, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        callSysCameraService(mContext);
                                    }
                                    }, null);
                            }
                        });
                    } catch (IOException e) {
                        // A read error hides the overlay and shows a retry toast without calling
                        // the repository.
                        e.printStackTrace();
                        onRefreshFaceRegLoading(false);
                        ShowToastUtil.showToast(mContext, "人脸注册失败，请重试");
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // 用户取消了裁剪
                if (data != null) {
                    // A crop cancel with reason 1 restarts the flow by simulating a start tap,
                    // which reruns the agreement and permission checks. Any other reason, or null
                    // data, does nothing.
                    int cancelResaon = data.getIntExtra("CROP_CANCEL_REASON_KEY", -1);
                    if (cancelResaon == 1) {
                        // 用户需要换一张照片
                        onClick(mStartRegView);
                    }
                }
            }
        }
    }

    /**
     * Toggles the loading overlay. The rotation starts only if it has not started yet or has
     * already ended, so repeated show calls do not restart a running spin.
     */
    private void onRefreshFaceRegLoading(boolean isShow){
        mFaceLoadingContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if(isShow){
            if(!mCircleLoadingRotateAnim.hasStarted() || mCircleLoadingRotateAnim.hasEnded()){
                mCircleLoadingView.startAnimation(mCircleLoadingRotateAnim);
            }
        }else{
            mCircleLoadingView.clearAnimation();
        }
    }

    // 调用系统自带裁剪服务
    private void startSysImageCrop(Uri originPath) {
        File cropTempFile = PathUtil.getFaceRegCropTempImageFile(PathUtil.getEduCloudFaceDir(), "edu-face-reg-crop.jpg");
        if(cropTempFile != null){
            mCropFaceDetectPath = cropTempFile.getPath();
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(originPath, "image/*");
            intent.putExtra("crop", true);
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropTempFile));
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CODE_CROP_SERVICE); // 启动系统裁剪图片服务
        }
    }

    // 调用模块裁剪功能裁剪图片
    private void startAppCropService(File photoFile) {
        // The crop output goes to a fixed file at 300 by 300 pixels, and its path is stored before
        // launch for the crop result handler.
        File cropTempFile = PathUtil.getFaceRegCropTempImageFile(PathUtil.getEduCloudFaceDir(), "edu-face-reg-crop.jpg");
        mCropFaceDetectPath = cropTempFile.getPath();
        CropActivity.startCrop(this, Uri.fromFile(photoFile), 300, 300, mCropFaceDetectPath, true, "", REQUEST_CODE_CROP_SERVICE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only on this fragment's request code, and only when the permission and result
        // arrays are non-empty and of equal length.
        if (requestCode == REQUEST_CODE_PERMISSION && permissions != null && permissions.length != 0 && grantResults!= null && permissions.length == grantResults.length) {
            //请求结果回调
            HashSet<String> deniedTipsSet = new HashSet<>(6);
            for (int i = 0; i < permissions.length; i++) {
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                    // Permissions with no entry in the map are skipped silently.
                    String tips = mPermissionTipsMap.get(permissions[i]);
                    if(!TextUtils.isEmpty(tips)){
                        deniedTipsSet.add(tips);
                    }
                }
            }
            if(!deniedTipsSet.isEmpty()){
                StringBuilder sb = new StringBuilder();
                for (String permTips : deniedTipsSet) {
                    sb.append(permTips).append("\n");
                }
                // All denial messages appear in one toast, one per line, in set iteration order
                // rather than request order.
                ShowToastUtil.showToast(mContext, sb.toString(), ShowToastUtil.ToastType.TOAST_TYPE_REMIND);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed, and it acts like the on-screen back button: the activity is
        // cancelled and finished.
        onClick(mBackView);
        return true;
    }
}
