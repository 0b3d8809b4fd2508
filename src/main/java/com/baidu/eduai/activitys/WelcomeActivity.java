/*
 * Splash screen that waits two seconds, then either goes straight to the main screen for a
 * logged-in user or fades in login and browse buttons. For a user who is not logged in it also
 * starts an update check, filling in the channel and installed version name first. Both buttons
 * open their targets with origin "WELCOME". Back moves the task to the background instead of
 * closing the activity.
 */
package com.baidu.eduai.activitys;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.baidu.eduai.R;
import com.baidu.eduai.ChannelUtils;
import com.baidu.eduai.utils.LoginStateUtils;
import com.baidu.eduai.update.UpdateChecker;

/**
 * 欢迎页面
 */
public class WelcomeActivity extends SuperActivity implements View.OnClickListener {

    private Button loginButton;
    private Button lookButton;
    private RelativeLayout contentLayout;
    private RelativeLayout backgroundLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_welcome);
        initViews();

        // The update check runs only when nobody is logged in. If the package lookup fails,
        // versionName keeps the updater's previous value and check still runs.
        if (!LoginStateUtils.isLogin(this)) {
            UpdateChecker updater = UpdateChecker.getInstance(this);
            updater.channel = ChannelUtils.getChannel(getApplicationContext());
            try {
                String pkName = getApplicationContext().getPackageName();
                String versionName = getApplicationContext().getPackageManager().getPackageInfo(pkName, 0).versionName;
                updater.versionName = versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            updater.check();
        }

        // Posted on the background view with a 2000 ms delay, so the login check and animation
        // start two seconds after onCreate.
        backgroundLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkLoginAndAnimate();
            }
        }, 2000);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    //初始化
    private void initViews() {
        loginButton = (Button) findViewById(R.id.loginButton);
        loginButton.setOnClickListener(this);
        lookButton = (Button) findViewById(R.id.lookButton);
        lookButton.setOnClickListener(this);
        contentLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        backgroundLayout = (RelativeLayout) findViewById(R.id.welcome_bg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //登录页面
            case R.id.loginButton:
                openLogin();
                break;
            //主页面
            case R.id.lookButton:
                openMain();
                break;
            default:
                break;
        }
    }

    public void openLogin() {
        startActivity(LoginActivity.createIntent(this, "WELCOME"));
    }

    public void openMain() {
        startActivity(MainActivity.createIntent(this, "WELCOME"));
    }

    public void checkLoginAndAnimate() {
        boolean isLogin = LoginStateUtils.isLogin(this);
        if (!isLogin) {
            // Alpha is set to 1 before the push-in animation starts, so the content is visible
            // while it animates.
            contentLayout.setAlpha(1.0f);
            AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.welcome_push_in);
            contentLayout.startAnimation(animationSet);
        } else {
            // A logged-in user skips the buttons; this activity is not finished here.
            openMain();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBackPressed = false;
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sends the whole task to the background and consumes the key, so this activity
            // stays alive for the next return.
            moveTaskToBack(true);
            isBackPressed = true;
        } else {
            isBackPressed = super.onKeyDown(keyCode, event);
        }
        return isBackPressed;
    }
}
