/*
 * Offers one-tap identity verification against an imported school record. onCreateView binds the
 * widgets, and when the arguments say the main page opened it, swaps the skip link for a back
 * icon. onActivityCreated then creates VerifyIdentityPagePresenter, shows the loading overlay and
 * starts the presenter. The presenter answers with onShowQuickVerify, which hides the overlay and
 * shows the school name, or with onLoadingVerifyInfoError, which turns the overlay into a network
 * error whose submit button retries the status check. Confirming calls the one-key verify; on
 * success the main page opens and the activity closes.
 */
package com.baidu.eduai.k12.login.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.eduai.k12.login.VerifyIdentityPageContract;
import com.baidu.eduai.k12.login.model.ImportVerifyInfo;
import com.baidu.eduai.k12.login.model.UserInfo;
import com.baidu.eduai.k12.login.presenter.VerifyIdentityPagePresenter;
import com.baidu.eduai.k12.login.util.UserInfoUtil;
import com.baidu.eduai.k12.login.widget.LoginCommonErrorView;
import com.baidu.eduai.k12_login.R;

public class QuickVerifyIdentityFragment extends BackHandledFragment implements
        VerifyIdentityPageContract.View,
        View.OnClickListener {

    private View mRootView;
    private View mSkipTv;
    private View mQuickVerifyContainer;
    private TextView mQuickVerifySchool;
    private View mQuickVerifyConfirmButton;
    private LoginCommonErrorView mErrorView;

    private VerifyIdentityPageContract.Presenter mPresenter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ea_k12_login_fragment_quick_verify_identity, container, false);
        mSkipTv = mRootView.findViewById(R.id.verify_identity_skip);
        mQuickVerifyContainer = mRootView.findViewById(R.id.verify_identity_confirm_dialog);
        mQuickVerifySchool = (TextView) mRootView.findViewById(R.id.user_school_name);
        mQuickVerifyConfirmButton = mRootView.findViewById(R.id.verify_identity_confirm_button);
        mErrorView = (LoginCommonErrorView) mRootView.findViewById(R.id.common_error_view);
        mQuickVerifyConfirmButton.setOnClickListener(this);
        mSkipTv.setOnClickListener(this);
        mErrorView.setSubmitClickListener(mErrorSubmitListener);
        initBackView();
        return mRootView;
    }

    private void initBackView(){
        Bundle bundle  = getArguments();
        if(bundle!=null){
            // The "" default means a missing key simply fails the comparison; with no arguments or
            // any other origin, the skip link stays and the back icon keeps its layout state.
            String from  = bundle.getString("from","");
            if(IntentConstants.INTENT_FROM_MAIN.equals(from)){
                mSkipTv.setVisibility(View.GONE);
                View backView  =mRootView.findViewById(R.id.title_left_iv);
                backView.setVisibility(View.VISIBLE);
                backView.setOnClickListener(this);
            }
        }
    }

    private View.OnClickListener mErrorSubmitListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Retry puts the loading state back before re-querying, so the error view shows
            // loading until the presenter reports again.
            showLoadingView();
            mPresenter.onCheckUserVerifyStatus();
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initPresenter();
    }

    private void initView() {
        hideIputKeyboard();
    }

    private void initPresenter() {
        mPresenter = new VerifyIdentityPagePresenter(mActivity, this);
        // Loading is shown before start so the overlay covers the page until the presenter
        // answers.
        showLoadingView();
        mPresenter.start();
    }

    private void showLoadingView() {
        mErrorView.setErrorType(LoginCommonErrorView.ErrorType.LOADING_TYPE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    private void hideLoadingView() {
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.title_left_iv) {
            mActivity.onBackPressed();
        } else if(viewId==R.id.verify_identity_skip){
            handleSkipAction();
        } else if (viewId == R.id.verify_identity_confirm_button) {
            mPresenter.onOneKeyVerify();
        }
    }

    private void handleSkipAction(){
        // Users whose info still needs supplementing go to textbook choice without finishing this
        // activity; everyone else goes to the main page and this activity closes.
        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        if(UserInfoUtil.isUserInfoNeedSupplement(userInfo)){
            UserContext.getUserContext().openChooseTextbooksPage();
        } else {
            UserContext.getUserContext().openMainPage();
            mActivity.finish();
        }
    }

    public void hideIputKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(mRootView.getApplicationWindowToken(), 0);
    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public void setPresenter(ILoginPresenter presenter) {

    }

    @Override
    public void onShowQuickVerify(ImportVerifyInfo userVerifyInfo) {
        hideLoadingView();
        mQuickVerifyContainer.setVisibility(View.VISIBLE);
        // A null info still reveals the container and leaves the school label unchanged.
        if (userVerifyInfo != null) {
            mQuickVerifySchool.setText(userVerifyInfo.orgName);
        }
    }

    @Override
    public void onLoadingVerifyInfoError() {
        // Unlike onShowQuickVerify, the overlay stays up here, switched from loading to network
        // error so its submit listener can retry.
        mQuickVerifyContainer.setVisibility(View.VISIBLE);
        mErrorView.setErrorType(LoginCommonErrorView.ErrorType.NET_ERROR_TYPE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onQuickVerifySuccess() {
        UserContext.getUserContext().openMainPage();
        mActivity.finish();
    }

    @Override
    public void onQuickVerifyFailure() {
        // Failure only shows a toast; the confirm container stays visible, so confirming can be
        // tried again.
        Toast.makeText(mActivity, mActivity.getString(R.string.sms_verify_code_verify_error), Toast.LENGTH_SHORT).show();
    }

}
