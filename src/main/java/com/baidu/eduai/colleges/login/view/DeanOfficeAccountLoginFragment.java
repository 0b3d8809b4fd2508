/*
 * Fragment for the dean-office account login: it collects an account and a password and passes
 * them, trimmed, to a DeanOfficeLoginPagePresenter. The confirm button is enabled only while both
 * fields hold text. The presenter is created in onActivityCreated and reports back through the
 * contract's View callbacks. Login errors and network failures show toasts, and only a successful
 * user-info fetch finishes the host activity. Views are looked up in mRootView, so they can be
 * wired only after onCreateView has inflated it.
 */
package com.baidu.eduai.colleges.login.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.eduai.colleges.login.DeanOfficeLoginPageContract;
import com.baidu.eduai.colleges.login.model.LoginInfo;
import com.baidu.eduai.colleges.login.presenter.DeanOfficeLoginPagePresenter;
import com.baidu.eduai.sdk.http.constant.ResponseCodeEnum;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.university_login.R;

public class DeanOfficeAccountLoginFragment extends BackHandledFragment implements
        DeanOfficeLoginPageContract.View, View.OnClickListener, TextWatcher {

    /**
     * Set in onCreateView and searched by initView; the fragment lifecycle runs onCreateView
     * before onActivityCreated, so it is non-null there.
     */
    private View mRootView;

    private View mDeanOfficeLoginBackIv;
    private View mDeanOfficeSureBtn;
    private EditText mDeanOfficeAccountEditor;
    private EditText mDeanOfficePasswordEditor;
    private DeanOfficeLoginPageContract.Presenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ea_colleges_login_dean_office_account_login, container, false);
        return mRootView;
    }


    /**
     * Runs after the view exists and the fragment is attached, so both mRootView and the inherited
     * mActivity are usable when the presenter is built.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
        initPresenter();
    }

    private void initView() {
        mDeanOfficeLoginBackIv = mRootView.findViewById(R.id.title_left_lv);
        mDeanOfficeLoginBackIv.setOnClickListener(this);

        mDeanOfficeSureBtn = mRootView.findViewById(R.id.dean_office_login_sure_button);
        mDeanOfficeSureBtn.setOnClickListener(this);

        mDeanOfficeAccountEditor = (EditText) mRootView.findViewById(R.id.dean_office_login_account_edit_text);
        mDeanOfficePasswordEditor = (EditText) mRootView.findViewById(R.id.dean_office_login_password_edit_text);
        // Both editors share this one watcher, so an edit in either field rechecks the confirm
        // button through onTextChanged.
        mDeanOfficeAccountEditor.addTextChangedListener(this);
        mDeanOfficePasswordEditor.addTextChangedListener(this);
    }

    private void initPresenter() {
        mPresenter = new DeanOfficeLoginPagePresenter(mActivity, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_lv) {
            mActivity.onBackPressed();
        } else if (id == R.id.dean_office_login_sure_button) {
            loginSchoolAccount();
        }
    }

    /**
     * Trimming means an entry of "  abc " is sent as "abc". updateSureButton checks the untrimmed
     * text, so a field holding only spaces still enables the button and arrives here as an empty
     * string.
     */
    private void loginSchoolAccount() {
        String userName = mDeanOfficeAccountEditor.getText().toString().trim();
        String password = mDeanOfficePasswordEditor.getText().toString().trim();
        mPresenter.onLoginDeanOfficeAccount(userName, password);
    }

    /**
     * Always returns false; the fragment adds no back-press handling of its own.
     */
    @Override
    protected boolean onBackPressed() {
        return false;
    }

    /**
     * Left empty because the presenter is built directly in initPresenter rather than injected.
     */
    @Override
    public void setPresenter(ILoginPresenter presenter) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSureButton();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Enables the button only when both fields are non-empty. For example, account "a" with an
     * empty password gives disabled, and typing "1" as the password enables it. Until the first
     * edit, the button keeps the state the layout gives it.
     */
    private void updateSureButton() {
        if (!TextUtils.isEmpty(mDeanOfficeAccountEditor.getText()) &&
                !TextUtils.isEmpty(mDeanOfficePasswordEditor.getText())) {
            mDeanOfficeSureBtn.setEnabled(true);
        } else {
            mDeanOfficeSureBtn.setEnabled(false);
        }
    }

    @Override
    public void onLoginDeanOfficeAccountSuccess() {

    }

    /**
     * A null response or an unknown code shows the generic server-error text. USER_NOT_EXIST shows
     * the enum's own message. PASSWORD_ERROR and codes 1626, 1627 and 1628 show the server's
     * errmsg as sent.
     */
    @Override
    public void onLoginDeanOfficeAccountError(DataResponseInfo<LoginInfo> errorRsp) {
        if (null == errorRsp) {
            Toast.makeText(mActivity, getString(R.string.login_server_error), Toast.LENGTH_SHORT).show();
        } else if (ResponseCodeEnum.USER_NOT_EXIST.code() == errorRsp.error) {
            Toast.makeText(mActivity, ResponseCodeEnum.USER_NOT_EXIST.message(),
                    Toast.LENGTH_SHORT).show();
        } else if (ResponseCodeEnum.PASSWORD_ERROR.code() == errorRsp.error ||
                1626 == errorRsp.error ||
                1627 == errorRsp.error ||
                1628 == errorRsp.error) {
            Toast.makeText(mActivity, errorRsp.errmsg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mActivity, getString(R.string.login_server_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called when no usable response arrived, as opposed to an error response, so a network
     * message is shown instead.
     */
    @Override
    public void onLoginDeanOfficeAccountFailure() {
        Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Login success alone changes nothing on screen; the flow ends only here, once user info has
     * been fetched.
     */
    @Override
    public void onGetUserInfoSuccess() {
        mActivity.finish();
    }

    @Override
    public void onGetUserInfoError() {
        Toast.makeText(mActivity, R.string.login_server_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetUserInfoFailure() {
        Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }
}
