/*
 * Shows three identity buttons and starts the login flow for whichever identity is chosen.
 * onCreate first drops a repeated launcher launch, then inflates the layout, wires the buttons and
 * checks the last successful login type. If that type matches a BizType, the matching button's
 * click is replayed, so the choice is skipped. Otherwise the button container fades in after 500
 * ms. Each click sets the user type on the LoginWrapper singleton, broadcasts a type-specific
 * START_LOGIN action through BroadcastSender and finishes this activity.
 */
package com.baidu.eduai.frame.splash;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.baidu.eduai.educloud_framework.R;
import com.baidu.eduai.frame.app.BizActivity;
import com.baidu.eduai.frame.app.BroadcastSender;
import com.baidu.eduai.frame.constant.BizType;
import com.baidu.eduai.frame.login.LoginWrapper;
import com.baidu.eduai.frame.util.AppPrefsUtil;

public class IdentityGuideActivity extends BizActivity implements View.OnClickListener {

    private View        mLoginContainer;

    private Button      mIdenK12Login;
    private Button      mIdenCollegesLogin;
    private Button      mIdenClassRoomLogin;

    private ObjectAnimator mAlphaAnimator;

    private Handler mHandler;

    public static void startSelf(Context context) {
        Intent intent = new Intent(context, IdentityGuideActivity.class);
        // NEW_TASK lets startSelf be called with a context that is not an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When checkLaunch returns false the activity is already finishing, so no layout is set.
        // init must run before checkLoginCache, because checkLoginCache uses the buttons and
        // mHandler.
        if (checkLaunch()) {
            setContentView(R.layout.ea_frame_iden_guide_layout);

            init();

            checkLoginCache();
        }
    }

    private boolean checkLaunch() {
        // If this is not the task root and the intent is the launcher's MAIN intent, the app is
        // already running below it. Finishing returns the user to that task instead of stacking a
        // second guide screen.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return false;
                }
            }
        }
        return true;
    }

    private void init(){
        mLoginContainer = findViewById(R.id.ea_frame_login_container);

        mIdenK12Login = (Button) findViewById(R.id.ea_frame_k12_teach_iden_login);
        mIdenCollegesLogin = (Button) findViewById(R.id.ea_frame_colleges_iden_login);
        mIdenClassRoomLogin = (Button) findViewById(R.id.ea_frame_k12_stu_iden_login);

        mIdenK12Login.setOnClickListener(this);
        mIdenCollegesLogin.setOnClickListener(this);
        mIdenClassRoomLogin.setOnClickListener(this);

        mHandler = new Handler(Looper.getMainLooper());
    }

    private void checkLoginCache(){
        String lastLoginType = AppPrefsUtil.getLastLoginSuccessType();
        // Calling equals on the constant first means a null last-login type falls through to the
        // fade-in branch.
        if (BizType.K12.getId().equals(lastLoginType)) {
            onClick(mIdenK12Login);
        } else if (BizType.UNIVERSITY.getId().equals(lastLoginType)) {
            onClick(mIdenCollegesLogin);
        } else if (BizType.CLASSROOM.getId().equals(lastLoginType)) {
            onClick(mIdenClassRoomLogin);
        }else {
            // Runs on the main looper, so the fade starts on the UI thread 500 ms after onCreate.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showIdentitySelectTypeView();
                }
            }, 500);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference; a click from any other view does nothing.
        if(v == mIdenK12Login){
            LoginWrapper.getInstance().setUserType(BizType.K12);
            BroadcastSender.getInstance(this).sendBroadcast(new Intent("com.baidu.eduai.k12.action.START_LOGIN"));
            // Finishing right after the broadcast keeps this screen out of the back stack once
            // login starts.
            finish();
        }else if(v == mIdenCollegesLogin) {
            LoginWrapper.getInstance().setUserType(BizType.UNIVERSITY);
            BroadcastSender.getInstance(this).sendBroadcast(new Intent("com.baidu.eduai.colleges.action.START_LOGIN"));
            finish();
        }else if(v == mIdenClassRoomLogin){
            LoginWrapper.getInstance().setUserType(BizType.CLASSROOM);
            BroadcastSender.getInstance(this).sendBroadcast(new Intent("com.baidu.eduai.classroom.action.START_LOGIN"));
            finish();
        }
    }

    private void showIdentitySelectTypeView() {
        // Animates the container's alpha from 0 to 1 over 1000 ms, so it is fully opaque about 1.5
        // s after checkLoginCache scheduled it.
        mAlphaAnimator = ObjectAnimator.ofFloat(mLoginContainer,"alpha",0f,1f);
        mAlphaAnimator.setDuration(1000);
        mAlphaAnimator.start();
    }
}
