/*
 * Shows a campus-account login form and passes what the user types to a presenter. The layout is
 * inflated in onCreateView. Once the activity exists, the back icon, confirm button and two text
 * fields are wired up, and a presenter bound to this view is created. Every edit in either field
 * rechecks whether the confirm button is enabled, and pressing it sends the trimmed name and
 * password to the presenter. The presenter then reports back through the error, failure and
 * success callbacks. Leaving by the title back icon or the system back key reopens the general
 * login page and finishes the host activity.
 */
package com.baidu.eduai.k12.login.view;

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

import com.baidu.eduai.k12.login.SchoolLoginPageContract;
import com.baidu.eduai.k12.login.model.LoginInfo;
import com.baidu.eduai.k12.login.presenter.SchoolLoginPagePresenter;
import com.baidu.eduai.k12_login.R;
import com.baidu.eduai.sdk.http.constant.ResponseCodeEnum;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

public class SchoolLoginFragment extends BackHandledFragment implements
        SchoolLoginPageContract.View,
        View.OnClickListener,TextWatcher  {
    private View mRootView;

    private SchoolLoginPageContract.Presenter mPresenter;
    /**
     * 校园账号登录相关视图
     */
    private View mSchoolBindBackIv;
    private View mBindInfoSureBtn;
    private EditText mSchoolBindNameEditor;
    private EditText mSchoolBindPasswordEditor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot only uses the container for layout parameters, because
        // the fragment manager adds the returned view itself.
        mRootView = inflater.inflate(R.layout.ea_k12_login_fragment_school_account_login, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView reads from mRootView, so it can only run after onCreateView has stored the
        // inflated layout.
        initView();
        initPresenter();
    }

    private void initView(){
        mSchoolBindBackIv = mRootView.findViewById(R.id.title_left_lv);
        mSchoolBindBackIv.setOnClickListener(this);
        mBindInfoSureBtn = mRootView.findViewById(R.id.ea_k12_school_login_sure_button);
        mBindInfoSureBtn.setOnClickListener(this);
        mSchoolBindNameEditor = (EditText) mRootView.findViewById(R.id.ea_k12_school_login_account_editor);
        mSchoolBindPasswordEditor = (EditText) mRootView.findViewById(R.id.ea_k12_school_login_password_editor);
        // Both fields share this one watcher, so an edit in either of them reaches
        // updateSureButton through onTextChanged. Until the first edit, the button keeps whatever
        // enabled state the layout gives it.
        mSchoolBindNameEditor.addTextChangedListener(this);
        mSchoolBindPasswordEditor.addTextChangedListener(this);

    }

    private void initPresenter() {
        mPresenter = new SchoolLoginPagePresenter(mActivity,this);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_lv) {
            UserContext.getUserContext().openLoginPage();
            mActivity.finish();
        } else if (id == R.id.ea_k12_school_login_sure_button) {
            loginSchoolAccount();
        }
    }

    private void loginSchoolAccount() {
        // updateSureButton checks the raw text. A field holding only spaces therefore enables the
        // button, but its value reaches the presenter here as an empty string.
        String userName = mSchoolBindNameEditor.getText().toString().trim();
        String password = mSchoolBindPasswordEditor.getText().toString().trim();
        mPresenter.onLoginSchoolAccount(userName, password);
    }

    @Override
    protected boolean onBackPressed() {
        UserContext.getUserContext().openLoginPage();
        mActivity.finish();
        // Does the same as the title back icon in onClick and returns true after finishing the
        // activity.
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        updateSureButton();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    private void updateSureButton() {
        // TextUtils.isEmpty is true for null or zero-length text, so the button is enabled only
        // while both fields hold at least one character.
        if (!TextUtils.isEmpty(mSchoolBindNameEditor.getText()) && !TextUtils.isEmpty(mSchoolBindPasswordEditor.getText())) {
            mBindInfoSureBtn.setEnabled(true);
        } else {
            mBindInfoSureBtn.setEnabled(false);
        }
    }

    @Override
    public void setPresenter(ILoginPresenter presenter) {

    }

    @Override
    public void onLoginSchoolAccountError(DataResponseInfo<LoginInfo> errorRsp) {
        // A null response gets the same generic server-error text as the final else branch.
        if (errorRsp == null) {
            Toast.makeText(mActivity, getString(R.string.login_server_error), Toast.LENGTH_SHORT).show();
        } else if (ResponseCodeEnum.USER_NOT_EXIST.code() == errorRsp.error) {
            Toast.makeText(mActivity, ResponseCodeEnum.USER_NOT_EXIST.message(), Toast.LENGTH_SHORT).show();
        } else if (ResponseCodeEnum.PASSWORD_ERROR.code() == errorRsp.error
                || 1626 == errorRsp.error || 1627 == errorRsp.error || 1628 == errorRsp.error) {
            // 这些错误码直接显示服务端返回的错误信息
            Toast.makeText(mActivity, errorRsp.errmsg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mActivity, getString(R.string.login_server_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoginSchoolAccountFailure() {
        // The failure callbacks show the network-error text, while the error callbacks show the
        // server-error text.
        Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetUserInfoError() {
        Toast.makeText(mActivity, R.string.login_server_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetUserInfoFailure() {
        Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetUserInfoSuccess() {
        // On success the activity is only finished; no further page is opened here.
        mActivity.finish();
    }
}
