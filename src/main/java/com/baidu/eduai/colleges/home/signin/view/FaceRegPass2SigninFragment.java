/*
 * Shows the face image captured during registration with the student's name, and lets the user
 * either cancel the whole activity or go on to 1:1 recognition. The host activity supplies a
 * FragmentSwitcher in onAttach. onCreate reads the image path and name from the arguments, and
 * initView binds them once the layout is inflated. When signing starts, the same arguments bundle
 * is handed unchanged to the switcher, so the next screen receives every extra this one got. Both
 * the on-screen back view and the system back press go through onClick, which finishes the
 * activity with RESULT_CANCELED.
 */
package com.baidu.eduai.colleges.home.signin.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.eduai.colleges.home.signin.IFragmentBackHandler;
import com.baidu.eduai.colleges.widgets.CircleImageView;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.logger.Logger;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * faceReg pass和1:1识别的中间页面
 */
public class FaceRegPass2SigninFragment extends Fragment implements View.OnClickListener, IFragmentBackHandler {
    
    /**
     * Used as the lookup key in getFaceReg2SigninFragment and as the tag the activity passes to
     * replace, so an existing instance is found only while the two match.
     */
    public static final String TAG = "face-reg2signin";
    
    /**
     * 识别到的人脸图片的path
     */
    private String mDetectFacePath;
    
    /**
     * Read from the arguments under the activity's student-name key and shown under the face
     * image.
     */
    private String mStudentName;
    
    private CircleImageView mDetectView;
    private TextView mBackView;
    private ImageView mStartSignView;
    private TextView mSigninNameView;
    
    private Context mContext;
    private View mRootView;
    /**
     * The host activity cast to FragmentSwitcher in onAttach; attaching to an activity that does
     * not implement it throws ClassCastException.
     */
    private FragmentSwitcher mSwitcher;
    
    private Bundle mBundle;
    
    /**
     * 获取当前fragment，如果有，直接返回，如果没有，就new一个返回
     */
    public static Fragment getFaceReg2SigninFragment(FragmentManager manager,Bundle bundle) {
        // The first fragment that carries TAG and is also of this class is reused; if there is
        // none, a new one is made.
        Fragment faceReg2SigninFragment = null;
        List<Fragment> fragments = manager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && TAG.equals(fragment.getTag())) {
                    if (fragment instanceof FaceRegPass2SigninFragment) {
                        faceReg2SigninFragment = fragment;
                        break;
                    }
                }
            }
        }
        
        if (faceReg2SigninFragment == null) {
            faceReg2SigninFragment = new FaceRegPass2SigninFragment();
        }
        
        // The caller's extras are copied into a fresh bundle, so a null bundle still leaves the
        // fragment with non-null arguments.
        Bundle tmpBundle = new Bundle();
        if (bundle != null) {
            tmpBundle.putAll(bundle);
        }
        
        Bundle retBundle = faceReg2SigninFragment.getArguments();
        if (retBundle == null) {
            faceReg2SigninFragment.setArguments(tmpBundle);
        } else {
            // On a reused instance, keys present in both bundles take the new value and the other
            // old keys stay. For example, old {a=1, b=2} merged with {b=3} gives {a=1, b=3}.
            retBundle.putAll(tmpBundle);
        }
        
        return faceReg2SigninFragment;
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        
        mContext = context;
        mSwitcher = (FragmentSwitcher) context;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Non-null when the fragment comes from getFaceReg2SigninFragment, which always sets or
        // fills a bundle; it is kept so startSingin can forward it.
        mBundle = getArguments();
        mDetectFacePath = mBundle.getString("detect_face_path");
        mStudentName = mBundle.getString(FaceSigninActivity.KEY_STUDENT_NAME);
        Logger.i("--->>>mDetectFacePath:" + mDetectFacePath);
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ea_colleges_face_detect_layout, container, false);
        initView();
        
        return mRootView;
    }
    
    private void initView() {
        mDetectView = mRootView.findViewById(R.id.rect_view);
        mBackView = mRootView.findViewById(R.id.ea_face_signin_back);
        mSigninNameView = mRootView.findViewById(R.id.ea_face_detect_name);
        mStartSignView = mRootView.findViewById(R.id.ea_face_signin_start);
        
        mBackView.setOnClickListener(this);
        mStartSignView.setOnClickListener(this);
        
        // new File throws NullPointerException if the arguments lack detect_face_path, so that
        // extra is required.
        mDetectView.setImageURI(Uri.fromFile(new File(mDetectFacePath)));
        mSigninNameView.setText(mStudentName);
    }
    
    @Override
    public void onClick(View v) {
        if (v == mBackView) {
            // The context from onAttach is the host activity. The isFinishing check stops a
            // repeated tap from setting the result and finishing a second time.
            Activity activity = (Activity) mContext;
            if (!activity.isFinishing()) {
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            }
        } else if (v == mStartSignView) {
            startSingin();
        }
    }
    
    /**
     * Forwards the untouched arguments, so the recognition screen gets the same extras this screen
     * received.
     */
    private void startSingin() {
        // 从中间页面(2)切换到1:1识别(3)
        mSwitcher.transform(FragmentSwitcher.STATE_ENTER_REG2SIGNIN, FragmentSwitcher.STATE_ENTER_SIGNIN, mBundle);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public boolean onBackPressed() {
        onClick(mBackView);
        // Returning true tells the activity the press was consumed, so its default back handling
        // does not run and closing happens only through onClick.
        return true;
    }
}
