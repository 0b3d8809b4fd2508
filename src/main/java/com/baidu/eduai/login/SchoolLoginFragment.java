/*
 * Signs a user in with a school account. The school list is fetched when the activity is created,
 * a school is chosen from a popup, and the confirm button is enabled only while the school,
 * account and password fields are all non-empty. Confirming sends a signed login request. On
 * success the returned token is stored in UserContext and a second request fetches the user info,
 * after which goToNextPage opens either the personal-info page or the main page. mSchoolModelList
 * and mSchoolNameList are kept parallel, and mSelectedSchoolIndex indexes both. Back, whether from
 * the title button or the key, finishes the activity and reopens the login page.
 */
package com.baidu.eduai.login;

import android.os.Bundle;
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

import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.constant.ResponseCodeEnum;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.Crytor;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;
import com.baidu.model.LoginInfo;
import com.baidu.model.SchoolModel;
import com.baidu.model.UserInfo;
import com.baidu.net.LoginInterface;
import com.baidu.util.LoginRequestHelper;
import com.baidu.util.UserInfoUtil;
import com.baidu.widget.UserInfoPopWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class SchoolLoginFragment extends BackHandledFragment implements View.OnClickListener, TextWatcher, UserInfoPopWindow.PopDownClickListener {
    private View mRootView;
    private View mSchoolBindBackIv;
    private TextView mSchoolBindSchoolTv;
    private View mBindInfoSureBtn;
    private EditText mSchoolBindNameTv;
    private EditText mSchoolBindPasswordTv;
    private List<String> mSchoolNameList = new ArrayList<String>();
    private List<SchoolModel> mSchoolModelList = new ArrayList<SchoolModel>();
    /**
     * Index into both school lists; it is reset to 0 on each load and changed only by a popup
     * pick.
     */
    private int mSelectedSchoolIndex = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_shcool_account_login, container, false);
        return mRootView;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list request is only enqueued here, and its callback writes to mSchoolBindSchoolTv,
        // which initView assigns right after.
        initSchoolList();
        initView();
    }

    private void initView() {
        mSchoolBindBackIv = mRootView.findViewById(R.id.title_left_lv);
        mSchoolBindBackIv.setOnClickListener(this);
        mBindInfoSureBtn = mRootView.findViewById(R.id.bind_info_sure_button);
        mBindInfoSureBtn.setOnClickListener(this);
        mSchoolBindSchoolTv = ((TextView) mRootView.findViewById(R.id.school_bind_school_name));
        mSchoolBindNameTv = ((EditText) mRootView.findViewById(R.id.school_bind_student_account_edit_text));
        mSchoolBindPasswordTv = ((EditText) mRootView.findViewById(R.id.school_bind_student_password_edit_text));
        // The school field is watched as well, so setting it from code, either after loading or
        // from a popup pick, also re-evaluates the confirm button.
        mSchoolBindSchoolTv.addTextChangedListener(this);
        mSchoolBindNameTv.addTextChangedListener(this);
        mSchoolBindPasswordTv.addTextChangedListener(this);
        mSchoolBindSchoolTv.setOnClickListener(this);
    }

    private void initSchoolList() {
        Map<String, String> headerMap = LoginRequestHelper.commonRequestHeader();
        Map<String, String> paramMap = LoginRequestHelper.commonRequestBody();
        LoginInterface loginInterface = EduAiRetrofitHelper.newRetrofitService("https://api.example", LoginInterface.class);
        Call<DataResponseInfo<ArrayList<SchoolModel>>> call = loginInterface.getSchoolList(headerMap, paramMap);
        call.enqueue(new DataResponseCallback<ArrayList<SchoolModel>>(){
            @Override
            public void onSuccess(Call<DataResponseInfo<ArrayList<SchoolModel>>> call, DataResponseInfo<ArrayList<SchoolModel>> dataRsp) {
                super.onSuccess(call, dataRsp);
                // The model list is replaced and the name list is rebuilt, so after each load both
                // hold the same schools in the same order.
                mSchoolModelList = dataRsp.data;
                mSchoolNameList.clear();
                // Resetting the index keeps it pointing at the first school, the one shown in the
                // field just below.
                mSelectedSchoolIndex = 0;
                for(SchoolModel school: dataRsp.data) {
                    mSchoolNameList.add(school.orgName);
                }
                // With no schools the field keeps its current text, and the selection stays at
                // index 0.
                if (!mSchoolNameList.isEmpty()) {
                    mSchoolBindSchoolTv.setText(mSchoolNameList.get(0));
                }
            }

            @Override
            public void onError(Call<DataResponseInfo<ArrayList<SchoolModel>>> call, DataResponseInfo<ArrayList<SchoolModel>> errorRsp) {
                super.onError(call, errorRsp);
                Toast.makeText(mActivity, R.string.login_server_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<DataResponseInfo<ArrayList<SchoolModel>>> call, ResponseException ex) {
                super.onFailure(call, ex);
                Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.title_left_lv) {
            // The title back button finishes this activity and then asks UserContext to open the
            // login page, the same path as onBackPressed.
            mActivity.finish();
            UserContext.getUserContext().openLoginPage();
        } else if (viewId == R.id.bind_info_sure_button) {
            loginSchoolAccount();
        } else if (viewId == R.id.school_bind_school_name) {
            UserInfoPopWindow popWindow = new UserInfoPopWindow(mActivity);
            popWindow.setPopDownClickListener(this);
            // The popup lists the names in model order, and a pick comes back through
            // onPopInfoClick with its position.
            popWindow.showPopUpWindow(mSchoolBindSchoolTv, mActivity, mSchoolNameList);
        }
    }

    private void loginSchoolAccount() {
        Map<String, String> headerMap = LoginRequestHelper.commonRequestHeader();
        Map<String, String> paramMap = LoginRequestHelper.commonRequestBody();
        // orgTag and orgId both come from the selected model, so the request always names the
        // school whose name is shown in the field.
        paramMap.put("orgTag", mSchoolModelList.get(mSelectedSchoolIndex).orgTag);
        paramMap.put("orgType", "2");
        paramMap.put("orgId", mSchoolModelList.get(mSelectedSchoolIndex).orgId);
        paramMap.put("userName", mSchoolBindNameTv.getText().toString().trim());
        String password = mSchoolBindPasswordTv.getText().toString().trim();
        // The password is trimmed before being encrypted, so leading or trailing spaces never
        // reach the server.
        password = Crytor.encryptEduAiByAes(password);
        paramMap.put("password", password);

        // The signature covers every parameter added so far, so any new parameter must be put
        // before this line to be signed; api_sign itself is added afterwards and is not part of
        // it.
        String sign = LoginRequestHelper.getMapSignature(paramMap);
        paramMap.put("api_sign", sign);

        LoginInterface loginInterface = EduAiRetrofitHelper.newRetrofitService("https://api.example", LoginInterface.class);
        // Login parameters are sent as a JSON body, while the school-list and user-info calls pass
        // the map directly.
        Call<DataResponseInfo<LoginInfo>> call = loginInterface.baiduLogin(headerMap, ParamsUtils.getJsonRequestBody(paramMap));
        call.enqueue(new DataResponseCallback<LoginInfo>(){
            @Override
            public void onSuccess(Call<DataResponseInfo<LoginInfo>> call, DataResponseInfo<LoginInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                // The token is stored in UserContext before getUserInfo runs, so it is in place
                // when the second request is built.
                String userToken = dataRsp.data.token;
                UserContext.getUserContext().setUserToken(userToken);
                getUserInfo();
            }

            @Override
            public void onError(Call<DataResponseInfo<LoginInfo>> call, DataResponseInfo<LoginInfo> errorRsp) {
                super.onError(call, errorRsp);
                // A missing user shows the enum's own message, a wrong password shows the server's
                // errmsg, and any other error code shows the generic server-error string.
                if (ResponseCodeEnum.USER_NOT_EXIST.code() == errorRsp.error) {
                    Toast.makeText(mActivity, ResponseCodeEnum.USER_NOT_EXIST.message(), Toast.LENGTH_SHORT).show();
                } else if (ResponseCodeEnum.PASSWORD_ERROR.code() == errorRsp.error) {
                    Toast.makeText(mActivity, errorRsp.errmsg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, getString(R.string.login_server_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponseInfo<LoginInfo>> call, ResponseException ex) {
                super.onFailure(call, ex);
                Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void getUserInfo() {
        Map<String, String> headerMap = LoginRequestHelper.commonRequestHeader();
        Map<String, String> paramMap = LoginRequestHelper.commonRequestBody();
        // The user-info request signs only the common body fields, since it adds no parameters of
        // its own.
        String sign = LoginRequestHelper.getMapSignature(paramMap);
        paramMap.put("api_sign", sign);
        LoginInterface loginInterface = EduAiRetrofitHelper.newRetrofitService("https://api.example", LoginInterface.class);
        Call<DataResponseInfo<UserInfo>> call = loginInterface.getUserInfo(headerMap, paramMap);
        call.enqueue(new DataResponseCallback<UserInfo>(){
            @Override
            public void onSuccess(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                goToNextPage(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> errorRsp) {
                super.onError(call, errorRsp);
                Toast.makeText(mActivity, R.string.login_server_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<DataResponseInfo<UserInfo>> call, ResponseException ex) {
                super.onFailure(call, ex);
                Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void goToNextPage(UserInfo userInfo) {
        UserContext.getUserContext().setUserInfo(userInfo);
        // When the profile needs more data the personal-info page opens and this activity stays
        // alive; otherwise the activity finishes before the main page opens.
        if (UserInfoUtil.isUserInfoNeedSupplement(userInfo)) {
            UserContext.getUserContext().openPersonalInfoPage();
        } else {
            mActivity.finish();
            UserContext.getUserContext().openMainPage();
        }
    }

    @Override
    protected boolean onBackPressed() {
        mActivity.finish();
        UserContext.getUserContext().openLoginPage();
        // Unlike the title button path, this also returns true to report the back press as
        // handled.
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The check runs on every character change in any of the three watched fields.
        updateSureButton();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    private void updateSureButton() {
        // Only emptiness is checked; whitespace-only account or password text still enables the
        // button, even though it is trimmed on submit.
        if (!TextUtils.isEmpty(mSchoolBindSchoolTv.getText())
                && !TextUtils.isEmpty(mSchoolBindNameTv.getText())
                && !TextUtils.isEmpty(mSchoolBindPasswordTv.getText())) {
            mBindInfoSureBtn.setEnabled(true);
        } else {
            mBindInfoSureBtn.setEnabled(false);
        }
    }

    @Override
    public void onPopInfoClick(View markerView, int position) {
        // Only a popup anchored to the school field changes the selection. Because the lists are
        // parallel, picking the third name sets the index to 2, and login then reads
        // mSchoolModelList.get(2).
        if (markerView.getId() == R.id.school_bind_school_name) {
            mSelectedSchoolIndex = position;
            mSchoolBindSchoolTv.setText(mSchoolNameList.get(position));
        }
    }
}
