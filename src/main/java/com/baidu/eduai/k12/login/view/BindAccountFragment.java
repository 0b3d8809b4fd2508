/*
 * Lets a user bind their account with either an invite code or a school account and password,
 * switching forms by tapping the two tab titles. Text watchers keep the confirm button enabled
 * only while the visible form is filled in. Confirming sends a signed bind request. On success it
 * fetches the user profile, stores it in UserContext and routes to identity selection, textbook
 * selection or the main page. The school is supplied through setBindSchoolModel, which also
 * provides the orgId sent with the school form.
 */
package com.baidu.eduai.k12.login.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.common.util.CommonParam;
import com.baidu.eduai.k12.login.model.BindInfo;
import com.baidu.eduai.k12.login.model.EditableUserInfo;
import com.baidu.eduai.k12.login.model.SchoolModel;
import com.baidu.eduai.k12.login.model.UserInfo;
import com.baidu.eduai.k12.login.model.UserPhaseType;
import com.baidu.eduai.k12.login.net.LoginInterface;
import com.baidu.eduai.k12.login.util.LoginRequestHelper;
import com.baidu.eduai.k12.login.util.UserInfoUtil;
import com.baidu.eduai.k12_login.R;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.Crytor;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class BindAccountFragment extends BackHandledFragment implements View.OnClickListener, TextWatcher {

    private Context mContext;

    private View mRootView;

    private View mSchoolBindContainer;

    private View mInviteCodeBindContainer;

    private EditText mInviteCodeEditText;

    private TextView mSchoolName;

    private EditText mSchoolAccount;

    private EditText mSchoolPassword;

    private View mBindInfoSureBtn;

    private View mBackView;

    private TextView mSkipBindTv;

    /**
     * Set only by setBindSchoolModel and null until then. It is sent as orgId in the org bind
     * request.
     */
    private String mSelectedSchoolOrgId;

    /**
     * True only when the "from" argument equals INTENT_ACTION_FROM_LOGIN. When false, initView
     * shows and wires the back arrow and hides the skip link.
     */
    private boolean isFromLogin;

    private TextView mSchoolBindTitleTv;

    private TextView mInviteCodeBindTitleTv;

    private View mInviteCodeLineView;

    private View mSchoolBindLineView;

    /**
     * Separate from the base class field of the same name. initData overwrites it with
     * getString("from"), which gives null when the key is absent.
     */
    private String mFrom = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for reading the tab color resources in onClick.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ea_k12_login_fragment_bind_account, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run first because initView reads isFromLogin to choose between the back
        // arrow and the skip link.
        initData();
        initView();
    }

    private void initView() {
        mSchoolBindLineView = mRootView.findViewById(R.id.ea_account_school_bottom_line2);
        mSchoolBindTitleTv = (TextView)mRootView.findViewById(R.id.school_bind_title);
        mSchoolBindTitleTv.setOnClickListener(this);

        mInviteCodeLineView = mRootView.findViewById(R.id.ea_account_code_bottom_line1);
        mInviteCodeBindTitleTv = (TextView)mRootView.findViewById(R.id.invite_code_bind_title);
        mInviteCodeBindTitleTv.setOnClickListener(this);

        mInviteCodeBindContainer = mRootView.findViewById(R.id.invite_code_bind_container);
        mInviteCodeEditText = (EditText)mRootView.findViewById(R.id.invite_code_edit_text);

        mSchoolBindContainer = mRootView.findViewById(R.id.school_bind_container);
        mSchoolName = (TextView)mRootView.findViewById(R.id.school_bind_school_name);
        mSchoolAccount = (EditText)mRootView.findViewById(R.id.school_bind_account_edit_text);
        mSchoolPassword = (EditText)mRootView.findViewById(R.id.school_bind_password_edit_text);
        mBindInfoSureBtn = mRootView.findViewById(R.id.bind_info_sure_button);
        mBindInfoSureBtn.setOnClickListener(this);

        // All four views report to onTextChanged, so every edit re-checks the button. Text set on
        // mSchoolName by setBindSchoolModel triggers it too.
        mInviteCodeEditText.addTextChangedListener(this);
        mSchoolName.addTextChangedListener(this);
        mSchoolAccount.addTextChangedListener(this);
        mSchoolPassword.addTextChangedListener(this);
        // Tapping the school name opens the school picker rather than taking typed input.
        mSchoolName.setOnClickListener(this);

        mBackView = mRootView.findViewById(R.id.title_left_lv);
        mSkipBindTv = (TextView)mRootView.findViewById(R.id.title_skip);
        mSkipBindTv.setOnClickListener(this);

        // When coming from login, the layout's own visibility for these two views is kept and the
        // back arrow gets no click listener.
        if (!isFromLogin) {
            mBackView.setVisibility(View.VISIBLE);
            mBackView.setOnClickListener(this);
            mSkipBindTv.setVisibility(View.GONE);
        }
    }

    private void initData() {
        if (getArguments() != null) {
            mFrom = getArguments().getString("from");
            // Comparing on the constant makes a null mFrom simply leave isFromLogin false.
            if (IntentConstants.INTENT_ACTION_FROM_LOGIN.equals(mFrom)) {
                isFromLogin = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_skip) {
            // Skipping routes with the user info already held in UserContext and sends no request.
            goToNextPage(UserContext.getUserContext().getUserInfo());
        } else if (id == R.id.invite_code_bind_title) {
            // isShown is also false when an ancestor is hidden. The form swap and button refresh
            // happen only when this form is off screen, while the tab styling below is reapplied
            // on every tap.
            if (!mInviteCodeBindContainer.isShown()) {
                mInviteCodeBindContainer.setVisibility(View.VISIBLE);
                mSchoolBindContainer.setVisibility(View.GONE);
                updateSureButton();
            }

            // The tapped tab gets theme_tv_color and its underline. The other tab turns
            // theme_tv_black_color and loses its underline.
            ColorStateList selectedColor = mContext.getResources().getColorStateList(R.color.theme_tv_color);
            mInviteCodeBindTitleTv.setTextColor(selectedColor);
            mInviteCodeLineView.setVisibility(View.VISIBLE);
            ColorStateList unselectedColor = mContext.getResources().getColorStateList(R.color.theme_tv_black_color);
            mSchoolBindLineView.setVisibility(View.GONE);
            mSchoolBindTitleTv.setTextColor(unselectedColor);

        } else if (id == R.id.school_bind_title) {
            if (!mSchoolBindContainer.isShown()) {
                mSchoolBindContainer.setVisibility(View.VISIBLE);
                mInviteCodeBindContainer.setVisibility(View.GONE);
                updateSureButton();
            }

            mInviteCodeLineView.setVisibility(View.GONE);
            mSchoolBindLineView.setVisibility(View.VISIBLE);

            ColorStateList selectedColor = mContext.getResources().getColorStateList(R.color.theme_tv_color);
            ColorStateList unselectedColor = mContext.getResources().getColorStateList(R.color.theme_tv_black_color);
            mInviteCodeBindTitleTv.setTextColor(unselectedColor);
            mSchoolBindTitleTv.setTextColor(selectedColor);

        } else if (id == R.id.bind_info_sure_button) {
            bindUserInfo();
        } else if (id == R.id.school_bind_school_name) {
            openSchoolChoosePage();
        } else if (id == R.id.title_left_lv) {
            // Routes through the host activity's back handling, the same path as the system back
            // key.
            mActivity.onBackPressed();
        }

    }

    private void openSchoolChoosePage() {
        EditableUserInfo editableUserInfo = new EditableUserInfo();
        // The picker is asked for the COLLEGE phase with the search-all-schools action.
        editableUserInfo.phase = UserPhaseType.COLLEGE.phaseId;
        UserContext.getUserContext().openSchoolChoosePage(editableUserInfo, IntentConstants.INTENT_ACTION_SCHOOL_SEARCH_ALL_SCHOOL);
    }

    /**
     * 先调用绑定接口，绑定成功后再拉取个人信息
     */
    private void bindUserInfo() {
        Map<String, String> headerMap = LoginRequestHelper.commonRequestHeader();
        Map<String, String> paramMap = LoginRequestHelper.commonRequestBody();

        // Must run before signing, because it adds the form fields that the signature has to
        // cover.
        String mode = assembleBindBodyParam(paramMap);

        // The signature is computed before api_sign is added, so api_sign is not among the signed
        // values.
        String sign = LoginRequestHelper.getMapSignature(paramMap);
        paramMap.put("api_sign", sign);
        LoginInterface loginInterface =
                EduAiRetrofitHelper.newRetrofitService("https://eduai.baidu.com", LoginInterface.class);
        // The body is sent as JSON, and the mode travels as a separate argument of bindAccount.
        Call<DataResponseInfo<BindInfo>> call =
                loginInterface.bindAccount(mode, headerMap, ParamsUtils.getJsonRequestBody(paramMap));
        // Asynchronous: the profile fetch starts only from onSuccess. Server errors and transport
        // failures each show a toast and stop there.
        call.enqueue(new DataResponseCallback<BindInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<BindInfo>> call, DataResponseInfo<BindInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                // 绑定成功，再拉取用户信息
                getUserInfo();
            }

            @Override
            public void onError(Call<DataResponseInfo<BindInfo>> call, DataResponseInfo<BindInfo> errorRsp) {
                super.onError(call, errorRsp);
                Toast.makeText(mActivity, errorRsp.errmsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<DataResponseInfo<BindInfo>> call, ResponseException ex) {
                super.onFailure(call, ex);
                Toast.makeText(mActivity, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @NonNull
    private String assembleBindBodyParam(Map<String, String> paramMap) {
        String mode;
        // Uses getVisibility, so the check depends only on this container's own flag, unlike the
        // isShown checks in onClick.
        if (mInviteCodeBindContainer.getVisibility() == View.VISIBLE) {
            // 注册码绑定
            paramMap.put("code", mInviteCodeEditText.getText().toString().trim());
            mode = "code";
        } else {
            // 机构绑定
            if (UserInfoUtil.isBaiduLogin(UserContext.getUserContext().getUserInfo())) {
                paramMap.put("userName", mSchoolAccount.getText().toString().trim());

                // 使用AES加密
                String password = mSchoolPassword.getText().toString().trim();
                password = Crytor.encryptEduAiByAes(password);
                paramMap.put("password", password);
                paramMap.put("orgId", mSelectedSchoolOrgId);
                mode = "org";
            } else {
                // 该接口为百度账号提供，如果是学号登录，则该接口选 mode = "baidu"
                mode = "baidu";
            }
        }
        return mode;
    }

    private void getUserInfo() {
        // Headers carry the session token and BDUSS from UserContext instead of the common header
        // map used for binding.
        Map<String, String> headerMap = new HashMap<>(2);
        // 添加User-Token
        headerMap.put("User-Token", UserContext.getUserContext().userToken);
        // 添加User-Baidu
        headerMap.put("User-Baidu", UserContext.getUserContext().bduss);

        Map<String, String> paramMap = new HashMap<>(2);

        // The common V2 parameters are built from the context and its CUID, then signed with
        // eduaiSign, a different signer from the bind request's getMapSignature.
        paramMap.putAll(ParamsUtils.getEduAiV2CommonParams(getContext(), CommonParam.getCUID(getContext())));

        // 计算签名
        String sign = SignatureHelper.eduaiSign(paramMap);
        paramMap.put("api_sign", sign);

        LoginInterface loginInterface =
                EduAiRetrofitHelper.newRetrofitService("https://eduai.baidu.com", LoginInterface.class);

        Call<DataResponseInfo<UserInfo>> call = loginInterface.getUserInfo(headerMap, paramMap);
        call.enqueue(new DataResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                // The fetched profile replaces the stored user info and decides the next page.
                goToNextPage(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> errorRsp) {
                super.onError(call, errorRsp);
                // A profile error is reported to the user with the bind-failure text.
                Toast.makeText(mActivity, "绑定失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<DataResponseInfo<UserInfo>> call, ResponseException ex) {
                super.onFailure(call, ex);
                Toast.makeText(mActivity, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stores userInfo in UserContext before routing. An invalid phase opens identity selection
     * with the login action. Info that needs supplementing opens textbook selection. Otherwise the
     * main page opens unless the LOGIN_MAIN argument is true, and the host activity is finished.
     * Only this last branch finishes the activity.
     */
    private void goToNextPage(UserInfo userInfo) {
        UserContext.getUserContext().setUserInfo(userInfo);
        if (!UserInfoUtil.isPhaseIDValid(userInfo)) {
            // 未知阶段的需要进入第一步选择身份
            UserContext.getUserContext().openIdentityPage(IntentConstants.INTENT_ACTION_FROM_LOGIN);
        } else if (UserInfoUtil.isUserInfoNeedSupplement(userInfo)) {
            UserContext.getUserContext().openChooseTextbooksPage();
        } else {
            // Missing arguments, or LOGIN_MAIN absent or false, open the main page. Only
            // LOGIN_MAIN true skips it.
            if (getArguments() == null || !getArguments().getBoolean("LOGIN_MAIN", false)) {
                UserContext.getUserContext().openMainPage();
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    protected boolean onBackPressed() {
        // Always reports the back press as not consumed.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Runs on every character change in any watched field.
        updateSureButton();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * 根据信息情况设置按钮可用状态
     */
    private void updateSureButton() {
        // Only the visible form is checked, so text in the hidden form never enables the button.
        if (mSchoolBindContainer.getVisibility() == View.VISIBLE) {
            // 机构绑定
            if (isSchoolInfoUserful()) {
                mBindInfoSureBtn.setEnabled(true);
            } else {
                mBindInfoSureBtn.setEnabled(false);
            }
        } else {
            // 注册码绑定
            if (isInviteCodeInfoUseful()) {
                mBindInfoSureBtn.setEnabled(true);
            } else {
                mBindInfoSureBtn.setEnabled(false);
            }
        }
    }

    private boolean isInviteCodeInfoUseful() {
        // Whitespace alone counts as content here, although the value sent is trimmed.
        return !TextUtils.isEmpty(mInviteCodeEditText.getText());
    }

    private boolean isSchoolInfoUserful() {
        // All three must be non-empty. In this code only setBindSchoolModel fills the school name.
        return !TextUtils.isEmpty(mSchoolName.getText()) && !TextUtils.isEmpty(mSchoolAccount.getText())
                && !TextUtils.isEmpty(mSchoolPassword.getText());
    }

    /**
     * Must be called after initView has assigned mSchoolName. Setting the name fires the text
     * watcher, which re-checks the button, and the orgId is kept for the org bind.
     */
    public void setBindSchoolModel(SchoolModel schoolModel) {
        mSchoolName.setText(schoolModel.orgName);
        mSelectedSchoolOrgId = schoolModel.orgId;
    }
}
