/*
 * Runs the account and password login screen. An entry animation slides the input card up and
 * brings the bear in, then focuses the account field and raises the keyboard. Text watchers on
 * both fields keep two status fields, and refreshInputStatus turns them into the clear button's
 * visibility, the submit button's enabled state and whether the bear shows its hand or closed
 * eyes. Submit checks that both fields are not blank, shows a progress dialog, logs in through the
 * shared repository, stores the session, then fetches and stores the user profile before opening
 * MainActivity and finishing. The back arrow and the hardware back key both return to the identity
 * guide page.
 */
package com.baidu.eduai.classroom.login.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.eduai.classroom.home.common.ILoadDataCallback;
import com.baidu.eduai.classroom.login.data.ClassRoomLoginDataRepository;
import com.baidu.eduai.classroom.login.model.ClassRoomSessionInfo;
import com.baidu.eduai.classroom.login.model.ClassRoomUserInfo;
import com.baidu.eduai.classroom.view.ProgressDialogFragment;
import com.baidu.eduai.educloud_classroom.R;
import com.baidu.eduai.frame.app.BizActivity;
import com.baidu.eduai.frame.app.MainActivity;
import com.baidu.eduai.frame.splash.IdentityGuideActivity;
import com.baidu.eduai.logger.Logger;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.utility.DensityUtil;

/**
 * 企业云登录页
 */
public class ClassRoomLoginPageActivity extends BizActivity implements View.OnClickListener {

    /**
     * Account field states: READY while the field is empty, PROCESS once it holds text, and
     * FINISH, which only the login callbacks set after a profile response.
     */
    private static final int ID_INPUT_READY = 0;
    private static final int ID_INPUT_PROCESS = 1;
    private static final int ID_INPUT_FINISH = 2;
    /**
     * Password field states use the same values 0, 1 and 2, with the same meanings as the account
     * states.
     */
    private static final int PWD_INPUT_READY = 0;
    private static final int PWD_INPUT_PROCESS = 1;
    private static final int PWD_INPUT_FINISH = 2;

    private View mStatusBarHolder;  // 用于适配沉浸式状态栏预留高度
    private View mInputContainer;  // 输入框容器

    private ImageView mBackView; // 返回箭头
    private EditText mLoginIdInput; // 账号输入框
    private EditText mLoginPwdInput; // 密码输入框
    private TextView mLoginSubmit; // 登陆按钮
    private ImageView mInputClearView;  // 账号输入框清除按钮

    private ImageView mImgXiongView; // 熊
    private ImageView mImgXiongShouView;  // 熊手
    private ImageView mImgXiongBiyanView; // 熊闭眼


    private ProgressDialogFragment mProgressFragment; // 登录中等待态

    private ObjectAnimator mAlphaAnimator1; // 属性动画，熊淡入
    private ObjectAnimator mAlphaAnimator2; // 属性动画，熊手淡入
    private ObjectAnimator mAlphaAnimator3; // 属性动画，登录框淡入
    private ObjectAnimator mInputAnimator; // 属性动画，登录框上移
    private ObjectAnimator mXiongAnimator; // 属性动画，熊上移反动
    private ObjectAnimator mXiongShouAnimator; // 属性动画，熊手上移反动

