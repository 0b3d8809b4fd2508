/*
 * Screen where the user enters an invite code to bind an account. Typing re-checks the confirm
 * button and hides the error hint. Tapping the button hands the trimmed code to a
 * UniversityBindAccountPagePresenter, which answers through the View callbacks: error codes become
 * an inline hint, network failures become a toast, and a successful user-info fetch closes the
 * activity. The "from" argument decides whether the title bar offers back or skip.
 */
package com.baidu.eduai.colleges.login.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.eduai.colleges.login.UniversityBindAccountPageContract;
import com.baidu.eduai.colleges.login.model.BindInfo;
import com.baidu.eduai.colleges.login.presenter.UniversityBindAccountPagePresenter;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.university_login.R;

public class BindAccountFragment extends BackHandledFragment
                implements UniversityBindAccountPageContract.View, View.OnClickListener, TextWatcher {
    /**
     * Server error code that selects a dedicated hint string instead of the server message.
     */
    private static final int RESPONSE_CODE_INVITE_CODE_PRODUCT_ERROR = 1815;

    private View mRootView;

    private TextView mSkipBindTv;

    private Button mBindInfoSureBtn;
    private EditText mInviteCodeEditText;
    private TextView mCodeErrorHint;
    private View mBackView;

    private Context mContext;
    private UniversityBindAccountPageContract.Presenter mPresenter;
    /**
     * Value of the "from" argument; "LOGIN" marks entry from the login flow.
     */
    private String mFrom = "";
    private boolean isFromLogin;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for resource lookups and for building the presenter.
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                                @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ea_colleges_login_fragment_bind_account, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable  Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initView must run first, because initData calls updateSureButton, which reads the button
        // and edit text found there; the presenter is created last and is only needed on click.
        initView();
        initData();
        initPresenter();
    }

    private void initView() {
        mInviteCodeEditText = mRootView.findViewById(R.id.invite_code_edit_text);
        mBindInfoSureBtn = mRootView.findViewById(R.id.bind_info_sure_button);
        mCodeErrorHint = mRootView.findViewById(R.id.bind_info_error_hint);

        mBindInfoSureBtn.setOnClickListener(this);
        mInviteCodeEditText.addTextChangedListener(this);

        mBackView = mRootView.findViewById(R.id.title_left_lv);
        mSkipBindTv = mRootView.findViewById(R.id.title_skip);
        mSkipBindTv.setOnClickListener(this);

        // Outside the login flow, including when there are no arguments, the back arrow is shown
        // and skip is hidden; from LOGIN, the layout's own visibility is kept and back gets no
        // listener.
        if (getArguments() == null || !"LOGIN".equals(getArguments().getString("from"))) {
            mBackView.setVisibility(View.VISIBLE);
            mBackView.setOnClickListener(this);
            mSkipBindTv.setVisibility(View.GONE);
        }
    }

    private void initData() {
        if (getArguments() != null) {
            // getString may return null; the equals check below tolerates that.
            mFrom = getArguments().getString("from");
            if ("LOGIN".equals(mFrom)){
                isFromLogin = true;
            }
        }

        // Sets the button state for whatever the edit text holds at creation.
        updateSureButton();
    }

    private void initPresenter() {
        mPresenter = new UniversityBindAccountPagePresenter(mContext, this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bind_info_sure_button) {
            bindUserInfo();
        } else if (id == R.id.title_left_lv) {
            // Back goes through the activity's own back handling, while skip closes the whole
            // activity.
            mActivity.onBackPressed();
        } else if (id == R.id.title_skip) {
            mActivity.finish();
        }
    }

    private void bindUserInfo() {
        mPresenter.onBindInviteCode(mInviteCodeEditText.getText().toString().trim());
    }

    /**
     * Returning false reports the back press as not consumed by this fragment.
     */
    @Override
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Each edit re-checks the button and hides any earlier error, so a stale hint does not stay
     * beside changed text.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSureButton();
        mCodeErrorHint.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Enabled state and text colour change together: white when enabled, the ea_878b8b colour when
     * disabled.
     */
    private void updateSureButton() {
        if (isInviteCodeInfoUseful()) {
            mBindInfoSureBtn.setEnabled(true);
            ColorStateList csl = mContext.getResources().getColorStateList(R.color.white);
            if (csl != null) {
                mBindInfoSureBtn.setTextColor(csl);
            }
        } else {
            mBindInfoSureBtn.setEnabled(false);
            ColorStateList csl = mContext.getResources().getColorStateList(R.color.ea_878b8b);
            if (csl != null) {
                mBindInfoSureBtn.setTextColor(csl);
            }
        }
    }

    /**
     * Only emptiness is checked, and on the untrimmed text.
     */
    private boolean isInviteCodeInfoUseful() {
        return !(TextUtils.isEmpty(mInviteCodeEditText.getText()));
    }

    @Override
    public void setPresenter(ILoginPresenter presenter) {

    }

    /**
     * The hint starts as a fixed default. Code 1815 replaces it with the product-error string;
     * otherwise a non-empty server errmsg replaces it. Example: error 1815 with errmsg set still
     * shows the product string, while error 5 with an empty errmsg, or a null response, keeps the
     * default.
     */
    @Override
    public void onBindInviteCodeError(DataResponseInfo<BindInfo> errorRsp) {
        String errorHint = "邀请码错误";
        if (null != errorRsp) {
            if (errorRsp.error == RESPONSE_CODE_INVITE_CODE_PRODUCT_ERROR) {
                errorHint = mContext.getString(R.string.ea_colleges_invite_code_verify_error_k12_product);
            } else if (!TextUtils.isEmpty(errorRsp.errmsg)) {
                errorHint = errorRsp.errmsg;
            }
        }

        mCodeErrorHint.setText(errorHint);
        mCodeErrorHint.setVisibility(View.VISIBLE);
    }

    /**
     * A transport failure of the bind request shows a toast and leaves the entered code in place.
     */
    @Override
    public void onBindInviteCodeFailure() {
        Toast.makeText(mActivity, mActivity.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * A successful user-info fetch after binding closes the hosting activity.
     */
    @Override
    public void onGetUserInfoSuccess() {
        mActivity.finish();
    }

    /**
     * A server error or network failure of that fetch keeps the screen open and shows a toast.
     */
    @Override
    public void onGetUserInfoError() {
        Toast.makeText(mActivity, "绑定失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetUserInfoFailure() {
        Toast.makeText(mActivity, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }
}
