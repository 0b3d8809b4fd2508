/*
 * Lets the user choose invite-code or SMS verification, or skip it, and routes each choice through
 * UserContext page openers. onCreateView wires the clickable containers; when the arguments say
 * the page came from the main page, it hides the skip link and shows a back arrow.
 * onActivityCreated then hides the keyboard. Skipping goes to textbook selection only when the
 * profile needs more data and the page was opened from login; otherwise it goes to the main page.
 */
package com.baidu.eduai.k12.login.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.baidu.eduai.k12.login.model.UserInfo;
import com.baidu.eduai.k12.login.util.UserInfoUtil;
import com.baidu.eduai.k12_login.R;

/**
 * 校验界面
 */
public class VerifyIdentityFragment extends BackHandledFragment implements View.OnClickListener {


    private View mRootView;
    private View mSkipTv;
    private View mInviteCodeVerifyContainer;
    private View mPhoneNumberVerifyContainer;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.ea_k12_login_fragment_verify_identity, container, false);
        mInviteCodeVerifyContainer = mRootView.findViewById(R.id.ea_verify_identity_invite_container);
        mPhoneNumberVerifyContainer= mRootView.findViewById(R.id.ea_verify_identity_phone_container);
        mSkipTv = mRootView.findViewById(R.id.verify_identity_skip);
        mSkipTv.setOnClickListener(this);
        mInviteCodeVerifyContainer.setOnClickListener(this);
        mPhoneNumberVerifyContainer.setOnClickListener(this);
        initBackView();

        return mRootView;
    }

    void initBackView(){
        Bundle bundle = getArguments();
        if(bundle != null){
            // Without arguments, or with another "from" value, the skip link stays and the back
            // arrow keeps its layout visibility.
            String from = bundle.getString("from","");

            if(IntentConstants.INTENT_FROM_MAIN.equals(from)){

                mSkipTv.setVisibility(View.GONE);

                View backView = mRootView.findViewById(R.id.title_left_iv);
                backView.setVisibility(View.VISIBLE);
                backView.setOnClickListener(this);
            }
        }

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();

    }

    private void initView() {

        hideIputKeyboard(); //隐藏软键盘

    }


    @Override
    public void onClick(View v) {

        int viewId = v.getId();

        if(viewId== R.id.title_left_iv){

            mActivity.finish();

        }else if(viewId == R.id.ea_verify_identity_invite_container){
            //打开邀请码校验界面
            UserContext.getUserContext().openInviteCodeVerifyPage();

        } else if(viewId == R.id.ea_verify_identity_phone_container) {
            //打开短信验证码界面
            UserContext.getUserContext().openSMSVerifyPage();

        }else if(viewId == R.id.verify_identity_skip) {
            //跳过
            UserInfo userInfo = UserContext.getUserContext().getUserInfo();

            // Both conditions must hold. In that branch this activity is not finished; in the
            // other branch the main page opens and it finishes.
            if(UserInfoUtil.isUserInfoNeedSupplement(userInfo) && isOpenPageByLogin()) {
                UserContext.getUserContext().openChooseTextbooksPage();
            } else {

                UserContext.getUserContext().openMainPage();
                mActivity.finish();
            }

        }
    }

    /**
     * mFrom is inherited and is separate from the "from" argument that initBackView reads.
     */
    private boolean isOpenPageByLogin(){
        return IntentConstants.INTENT_ACTION_FROM_LOGIN.equals(mFrom);
    }

    /**
     * The result depends on the launch source: true only when the page was opened from login.
     */
    @Override
    protected boolean onBackPressed() {
        return isOpenPageByLogin();
    }

    public void hideIputKeyboard() {
        //隐藏软键盘
        InputMethodManager inputManager = (InputMethodManager)
                mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Unlike UserInfoFillFragment, this hides the keyboard using the root view's window token,
        // with no isActive or focus check.
        inputManager.hideSoftInputFromWindow(mRootView.getApplicationWindowToken(), 0);
    }

}