    /**
     * Both statuses are shared by the two text watchers, the clear button and the login callbacks.
     * Each of these writes a status and then passes both values to refreshInputStatus.
     */
    private int mIdInputStatus = ID_INPUT_READY; // 账号输入框状态
    private int mPwdInputStatus = PWD_INPUT_READY; // 密码输入框状态

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea_classroom_login_layout);
        // Views are bound before compatStatusBar and initData, since both of those touch them.
        // initView also starts the entry animation.
        initView();
        compatStatusBar();
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mStatusBarHolder = findViewById(R.id.ea_cr_login_status_bar_holder);
        mInputContainer = findViewById(R.id.ea_cr_login_input_container);
        mBackView = (ImageView) findViewById(R.id.ea_cr_login_back);
        mLoginIdInput = (EditText) findViewById(R.id.ea_cr_login_input_id_edit);
        mLoginPwdInput = (EditText) findViewById(R.id.ea_cr_login_input_pwd_edit);
        mLoginSubmit = (TextView) findViewById(R.id.ea_cr_login_submit);
        mInputClearView = (ImageView) findViewById(R.id.ea_cr_login_edt_clear);

        mImgXiongView = (ImageView) findViewById(R.id.ea_cr_login_xiong);
        mImgXiongBiyanView = (ImageView) findViewById(R.id.ea_cr_login_xiong_biyan);
        mImgXiongShouView = (ImageView) findViewById(R.id.ea_cr_login_xiong_shou);

        // 登录按钮
        mLoginSubmit.setOnClickListener(this);

        // 返回箭头
        mBackView.setOnClickListener(mBackClickListener);

        // 账号输入框监听
        mLoginIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Redraws only when the status actually changes, so further typing in a non-empty
                // field does no UI work. For example, going from "a" to "ab" stays PROCESS and
                // skips the refresh.
                if (s.length() == 0) {
                    if (mIdInputStatus != ID_INPUT_READY) {
                        mIdInputStatus = ID_INPUT_READY;
                        refreshInputStatus(mIdInputStatus, mPwdInputStatus);
                    }
                } else {
                    if (mIdInputStatus != ID_INPUT_PROCESS) {
                        mIdInputStatus = ID_INPUT_PROCESS;
                        refreshInputStatus(mIdInputStatus, mPwdInputStatus);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 密码输入框监听
        mLoginPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the account watcher, using the password status.
                if (s.length() == 0) {
                    if (mPwdInputStatus != PWD_INPUT_READY) {
                        mPwdInputStatus = PWD_INPUT_READY;
                        refreshInputStatus(mIdInputStatus, mPwdInputStatus);
                    }
                } else {
                    if (mPwdInputStatus != PWD_INPUT_PROCESS) {
                        mPwdInputStatus = PWD_INPUT_PROCESS;
                        refreshInputStatus(mIdInputStatus, mPwdInputStatus);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reapplies the password mask after every edit, so the text stays hidden whatever
                // transformation was set before.
                hidePassword();
            }
        });

        // 账号输入框清除按钮
        mInputClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 账号输入框已输入信息的清除按钮
                mLoginIdInput.setText("");
                mIdInputStatus = ID_INPUT_READY;
                refreshInputStatus(mIdInputStatus, mPwdInputStatus);
            }
        });

        // 重置输入密码位密码类型
        mLoginPwdInput.setText("");

        showLoginAnim();
    }

    /**
     * 隐藏输入为密码输入样式
     */
    private void hidePassword() {
        // Reached from afterTextChanged, which includes the setText("") at the end of initView.
        // That call fires the watcher once at startup, so the field starts out masked.
        mLoginPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mLoginPwdInput.postInvalidate();
    }

    /**
     * 显示登录动画：熊，熊手，登录框具体动画编排
     */
    private void showLoginAnim() {
        // The account field takes focus, but the keyboard stays hidden while the animation runs.
        // onAnimationEnd focuses the field again and shows the keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mLoginIdInput.requestFocus();
        imm.hideSoftInputFromWindow(mLoginIdInput.getWindowToken(), 0);

        // Distances are in pixels: the card starts one screen height below its place, the bear
        // 100dp below, and the hand 4dp above.
        final int screenH = DensityUtil.getScreenHeightPx(this);
        int headerH = DensityUtil.dip2px(this, 100f);
        int xiongOffset = DensityUtil.dip2px(this, 1f);
        int xiongShouOffset = DensityUtil.dip2px(this, 4f);

        // 熊手先上移再回到中间位
        mXiongShouAnimator = ObjectAnimator.ofFloat(mImgXiongShouView, "translationY", -xiongShouOffset, 0, 0);
        // The hand moves from 4dp above down to rest. The repeated 0 holds it at rest for the
        // second half of its run.
        mXiongShouAnimator.setDuration(100);
        // 熊先上移回到比中心回去1dp
        mXiongAnimator = ObjectAnimator.ofFloat(mImgXiongView, "translationY", headerH, -xiongOffset, 0);
        mXiongAnimator.setDuration(100);
        // 登录输入卡片上移至中间
        mInputAnimator = ObjectAnimator.ofFloat(mInputContainer, "translationY", screenH, 0);
        // The card rises from screenH, below the bottom of the screen, to its layout position.
        mInputAnimator.setDuration(200);

        // 渐显动画
        mAlphaAnimator1 = ObjectAnimator.ofFloat(mImgXiongView, "alpha", 0.9f, 1.f);
        // Each fade starts at 0.9 alpha, so the views are nearly opaque from the first frame.
        mAlphaAnimator1.setDuration(10);
        mAlphaAnimator2 = ObjectAnimator.ofFloat(mImgXiongShouView, "alpha", 0.9f, 1.f);
        mAlphaAnimator2.setDuration(10);
        mAlphaAnimator3 = ObjectAnimator.ofFloat(mInputContainer, "alpha", 0.9f, 1.f);
        mAlphaAnimator3.setDuration(10);

        // Schedule: the card slide and card fade run first. When the card slide ends, the bear
        // slide, hand slide and both bear and hand fades start together.
        AnimatorSet as = new AnimatorSet();
        // 卡片上移和淡入同步
        as.play(mInputAnimator).with(mAlphaAnimator3);
        // 熊上移和熊手淡入同步
        as.play(mXiongAnimator).with(mAlphaAnimator2);
        // 熊手上移和熊淡入同步
        as.play(mXiongShouAnimator).with(mAlphaAnimator1);
        // 动画逻辑：卡片动画结束后，熊开始动画
        as.play(mXiongAnimator).with(mXiongShouAnimator).after(mInputAnimator);
        // AnimatorSet.setDuration gives every child 500ms, replacing the 100, 200 and 10ms set
        // above. Each phase therefore lasts 500ms, and the whole run about one second.
        as.setDuration(500);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Logger.d("--->>>showLoginAnim finish");

                // 动画编排结束后，更新View让View获得焦点并且弹出键盘
                mLoginIdInput.requestFocus();
                imm.showSoftInput(mLoginIdInput, 0);
            }
        });
        as.start();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Both statuses are READY here, so the clear button is hidden, submit is disabled and the
        // bear's hand is shown.
        refreshInputStatus(mIdInputStatus, mPwdInputStatus);
    }

    /**
     * 根据输入框状态更新UI样式
     *
     * @param idInputStatus 账号输入框状态
     * @param pwdInputStatus 密码输入框状态
     */
    private void refreshInputStatus(int idInputStatus, int pwdInputStatus) {

        // The clear button follows the account field only: hidden when it is empty, shown
        // otherwise. Submit is enabled here only when the password is also non-READY.
        if (idInputStatus == ID_INPUT_READY) {
            mInputClearView.setVisibility(View.GONE);
            mLoginSubmit.setEnabled(false);
        } else if (idInputStatus == ID_INPUT_PROCESS || idInputStatus == ID_INPUT_FINISH) {
            mInputClearView.setVisibility(View.VISIBLE);

            if (pwdInputStatus == PWD_INPUT_READY) {
                mLoginSubmit.setEnabled(false);
            } else if (pwdInputStatus == PWD_INPUT_PROCESS || pwdInputStatus == PWD_INPUT_FINISH) {
                mLoginSubmit.setEnabled(true);
            }
        }

        // This block runs after the account block, so an empty password disables submit whatever
        // the account state. For example, account PROCESS with password READY leaves submit
        // disabled. A non-empty password swaps the hand image for the closed-eye image.
        if (pwdInputStatus == PWD_INPUT_READY) {
            mLoginSubmit.setEnabled(false);

            mImgXiongShouView.setVisibility(View.VISIBLE);
            mImgXiongBiyanView.setVisibility(View.GONE);
        } else if (pwdInputStatus == PWD_INPUT_PROCESS || pwdInputStatus == PWD_INPUT_FINISH) {
            mImgXiongShouView.setVisibility(View.GONE);
            mImgXiongBiyanView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 兼容StatusBar
     */
    private void compatStatusBar() {
        // Below API 21 the status bar holder is hidden, so it reserves no height. From API 21 on
        // it stays visible.
        if (Build.VERSION.SDK_INT < 21) {
            mStatusBarHolder.setVisibility(View.GONE);
        } else {
            mStatusBarHolder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 回到身份选择页
     */
    private View.OnClickListener mBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener field is initialised at construction, before onCreate, so initView can
            // attach it. It opens the identity guide and then finishes this screen.
            IdentityGuideActivity.startSelf(ClassRoomLoginPageActivity.this);
            ClassRoomLoginPageActivity.this.finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == mLoginSubmit) {
            final String account = mLoginIdInput.getText().toString();
            final String pwd = mLoginPwdInput.getText().toString();
            // Checks the trimmed text, so whitespace-only input such as "  " is refused with a
            // toast. The untrimmed strings are still what login sends.
            if (account == null || pwd == null || TextUtils.isEmpty(account.trim()) || TextUtils.isEmpty(pwd.trim())) {
                ShowToastUtil.showToast(this, "账号或密码不能为空");
                return;
            }

            login(account, pwd);
        }
    }

    /**
     * 请求登录
     *
     * @param account
     * @param pwd
     */
    private void login(String account, String pwd) {
        // Progress is shown before the request, and each result path below calls dismissProgress.
        showProgress();
        ClassRoomLoginDataRepository.getInstance().educloudLogin(account, pwd, new ILoadDataCallback<DataResponseInfo<ClassRoomSessionInfo>>() {
            @Override
            public void onLoadedSuccess(DataResponseInfo<ClassRoomSessionInfo> dataRsp) {
                // The session from the login response is stored before the profile request starts.
                // The profile is requested only after a successful login.
                ClassRoomLoginDataRepository.getInstance().saveSessionInfo(dataRsp.data);

                ClassRoomLoginDataRepository.getInstance().getUserInfo(new ILoadDataCallback<DataResponseInfo<ClassRoomUserInfo>>() {
                    @Override
                    public void onLoadedSuccess(DataResponseInfo<ClassRoomUserInfo> dataRsp) {
                        // Marking both fields FINISH keeps submit enabled and the closed-eye image
                        // shown, since FINISH is handled the same way as PROCESS.
                        mIdInputStatus = ID_INPUT_FINISH;
                        mPwdInputStatus = PWD_INPUT_FINISH;
                        refreshInputStatus(mIdInputStatus, mPwdInputStatus);

                        ClassRoomLoginDataRepository.getInstance().saveUserInfo(dataRsp.data);
                        // goHome starts MainActivity and finishes this activity before the
                        // progress dialog is dismissed.
                        goHome();
                        dismissProgress();
                    }

                    @Override
                    public void onLoadedFailed(DataResponseInfo<ClassRoomUserInfo> errRsp) {
                        mIdInputStatus = ID_INPUT_FINISH;
                        mPwdInputStatus = PWD_INPUT_FINISH;
                        refreshInputStatus(mIdInputStatus, mPwdInputStatus);
                        // The server's errmsg is appended to the failure text. A failed profile
                        // request is reported as a login failure, even though the session was
                        // already saved.
                        ShowToastUtil.showToast(ClassRoomLoginPageActivity.this, "登录失败," + errRsp.errmsg);
                        dismissProgress();
                    }
                });

            }

            @Override
            public void onLoadedFailed(DataResponseInfo<ClassRoomSessionInfo> errRsp) {
                // A login failure leaves both statuses unchanged, so the fields and the submit
                // button stay as the user left them.
                ShowToastUtil.showToast(ClassRoomLoginPageActivity.this, "登录失败," + errRsp.errmsg);
                dismissProgress();
            }
        });
    }

    /**
     * 登录成功跳转到首页
     */
    private void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 显示登录中等待态
     */
    private void showProgress() {
        // Created once and reused for later attempts; its content is set only on creation.
        if (mProgressFragment == null) {
            mProgressFragment = new ProgressDialogFragment();
            mProgressFragment.setContent(getString(R.string.ea_cr_login_login_loading), false);
        }

        // Shows only when no dialog exists or it is hidden, so a second call while it is showing
        // does nothing. executePendingTransactions commits the show at once, so isAdded and
        // getDialog reflect it straight away.
        if (mProgressFragment.getDialog() == null || !mProgressFragment.getDialog().isShowing()) {
            mProgressFragment.show(getSupportFragmentManager(), null);
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * 结束登录中等待态
     */
    private void dismissProgress() {
        // Dismiss whenever the fragment is added, also while its dialog is hidden in the
        // background, so calling this with no dialog up does nothing.
        if (mProgressFragment != null && mProgressFragment.isAdded()) {
            mProgressFragment.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event (repeat count 0) is routed to the back arrow and consumed.
        // Repeats from a held key fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            mBackView.callOnClick();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
