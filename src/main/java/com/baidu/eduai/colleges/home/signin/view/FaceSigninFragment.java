/*
 * Provides the 1:1 face recognition screen: a camera preview, three rotating rings, a focus
 * circle, detection tips and a result panel, with every decision left to a FaceSigninPresenter.
 * The fragment builds the presenter after inflating its views, then forwards lifecycle,
 * permission, activity-result and back events to it. The presenter updates the screen through the
 * CollegesFaceSigninContract.View methods, reads the preview view and face rectangle, and gets the
 * launch data from getExternalBundle. onPreviewReady is sent once, after the preview's first
 * layout pass.
 */
package com.baidu.eduai.colleges.home.signin.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.eduai.colleges.home.signin.CollegesFaceSigninContract;
import com.baidu.eduai.colleges.home.signin.IFragmentBackHandler;
import com.baidu.eduai.colleges.home.signin.presenter.FaceSigninPresenter;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.logger.Logger;
import com.baidu.idl.face.platform.PreviewView;
import com.baidu.idl.face.platform.TexturePreviewView;

import java.util.List;

/**
 * 人脸1:1签到页面
 */
public class FaceSigninFragment extends Fragment implements View.OnClickListener, IFragmentBackHandler, CollegesFaceSigninContract.View {
    
    public static final String TAG = "face_sign_in";
    
    private Context mContext;
    
    private View mRootView;
    private TexturePreviewView mPreviewView;
    private ImageView mFocusCircleView;
    private ImageView mOutterCircleView;
    private ImageView mIntermediaterCircleView;
    private ImageView mInnerCircleView;
    private FaceSigninTipsView mSigninTipsView;
    private ImageView mBackView;
    private TextView  mFaceDetectTipsView;

    /**
     * Loaded once in initView. The normal rotation drives both the outer and middle rings, and the
     * reverse rotation drives the inner ring.
     */
    private Animation mFaceCircleNormalRotateAnim;
    private Animation mFaceCircleRevertRotateAnim;
    
    /**
     * Created in initPresenter, though setPresenter can replace it.
     */
    private CollegesFaceSigninContract.Presenter mPresenter;
    
