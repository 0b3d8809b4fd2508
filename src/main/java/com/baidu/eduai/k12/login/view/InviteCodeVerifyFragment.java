/*
 * Invite code entry screen: a text watcher enables the confirm button while the field holds text,
 * and a click passes the trimmed code to InviteCodeVerifyPresenter. The presenter is built in
 * onActivityCreated after the views are bound, and it is told whether login opened this page,
 * judged from the inherited from value. The presenter reports back through onVerifySuccess, which
 * closes the host activity, or onVerifyFailure, which shows its message as a toast. The title's
 * back control hands off to the activity's back handling.
 */
package com.baidu.eduai.k12.login.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.eduai.k12.login.InviteCodeVerifyPageContract;
import com.baidu.eduai.k12.login.presenter.InviteCodeVerifyPresenter;
import com.baidu.eduai.k12_login.R;

/**
 * 邀请码验证
 */

public class InviteCodeVerifyFragment extends BackHandledFragment implements InviteCodeVerifyPageContract.View, View.OnClickListener {

    private View mRootView;
    private View mBackView;
    private EditText mInviteCodeEdit;
    private Button mSureButton;

    private InviteCodeVerifyPageContract.Presenter mPresenter;

    private TextWatcher mInviteCodeChangeListener = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every keystroke so the button tracks whether the field is empty; deleting
            // the last character disables it.
            updateSureButton(s);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ea_k12_login_fragment_invite_code_verify, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both steps read mRootView, which onCreateView inflated, so they cannot run before it.
        initView();
        initPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard on teardown so it does not stay open after this page goes.
        hideIputKeyboard();
    }

    private void initView() {
        mBackView = mRootView.findViewById(R.id.title_left_lv);
        mBackView.setOnClickListener(this);
        mInviteCodeEdit = (EditText) mRootView.findViewById(R.id.ea_k12_verify_invite_code_editor);
        mInviteCodeEdit.addTextChangedListener(mInviteCodeChangeListener);
        mSureButton = (Button) mRootView.findViewById(R.id.ea_k12_get_verify_invite_code_button);
        mSureButton.setOnClickListener(this);
        hideIputKeyboard();
    }

    private void initPresenter() {
        mPresenter = new InviteCodeVerifyPresenter(mActivity, this);
        // The flag comes from comparing the inherited from value with INTENT_ACTION_FROM_LOGIN; a
        // null from gives false.
        mPresenter.setIsOPenPageByLogin(isOpenByLogin());
    }

    private boolean isOpenByLogin() {
        return IntentConstants.INTENT_ACTION_FROM_LOGIN.equals(mFrom);
    }

    /**
     * Whitespace counts as non-empty here, while onClick trims before submitting, so a field of "
     * " enables the button and sends an empty code.
     */
    private void updateSureButton(CharSequence s) {
        if (!TextUtils.isEmpty(s)) {
            mSureButton.setEnabled(true);
        } else {
            mSureButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.title_left_lv) {
            mActivity.onBackPressed();
        } else if (viewId == R.id.ea_k12_get_verify_invite_code_button) {
            mPresenter.verifyInviteCode(mInviteCodeEdit.getText().toString().trim());
        }
    }

    public void hideIputKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the root view's window token, so mRootView must already be inflated; flag 0 asks
        // for a plain hide with no extra conditions.
        inputManager.hideSoftInputFromWindow(mRootView.getApplicationWindowToken(), 0);
    }

    @Override
    protected boolean onBackPressed() {
        // Returns false, so this fragment does not consume the back press.
        return false;
    }

    @Override
    public void setPresenter(ILoginPresenter presenter) {

    }

    /**
     * Same check as isOpenByLogin, exposed publicly.
     */
    public boolean isOpenPageByLogin(){
        return IntentConstants.INTENT_ACTION_FROM_LOGIN.equals(mFrom);
    }

    @Override
    public void onVerifySuccess() {
        // Finishes the whole host activity, not just this fragment.
        mActivity.finish();
    }

    @Override
    public void onVerifyFailure(String errorMsg) {
        Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
    }

}
