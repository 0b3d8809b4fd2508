/*
 * Lets a signed-in user bind a school account, either with an invite code or with a school name,
 * account and password, and then routes them onward. The two title tabs switch which input
 * container is visible. That visibility alone decides how the confirm button is enabled and which
 * fields bindUserInfo sends. A successful bind starts a second request for fresh user info, and
 * its result goes to goToNextPage; the skip button sends the cached user info there directly. The
 * chosen school's org id reaches this class only through setBindSchoolModel.
 */
package com.baidu.eduai.login;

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
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.Crytor;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;
import com.baidu.model.BindInfo;
import com.baidu.model.EditableUserInfo;
import com.baidu.model.SchoolModel;
import com.baidu.model.UserInfo;
import com.baidu.model.UserPhaseType;
import com.baidu.net.LoginInterface;
import com.baidu.util.LoginRequestHelper;
import com.baidu.util.UserInfoUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 绑定学校账号
 */
public class BindAccountFragment extends BackHandledFragment implements View.OnClickListener, TextWatcher {

    private View mRootView;

    private View mInviteCodeLineView;
    private TextView mInviteCodeBindTitleTv;
    private View mInviteCodeBindContainer;

    private View mSchoolBindLineView;
    private TextView mSchoolBindTitleTv;
    private View mSchoolBindContainer;

    private View mBindInfoSureBtn;

    private EditText mInviteCodeEditText;
    private TextView mSchoolName;
    private EditText mSchoolAccount;
    private EditText mSchoolPassword;

    private TextView mSkipBindTv;

    /**
     * Set in onAttach and used only to load the tab text colours in onClick.
     */
    private Context mContext;

    private String mFrom = "";
    /**
     * Only an exact "from" argument of LOGIN sets this; a missing bundle or key leaves it false,
     * which shows the back arrow and hides skip.
     */
    private boolean isFromLogin;
    /**
     * Org id of the school picked via setBindSchoolModel; it stays null until one is picked and is
     * sent as orgId in the school-account branch of assembleBindBodyParam.
     */
    private String mSelectedSchoolOrgId;