    /**
     * Attached to the tips view, so a retry tap on the result panel reaches the presenter.
     */
    private View.OnClickListener mReSigninClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 重新签到
            mPresenter.onReSigninClick();
        }
    };
    
    /**
     * 获取当前fragment，如果有，直接返回，如果没有，就new一个返回
     */
    public static Fragment getFaceSigninFragment(FragmentManager manager,Bundle bundle) {
        // Reuses the first fragment that has TAG and is of this class, or makes a new one. The
        // given extras are copied, then either set as the arguments or merged over the existing
        // ones, with the new value winning on a shared key.
        Fragment faceSigninFragment = null;
        List<Fragment> fragments = manager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && TAG.equals(fragment.getTag())) {
                    if (fragment instanceof FaceSigninFragment) {
                        faceSigninFragment = fragment;
                        break;
                    }
                }
            }
        }
        
        if (faceSigninFragment == null) {
            faceSigninFragment = new FaceSigninFragment();
        }
    
        Bundle tmpBundle = new Bundle();
        if (bundle != null) {
            tmpBundle.putAll(bundle);
        }
    
        Bundle retBundle = faceSigninFragment.getArguments();
        if (retBundle == null) {
            faceSigninFragment.setArguments(tmpBundle);
        } else {
            retBundle.putAll(tmpBundle);
        }
        return faceSigninFragment;
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        
        mContext = context;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * RequiresApi only informs lint and does not guard anything at runtime; it mirrors the
     * annotation on initView.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ea_colleges_face_signin_tmp_layout,container,false);
        // initView must run first, because initPresenter hands this view to the presenter. The
        // layout listener added in initView fires only after the view is attached, which is after
        // onCreateView returns and mPresenter is set.
        initView();
        initPresenter();
        
        return mRootView;
    }
    
    private void initPresenter() {
        // The context from onAttach is passed in, and this fragment is passed as the presenter's
        // view; start runs right away, before the preview is laid out.
        mPresenter = new FaceSigninPresenter(mContext,this);
        mPresenter.start();
    }
    
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initView() {
        mFocusCircleView = mRootView.findViewById(R.id.ea_face_focus_green_circle);
        mOutterCircleView = mRootView.findViewById(R.id.ea_face_signin_outerring_circle);
        mIntermediaterCircleView = mRootView.findViewById(R.id.ea_face_signin_intermediatering_circle);
        mInnerCircleView = mRootView.findViewById(R.id.ea_face_signin_innerring_circle);
        mSigninTipsView = mRootView.findViewById(R.id.ea_face_signin_tips_view);
        mSigninTipsView.setReSigninClickListenr(mReSigninClickListener);
        mPreviewView = mRootView.findViewById(R.id.ea_face_preview);
        mFaceDetectTipsView = mRootView.findViewById(R.id.ea_face_detect_tips);
        mBackView = mRootView.findViewById(R.id.ea_face_signin_back);
        mBackView.setOnClickListener(this);
    
        mPreviewView.setScaleType(PreviewView.ScaleType.FIT_WIDTH);
        
        // The listener removes itself on its first call, so onPreviewReady is sent once per
        // created view, after the preview has been laid out.
        ViewTreeObserver viewTreeObserver = mPreviewView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mPresenter.onPreviewReady();
                // The observer is fetched again rather than reused, because an observer captured
                // earlier can stop being alive, and removing a listener from a dead observer
                // throws.
                mPreviewView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        
        mFaceCircleNormalRotateAnim = AnimationUtils.loadAnimation(mContext,R.anim.ea_colleges_face_signin_rotate);
        mFaceCircleRevertRotateAnim = AnimationUtils.loadAnimation(mContext,R.anim.ea_colleges_face_signin_revert_rotate);
        // A linear interpolator keeps the rings turning at a steady speed instead of easing in and
        // out.
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        mFaceCircleNormalRotateAnim.setInterpolator(linearInterpolator);
        mFaceCircleRevertRotateAnim.setInterpolator(linearInterpolator);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ea_face_signin_back) {
            // The in-layout back arrow goes straight to the presenter, just as the system back
            // press does in onBackPressed.
            mPresenter.onBackPressed();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
    
        // The presenter is told about resume and stop; onPause only logs.
        mPresenter.onFragmentResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        Logger.i("FaceSigninFragment onPause...");
    }
    
    @Override
    public void onStop() {
        super.onStop();
        
        mPresenter.onFragmentStop();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null if the fragment is destroyed without its view ever having been
        // created.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPresenter != null) {
            mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        Logger.i("FaceSigninFragment###onActivityResult:" + requestCode);
        if (mPresenter != null) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    public boolean onBackPressed() {
        if (mPresenter != null) {
            mPresenter.onBackPressed();
        }
        // Always returns true, so while this fragment is current the activity's default back
        // handling never runs and the presenter alone decides what back does.
        return true;
    }

    @Override
    public void setPresenter(CollegesFaceSigninContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public PreviewView getFacePreviewView() {
        return mPreviewView;
    }
    
    @Override
    public void onRefreshFaceDetectTips(String faceDetectTips) {
        // A null tip leaves the previous text on screen.
        if (faceDetectTips != null) {
            mFaceDetectTipsView.setText(faceDetectTips);
        }
    }
    
    @Override
    public Rect getFaceRect() {
        return mPreviewView.getRoundRect();
    }
    
    @Override
    public void onRefreshSigninTipsView(boolean showTipsView,boolean isRightTips,String tipTitle,String tipMsg,String courseName,String weekNum,String weekDay,String dayNoon) {
        // showTipsView picks show or hide, and isRightTips picks the layout. With (true, true) the
        // success panel with the course, week and day fields is shown; with (true, false) only the
        // title and message appear on the error panel; with showTipsView false the panel is hidden
        // and the other arguments are ignored.
        if (showTipsView) {
            if (isRightTips) {
                mSigninTipsView.showSigninRightTipsView(tipTitle,tipMsg,courseName,weekNum,weekDay,dayNoon);
            } else {
                mSigninTipsView.showSigninErrorTipsView(tipTitle,tipMsg);
            }
            
            mSigninTipsView.showByAnim();
        } else {
            mSigninTipsView.hideByAnim();
        }
    }
    
    @Override
    public Bundle getExternalBundle() {
        // The bundle given to getFaceSigninFragment, merged over any earlier arguments, is how the
        // presenter reads the launch extras.
        return getArguments();
    }
    
    @Override
    public void onRefreshFocusCircleView(boolean visible) {
        mFocusCircleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    @Override
    public void onRefreshRotationCircleView(boolean visible) {
        // The three rings always share one visibility.
        mOutterCircleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        mIntermediaterCircleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        mInnerCircleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            // The rings start only if the normal rotation has not started or has already ended.
            // Calling this with true twice in a row therefore starts the spin once instead of
            // restarting it.
            if (!mFaceCircleNormalRotateAnim.hasStarted() || mFaceCircleNormalRotateAnim.hasEnded()) {
                mOutterCircleView.startAnimation(mFaceCircleNormalRotateAnim);
                mIntermediaterCircleView.startAnimation(mFaceCircleNormalRotateAnim);
                mInnerCircleView.startAnimation(mFaceCircleRevertRotateAnim);
            }
        } else {
            // Hiding the rings also stops their rotations.
            mOutterCircleView.clearAnimation();
            mIntermediaterCircleView.clearAnimation();
            mInnerCircleView.clearAnimation();
        }
    }
}
