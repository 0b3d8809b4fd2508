/*
 * Runs the phone-number and SMS-code login screen, with SMSVerifyPresenter doing the work and
 * calling back through the SMSVerifyPageContract.View methods. The layout is inflated in
 * onCreateView, and the views are bound in onActivityCreated before the presenter is built and
 * started. Two text watchers keep the get-code and confirm buttons in step with the two input
 * fields. The button clicks and the captcha dialog hand the trimmed field contents to the
 * presenter. The presenter then drives the countdown label, the error hints, the shake animations
 * and the dialogs, and finishes the activity on success. onDestroy hides the keyboard and ends the
 * presenter.
 */
package com.baidu.eduai.k12.login.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.eduai.k12.login.SMSVerifyPageContract;
import com.baidu.eduai.k12.login.model.VerifiedUserInfo;
import com.baidu.eduai.k12.login.presenter.SMSVerifyPresenter;
import com.baidu.eduai.k12.login.widget.LoginBaiduAccountDialogFragment;
import com.baidu.eduai.k12.login.widget.ServiceExpireDialogFragment;
import com.baidu.eduai.k12.login.widget.VerificationCodeFragment;
import com.baidu.eduai.k12_login.R;

public class SMSVerifyFragment extends BackHandledFragment implements SMSVerifyPageContract.View, View.OnClickListener {
    private View mRootView;
    private View mBackView;
    /**
     * Set in onAttach; used to resolve the string resources and the LocalBroadcastManager.
     */
    private Context mContext;
    private InputMethodManager mInputMethodManager;
    private EditText mPhoneEdit;
    private EditText mVerifyCodeEdit;
    private View mSureButton;
    private Button mGetVerifyCodeButton;
    private TextView mStateHint;
    /**
     * Null until initPresenter runs in onActivityCreated; onDestroy calls end() on it without a
     * null check.
     */
    private SMSVerifyPageContract.Presenter mPresenter;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ea_k12_login_fragment_sms_verify, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs first so that every view field is set before the presenter is created and
        // started.
        initView();
        initPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The keyboard is hidden before the presenter is ended; both still use fields bound in
        // onActivityCreated.
        hideIputKeyboard();
        mPresenter.end();
    }

    private void initView() {
        // Kept for showSoftInput below; hideIputKeyboard looks up its own manager instead of using
        // this field.
        mInputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        mBackView = mRootView.findViewById(R.id.title_left_lv);
        mBackView.setOnClickListener(this);
        mPhoneEdit = mRootView.findViewById(R.id.ea_k12_verify_sms_phone_editor);
        // Gives focus to the phone field and asks implicitly for the soft keyboard, so the user
        // can start typing the number at once.
        mPhoneEdit.requestFocus();
        mPhoneEdit.addTextChangedListener(mPhoneNumberChangeListener);
        mInputMethodManager.showSoftInput(mPhoneEdit, InputMethodManager.SHOW_IMPLICIT);
        mVerifyCodeEdit = mRootView.findViewById(R.id.ea_k12_verify_sms_verify_code_editor);
        mVerifyCodeEdit.addTextChangedListener(mVerifyCodeChangeListener);
        mGetVerifyCodeButton = mRootView.findViewById(R.id.ea_k12_get_verify_code_button);
        mGetVerifyCodeButton.setOnClickListener(this);
        mSureButton = mRootView.findViewById(R.id.ea_k12_get_verify_sms_confirm_button);
        mSureButton.setOnClickListener(this);
        mStateHint = mRootView.findViewById(R.id.ea_k12_verify_sms_state_hint);
    }

    private void initPresenter() {
        mPresenter = new SMSVerifyPresenter(mActivity, this);
        mPresenter.start();
    }

    private TextWatcher mPhoneNumberChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {

        }

        @Override
        public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
            // Each phone edit toggles the get-code button and also re-checks the confirm button,
            // which depends on both fields.
            updateGetSMSButton(charSequence);
            updateVerifyButton();
        }

        @Override
        public void afterTextChanged(final Editable editable) {

        }
    };

    /**
     * The check uses the raw text while updateVerifyButton trims it: a phone of "  " enables the
     * get-code button but leaves confirm disabled.
     */
    private void updateGetSMSButton(final CharSequence charSequence) {
        // Any phone edit clears an earlier invalid-phone state, both the red background and the
        // hint text.
        hideHintView();
        if (!TextUtils.isEmpty(charSequence)) {
            mGetVerifyCodeButton.setEnabled(true);
        } else {
            mGetVerifyCodeButton.setEnabled(false);
        }
    }

    private TextWatcher mVerifyCodeChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {

        }

        @Override
        public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
            updateVerifyButton();
        }

        @Override
        public void afterTextChanged(final Editable editable) {

        }
    };

    private void updateVerifyButton() {
        //当任意文本改变时，恢复输入框颜色
        mVerifyCodeEdit.setBackgroundResource(R.drawable.ea_k12_phone_editor_bg_color);
        // Confirm is enabled only when both trimmed fields are non-empty; for example, a phone
        // number with a code of " " keeps it disabled.
        if (TextUtils.isEmpty(mPhoneEdit.getText().toString().trim())
                || TextUtils.isEmpty(mVerifyCodeEdit.getText().toString().trim())) {
            mSureButton.setEnabled(false);
        } else {
            mSureButton.setEnabled(true);
        }
    }

    /**
     * No-op; this fragment builds its own presenter in initPresenter instead.
     */
    @Override
    public void setPresenter(final ILoginPresenter presenter) {

    }

    @Override
    public void onClick(final View view) {
        int id = view.getId();
        if (id == R.id.title_left_lv) {
            mActivity.onBackPressed();
        } else if (id == R.id.ea_k12_get_verify_sms_confirm_button) {
            // Clears the phone error state before verifying, so only a fresh failure callback
            // shows an error again.
            mPhoneEdit.setBackgroundResource(R.drawable.ea_k12_phone_editor_bg_color);
            mStateHint.setVisibility(View.GONE);
            // The first argument is true here; the captcha-success path in onShowVerifyCodeDialog
            // passes false with the same two trimmed fields.
            mPresenter.verifyPhoneNumber(true, mPhoneEdit.getText().toString().trim(), mVerifyCodeEdit.getText().toString().trim());
            hideIputKeyboard();
        } else if (id == R.id.ea_k12_get_verify_code_button) {
            // Requests an SMS for the trimmed phone number after resetting the code field's error
            // background and hiding the keyboard.
            mVerifyCodeEdit.setBackgroundResource(R.drawable.ea_k12_phone_editor_bg_color);
            hideIputKeyboard();
            mPresenter.onGetSMSVerifyCode(mPhoneEdit.getText().toString().trim());
        }
    }

    public void hideIputKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the root view, so this needs onCreateView to have run.
        inputManager.hideSoftInputFromWindow(mRootView.getApplicationWindowToken(), 0);
    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public void onShowLoginOtherBaiduAccountDialog(final VerifiedUserInfo userInfo) {
        final LoginBaiduAccountDialogFragment fragment = new LoginBaiduAccountDialogFragment();
        // On confirm, the dialog closes, the user is logged out, the logout broadcast is sent and
        // the login page opens, in that order.
        fragment.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                fragment.dismiss();
                UserContext.getUserContext().logOut();
                sendLogOutEvent();
                UserContext.getUserContext().openLoginPage();
            }
        });

        final FragmentManager manager = mActivity.getSupportFragmentManager();
        fragment.show(manager, null);
    }

    private void sendLogOutEvent() {
        // Sent only through LocalBroadcastManager, so only receivers in this app process see it.
        final Intent intent = new Intent("com.baidu.eduai.action.LOGOUT");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public void onShowVerifyCodeDialog() {
        final VerificationCodeFragment fragment = new VerificationCodeFragment();
        // On captcha success, the current field contents are re-submitted with the flag false; a
        // failure is ignored.
        fragment.setVerifySuccessListener(new VerificationCodeFragment.OnVerifyVCodeSuccessListener() {
            @Override
            public void onVerifyVCodeSuccess() {
                String phone = mPhoneEdit.getText().toString().trim();
                String verifyCode = mVerifyCodeEdit.getText().toString().trim();
                mPresenter.verifyPhoneNumber(false, phone, verifyCode);
            }

            @Override
            public void onVerifyVCodeFailure() {

            }
        });
        final FragmentManager manager = mActivity.getSupportFragmentManager();
        fragment.show(manager, null);
    }

    @Override
    public void onAccountExpiredDialog(final String expiredSchoolName) {
        final ServiceExpireDialogFragment fragment = new ServiceExpireDialogFragment();
        fragment.setSchoolName(expiredSchoolName);
        // The positive button only closes the dialog; the user stays on this screen.
        fragment.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                fragment.dismiss();
            }
        });
        final FragmentManager manager = mActivity.getSupportFragmentManager();
        fragment.show(manager, null);
    }

    @Override
    public void onUpdateCountDownTiming(final int remainSeconds) {
        // Skipped once the fragment is detached, since mContext and the button may no longer
        // belong to a live screen.
        if (getActivity() != null) {
            // The resource string is used as a format pattern, with remainSeconds as its only
            // argument.
            mGetVerifyCodeButton.setText(String.format(mContext.getString(R.string.sms_verify_remain_time_suffix), remainSeconds));
        }
    }

    @Override
    public void disableVerifyButton() {
        if (getActivity() != null) {
            mGetVerifyCodeButton.setEnabled(false);
        }
    }

    @Override
    public void onResendTimeReset() {
        // Unlike the countdown methods, this has no getActivity guard.
        mGetVerifyCodeButton.setText(mContext.getString(R.string.sms_verify_get_verify_code));
        mGetVerifyCodeButton.setEnabled(true);
    }

    @Override
    public void onVerifySuccess() {
        // Shows a toast, opens the main page and finishes the hosting activity.
        Toast.makeText(mActivity, mActivity.getString(R.string.verify_success_toast), Toast.LENGTH_SHORT).show();
        UserContext.getUserContext().openMainPage();
        mActivity.finish();
    }

    @Override
    public void onUpdateDynamicButton(boolean enable) {
        mGetVerifyCodeButton.setEnabled(enable);
        // Also clears the phone error state, as updateGetSMSButton does.
        hideHintView();
    }

    private void hideHintView() {
        mPhoneEdit.setBackgroundResource(R.drawable.ea_k12_phone_editor_bg_color);
        mStateHint.setVisibility(View.GONE);
    }

    @Override
    public void onVerifyFailure(String errorMsg) {
        // Only the hint text changes here; neither field gets the error background.
        mStateHint.setVisibility(View.VISIBLE);
        mStateHint.setText(errorMsg);
    }

    @Override
    public void onPhoneNotValid() {
        playCodeErrorAnimation(mPhoneEdit);
        mStateHint.setVisibility(View.VISIBLE);
        mStateHint.setText(mContext.getString(R.string.sms_verify_invalid_phone_hint));
    }

    @Override
    public void onVerifyCodeInvalid() {
        // Only the code field shakes and turns red; no hint text is shown.
        playCodeErrorAnimation(mVerifyCodeEdit);
    }

    private void playCodeErrorAnimation(View errorView) {
        // With REVERSE and a repeat count of 2, the field moves 0 to -10 px, back to 0, then to
        // -10 again: three 100 ms passes, 300 ms in all. The overshoot interpolator pushes each
        // pass past its end point. Without fillAfter, the view returns to its place when the
        // animation ends.
        TranslateAnimation animation = new TranslateAnimation(0, -10, 0, 0);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(100);
        animation.setRepeatCount(2);
        animation.setRepeatMode(Animation.REVERSE);
        errorView.startAnimation(animation);
        // The error background stays until hideHintView or updateVerifyButton restores the normal
        // drawable on the next edit.
        errorView.setBackgroundResource(R.drawable.ea_k12_phone_editor_error_bg_color);
    }
}
