/*
 * Logs a user in with an account from a partner school. It loads the partner list, remembers the
 * tag and id of the entry the user picks, and sends the account name with the password passed
 * through Crytor.encryptEduAiByAes. It then saves the returned token and fetches the user profile
 * before opening the main page. The order matters: onGetSchoolList fills mCooperateSchoolList,
 * onChooseCooperateSchool reads from it, and onLoginSchoolAccount sends whatever tag and id were
 * chosen last, or empty strings if nothing was chosen. Each network step's success starts the next
 * one, and the list, login and profile steps each report their own error and failure callbacks to
 * the view.
 */
package com.baidu.eduai.colleges.login.presenter;

import android.content.Context;

import com.baidu.eduai.colleges.login.SchoolLoginPageContract;
import com.baidu.eduai.colleges.login.model.LoginInfo;
import com.baidu.eduai.colleges.login.model.OrgListInfo;
import com.baidu.eduai.colleges.login.model.SchoolModel;
import com.baidu.eduai.colleges.login.model.UserInfo;
import com.baidu.eduai.colleges.login.net.LoginInterface;
import com.baidu.eduai.colleges.login.util.LoginRequestHelper;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.Crytor;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

public class SchoolLoginPagePresenter implements SchoolLoginPageContract.Presenter {
    private Context mContext;
    private SchoolLoginPageContract.View mViewController;
    /**
     * Null until a list request succeeds, then replaced by each later successful response.
     */
    private ArrayList<SchoolModel> mCooperateSchoolList;

    /**
     * The org tag and id from the last valid choice; they stay "" if no choice was made, and are
     * sent as they are.
     */
    private String mSelectedOrgTag = "";
    private String mSelectedOrgId = "";

    public SchoolLoginPagePresenter(Context context, SchoolLoginPageContract.View viewController) {
        mContext = context;
        mViewController = viewController;
        // Registers itself with the view, so the view can call back into this presenter from then
        // on.
        mViewController.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void end() {
    }

    @Override
    public void onGetSchoolList() {
        Map<String, String> headerMap = LoginRequestHelper.commonRequestHeader();

        Map<String, String> paramMap = LoginRequestHelper.commonRequestBody();
        paramMap.put("flag", "2");

        LoginInterface loginInterface = EduAiRetrofitHelper.newRetrofitService("https://api.example", LoginInterface.class);
        Call<DataResponseInfo<OrgListInfo>> call = loginInterface.getSchoolList(headerMap, paramMap);
        call.enqueue(new DataResponseCallback<OrgListInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<OrgListInfo>> call, DataResponseInfo<OrgListInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                // Indexes later passed to onChooseCooperateSchool refer to positions in this list.
                mCooperateSchoolList = dataRsp.data.orgList;
                mViewController.onGetCooperateSchoolList(mCooperateSchoolList);
            }

            @Override
            public void onError(Call<DataResponseInfo<OrgListInfo>> call, DataResponseInfo<OrgListInfo> errorRsp) {
                super.onError(call, errorRsp);
                mViewController.onGetCooperateSchoolListError();
            }

            @Override
            public void onFailure(Call<DataResponseInfo<OrgListInfo>> call, ResponseException ex) {
                super.onFailure(call, ex);
                mViewController.onGetCooperateSchoolListFailure();
            }
        });
    }

    @Override
    public void onChooseCooperateSchool(int index) {
        // An index at or past the end, or a call made before the list has loaded, leaves the
        // earlier selection unchanged.
        if (mCooperateSchoolList != null && mCooperateSchoolList
                .size() > index) {
            SchoolModel schoolModel = mCooperateSchoolList.get(index);
            mSelectedOrgTag = schoolModel.orgTag;
            mSelectedOrgId = schoolModel.orgId;
        }
    }

    @Override
    public void onLoginSchoolAccount(String accountNum, String accountPwd) {
        Map<String, String> headerMap = LoginRequestHelper.commonRequestHeader();
        headerMap.put("User-Token", "");

        Map<String, String> paramMap = LoginRequestHelper.commonRequestBody();
        paramMap.put("orgTag", mSelectedOrgTag);
        paramMap.put("orgId", mSelectedOrgId);
        paramMap.put("userName", accountNum);
        // The password is encrypted before it goes into the map, so the signature below is
        // computed over the encrypted value.
        paramMap.put("password", Crytor.encryptEduAiByAes(accountPwd));

        // Signed with LoginRequestHelper.getMapSignature over every login parameter, before
        // "api_sign" itself is added.
        String sign = LoginRequestHelper.getMapSignature(paramMap);
        paramMap.put("api_sign", sign);

        LoginInterface loginInterface = EduAiRetrofitHelper.newRetrofitService("https://api.example", LoginInterface.class);
        Call<DataResponseInfo<LoginInfo>> call = loginInterface.baiduLogin(headerMap, ParamsUtils.getJsonRequestBody
                (paramMap));
        call.enqueue(new DataResponseCallback<LoginInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<LoginInfo>> call, DataResponseInfo<LoginInfo> dataRsp) {
                super.onSuccess(call, dataRsp);

                // The token is saved to UserContext first, and only then is the profile request
                // issued.
                String userToken = dataRsp.data.token;
                UserContext.getUserContext().setUserToken(userToken);

                getUserInfo(); // 获取用户信息
            }

            @Override
            public void onError(Call<DataResponseInfo<LoginInfo>> call, DataResponseInfo<LoginInfo> errorRsp) {
                super.onError(call, errorRsp);
                // Unlike the other error paths, this one passes the error response itself to the
                // view.
                mViewController.onLoginSchoolAccountError(errorRsp);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<LoginInfo>> call, ResponseException ex) {
                super.onFailure(call, ex);
                mViewController.onLoginSchoolAccountFailure();
            }
        });
    }


    /**
     * Fetches the profile of the account that just logged in. On success it stores the profile and
     * opens the main page, then notifies the view.
     */
    private void getUserInfo() {
        Map<String, String> headerMap = LoginRequestHelper.commonEducationalRequestHeader();

        Map<String, String> paramMap = LoginRequestHelper.commonRequestBody();
        String sign = LoginRequestHelper.getMapSignature(paramMap);
        paramMap.put("api_sign", sign);

        LoginInterface loginInterface = EduAiRetrofitHelper.newRetrofitService("https://api.example", LoginInterface.class);
        Call<DataResponseInfo<UserInfo>> call = loginInterface.getUserInfo(headerMap, paramMap);
        call.enqueue(new DataResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                // Navigation happens before the view is told about the success.
                goToNextPage(dataRsp.data);
                mViewController.onGetUserInfoSuccess();
            }

            @Override
            public void onError(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> errorRsp) {
                super.onError(call, errorRsp);
                mViewController.onGetUserInfoError();
            }

            @Override
            public void onFailure(Call<DataResponseInfo<UserInfo>> call, ResponseException ex) {
                // This failure handler skips the super call that every other handler in this class
                // makes, and goes straight to the view.
                mViewController.onGetUserInfoFailure();
            }
        });
    }

    /**
     * Stores the profile without a null check, unlike the fill presenter, and does not finish the
     * current page.
     */
    private void goToNextPage(UserInfo userInfo){
        UserContext.getUserContext().setUserInfo(userInfo);
        UserContext.getUserContext().openMainPage();
    }
}