    private View mBackView;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_bind_account, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run first because initView reads isFromLogin to choose between the back
        // arrow and the skip button.
        initData();
        initView();
    }

    private void initView() {
        mSchoolBindLineView = mRootView.findViewById(R.id.ea_account_school_bottom_line2);
        mSchoolBindTitleTv = (TextView) mRootView.findViewById(R.id.school_bind_title);
        mSchoolBindTitleTv.setOnClickListener(this);

        mInviteCodeLineView = mRootView.findViewById(R.id.ea_account_code_bottom_line1);
        mInviteCodeBindTitleTv = (TextView) mRootView.findViewById(R.id.invite_code_bind_title);
        mInviteCodeBindTitleTv.setOnClickListener(this);
        mInviteCodeBindContainer = mRootView.findViewById(R.id.invite_code_bind_container);
        mInviteCodeEditText = (EditText) mRootView.findViewById(R.id.invite_code_edit_text);

        mSchoolBindContainer = mRootView.findViewById(R.id.school_bind_container);
        mSchoolName = (TextView) mRootView.findViewById(R.id.school_bind_school_name);
        mSchoolAccount = (EditText) mRootView.findViewById(R.id.school_bind_account_edit_text);
        mSchoolPassword = (EditText) mRootView.findViewById(R.id.school_bind_password_edit_text);
        mBindInfoSureBtn = mRootView.findViewById(R.id.bind_info_sure_button);
        mBindInfoSureBtn.setOnClickListener(this);

        // All four fields share one watcher, so any edit re-runs updateSureButton, including the
        // school name text set by setBindSchoolModel.
        mInviteCodeEditText.addTextChangedListener(this);
        mSchoolName.addTextChangedListener(this);
        mSchoolAccount.addTextChangedListener(this);
        mSchoolPassword.addTextChangedListener(this);
        mSchoolName.setOnClickListener(this);

        mBackView = mRootView.findViewById(R.id.title_left_lv);
        mSkipBindTv = (TextView) mRootView.findViewById(R.id.title_skip);
        mSkipBindTv.setOnClickListener(this);

        // Outside the login flow the back arrow is shown and wired, and skipping is hidden; from
        // login both views keep their layout visibility.
        if (!isFromLogin) {
            mBackView.setVisibility(View.VISIBLE);
            mBackView.setOnClickListener(this);
            mSkipBindTv.setVisibility(View.GONE);
        }
    }

    private void initData() {
        if (getArguments() != null) {
            mFrom = getArguments().getString("from");
            if ("LOGIN".equals(mFrom)) {
                isFromLogin = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.title_skip) {
            // Skipping binds nothing and forwards the currently cached user info unchanged.
            goToNextPage(UserContext.getUserContext().getUserInfo());

        } else if (viewId == R.id.invite_code_bind_title) {
            // The containers swap and the button is re-checked only when the tab actually changes,
            // but the colour and underline updates below run on every tap.
            if (!mInviteCodeBindContainer.isShown()) {
                mInviteCodeBindContainer.setVisibility(View.VISIBLE);
                mSchoolBindContainer.setVisibility(View.GONE);
                updateSureButton();
            }
            ColorStateList themeColorList = mContext.getResources().getColorStateList(R.color.theme_tv_color);
            mInviteCodeBindTitleTv.setTextColor(themeColorList);
            mInviteCodeLineView.setVisibility(View.VISIBLE);

            ColorStateList blackColorList = mContext.getResources().getColorStateList(R.color.theme_tv_black_color);
            mSchoolBindLineView.setVisibility(View.GONE);
            mSchoolBindTitleTv.setTextColor(blackColorList);

        } else if (viewId == R.id.school_bind_title) {
            if (!mSchoolBindContainer.isShown()) {
                mSchoolBindContainer.setVisibility(View.VISIBLE);
                mInviteCodeBindContainer.setVisibility(View.GONE);
                updateSureButton();
            }
            mInviteCodeLineView.setVisibility(View.GONE);
            mSchoolBindLineView.setVisibility(View.VISIBLE);
            ColorStateList themeColorList = mContext.getResources().getColorStateList(R.color.theme_tv_color);
            ColorStateList blackColorList = mContext.getResources().getColorStateList(R.color.theme_tv_black_color);
            mInviteCodeBindTitleTv.setTextColor(blackColorList);
            mSchoolBindTitleTv.setTextColor(themeColorList);
        } else if (viewId == R.id.bind_info_sure_button) {
            bindUserInfo();
        } else if (viewId == R.id.school_bind_school_name) {
            // Tapping the school name opens the chooser; the name is never typed in directly.
            openSchoolChoosePage();
        } else if (viewId == R.id.title_left_lv) {
            mActivity.onBackPressed();
        }
    }

    /**
     * Opens the school chooser with a fresh EditableUserInfo whose phase is the college phase id,
     * tagged with the ACTION_SEARCH_SCHOOL action string.
     */
    private void openSchoolChoosePage() {
        EditableUserInfo editableUserInfo = new EditableUserInfo();
        editableUserInfo.phase = UserPhaseType.COLLEGE.phaseId;
        UserContext.getUserContext().openSchoolChoosePage(editableUserInfo, "ACTION_SEARCH_SCHOOL");
    }

    private void bindUserInfo() {
        Map<String, String> headerMap = LoginRequestHelper.commonRequestHeader();
        Map<String, String> paramMap = LoginRequestHelper.commonRequestBody();
        // Fills paramMap in place and returns the action string that bindAccount receives
        // alongside the headers and JSON body.
        String action = assembleBindBodyParam(paramMap);

        // Signing happens after the action-specific fields are added, so the signature covers
        // them; api_sign itself is added afterwards and is not part of what was signed.
        String sign = LoginRequestHelper.getMapSignature(paramMap);
        paramMap.put("api_sign", sign);

        LoginInterface loginInterface = EduAiRetrofitHelper.newRetrofitService("https://api.example", LoginInterface.class);
        Call<DataResponseInfo<BindInfo>> call = loginInterface.bindAccount(action, headerMap, ParamsUtils.getJsonRequestBody(paramMap));
        // On success the BindInfo payload is not read; user info is fetched again so goToNextPage
        // sees the post-bind state. Server errors show the server's errmsg, and transport failures
        // show a generic network message.
        call.enqueue(new DataResponseCallback<BindInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<BindInfo>> call, DataResponseInfo<BindInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                //绑定成功后跳转页面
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

    /**
     * Chooses the request by which container is visible. If the invite container is visible, it
     * sends the trimmed code as token with action code. Otherwise, when the UserInfoUtil login
     * check on the cached user passes, it sends the trimmed account, the trimmed password
     * AES-encrypted by Crytor, and mSelectedSchoolOrgId, with action org. If that check fails, no
     * field is added and the third action string is returned.
     */
    @NonNull
    private String assembleBindBodyParam(Map<String, String> paramMap) {
        String action;
        if (mInviteCodeBindContainer.getVisibility() == View.VISIBLE) {
            paramMap.put("token", mInviteCodeEditText.getText().toString().trim());
            action = "code";
        } else if (UserInfoUtil.isBaiduLogin(UserContext.getUserContext().getUserInfo())) {
            paramMap.put("userName", mSchoolAccount.getText().toString().trim());
            String password = mSchoolPassword.getText().toString().trim();

            // The password is trimmed before it is encrypted, so spaces typed at either end are
            // not sent.
            password = Crytor.encryptEduAiByAes(password);
            paramMap.put("password", password);
            paramMap.put("orgId", mSelectedSchoolOrgId);
            action = "org";
        } else {
            action = "baidu";
        }
        return action;
    }

    private void getUserInfo() {

        // The headers carry the session token and the second credential held statically in
        // UserContext; the body is just the common V2 params plus their signature.
        Map<String, String> headerMap = new HashMap<>(2);
        headerMap.put("User-Token", UserContext.userToken);
        headerMap.put("User-Baidu", UserContext.bduss);

        Map<String, String> paramMap = new HashMap<>(2);
        paramMap.putAll(ParamsUtils.getEduAiV2CommonParams(getContext(), CommonParam.getCUID(getContext())));
        // sign
        String sign = SignatureHelper.eduaiSign(paramMap);
        paramMap.put("api_sign", sign);

        LoginInterface loginInterface = EduAiRetrofitHelper.newRetrofitService("https://api.example", LoginInterface.class);
        Call<DataResponseInfo<UserInfo>> call = loginInterface.getUserInfo(headerMap, paramMap);
        // The returned user replaces the cached one inside goToNextPage; any server error shows a
        // fixed bind-failed message instead of the server's text.
        call.enqueue(new DataResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                //绑定成功后跳转页面
                goToNextPage(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> errorRsp) {
                super.onError(call, errorRsp);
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
     * Stores userInfo as the current user, then routes by how complete it is. An invalid phase id
     * opens the identity chooser, and missing profile details open the personal info page.
     * Otherwise the host activity is finished.
     */
    private void goToNextPage(UserInfo userInfo) {
        UserContext.getUserContext().setUserInfo(userInfo);
        if(!UserInfoUtil.isPhaseIDValid(userInfo)){
            // 跳转到阶段选择页面
            UserContext.getUserContext().openIdentityPage();
        } else if (UserInfoUtil.isUserInfoNeedSupplement(userInfo)) {
            UserContext.getUserContext().openPersonalInfoPage();
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
            // The main page opens unless the arguments carry MAIN set to true; with no arguments
            // at all it always opens.
            if (getArguments() == null || !getArguments().getBoolean("MAIN", false))
                UserContext.getUserContext().openMainPage();
        }
    }

    // 不处理返回键
    @Override
    protected boolean onBackPressed() {
        return false;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every keystroke in any watched field; the other two watcher callbacks stay
        // empty because only the new text state matters.
        updateSureButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * The rule depends on the visible container. The school tab needs school name, account and
     * password all non-empty. Any other state, including the invite tab, needs only a non-empty
     * invite code. For example, with the school tab shown and the password blank, the button stays
     * disabled.
     */
    private void updateSureButton() {
        if (mSchoolBindContainer.getVisibility() == View.VISIBLE) {
            if (isSchoolInfoUserful()) {
                mBindInfoSureBtn.setEnabled(true);
            } else {
                mBindInfoSureBtn.setEnabled(false);
            }
        } else {
            if (isInviteCodeInfoUseful()) {
                mBindInfoSureBtn.setEnabled(true);
            } else {
                mBindInfoSureBtn.setEnabled(false);
            }
        }
    }

    private boolean isInviteCodeInfoUseful() {
        // TextUtils.isEmpty treats null and zero length as empty, so whitespace-only input counts
        // as filled here although it is trimmed before sending.
        return !TextUtils.isEmpty(mInviteCodeEditText.getText());
    }

    private boolean isSchoolInfoUserful() {
        return !TextUtils.isEmpty(mSchoolName.getText())
                && !TextUtils.isEmpty(mSchoolAccount.getText())
                && !TextUtils.isEmpty(mSchoolPassword.getText());
    }

    /**
     * Fills the school name field and remembers the org id. It needs initView to have run, and
     * because mSchoolName is watched, it also refreshes the confirm button.
     */
    public void setBindSchoolModel(SchoolModel schoolModel) {
        mSchoolName.setText(schoolModel.orgName);
        mSelectedSchoolOrgId = schoolModel.orgId;
    }
}
