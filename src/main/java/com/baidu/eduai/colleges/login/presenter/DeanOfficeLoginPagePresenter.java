/*
 * Presenter for the dean office login page, which registers itself with its view when built. Its
 * profile request signs the common parameters, adds the signature as api_sign, and enqueues a GET
 * through LoginInterface. A successful reply stores the UserInfo in UserContext and opens the main
 * page before the view is told. Error replies and transport failures reach separate view
 * callbacks.
 */
package com.baidu.eduai.colleges.login.presenter;

import android.content.Context;

import com.baidu.eduai.colleges.login.DeanOfficeLoginPageContract;
import com.baidu.eduai.colleges.login.model.SchoolModel;
import com.baidu.eduai.colleges.login.model.UserInfo;
import com.baidu.eduai.colleges.login.net.LoginInterface;
import com.baidu.eduai.colleges.login.util.LoginRequestHelper;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

public class DeanOfficeLoginPagePresenter implements DeanOfficeLoginPageContract.Presenter {

    private DeanOfficeLoginPageContract.View mViewController;
    private Context mContext;
    private String mSelectedOrgTag = "";
    private String mSelectedOrgId = "";
    private ArrayList<SchoolModel> mCooperateSchoolList;


    /**
     * Hands this presenter to the view at once, so the view can call back as soon as it is built.
     */
    public DeanOfficeLoginPagePresenter(Context context, DeanOfficeLoginPageContract.View view) {
        this.mContext = context;
        this.mViewController = view;
        this.mViewController.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void end() {

    }

    @Override
    public void onLoginDeanOfficeAccount(String username, String password) {

    }

    private void getUserInfo() {
        Map<String, String> header = LoginRequestHelper.commonEducationalRequestHeader();
        Map<String, String> param = LoginRequestHelper.commonRequestBody();
        // The signature is taken before api_sign is added, so it covers every other parameter but
        // not itself.
        String sign = LoginRequestHelper.getMapSignature(param);
        param.put("api_sign", sign);
        // A fresh service is created for each request against the base URL.
        LoginInterface loginInterface = EduAiRetrofitHelper.newRetrofitService(
                LoginInterface.BASE_ONLINE_SERVER,
                LoginInterface.class);
        Call<DataResponseInfo<UserInfo>> call = loginInterface.getUserInfo(header, param);
        call.enqueue(new DataResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<UserInfo>> call,
                                  DataResponseInfo<UserInfo> t) {
                super.onSuccess(call, t);
                // Runs before onGetUserInfoSuccess, so UserContext already holds the profile when
                // the view hears of it.
                goToNextPage(t.data);
                mViewController.onGetUserInfoSuccess();

            }

            @Override
            public void onError(Call<DataResponseInfo<UserInfo>> call,
                                DataResponseInfo<UserInfo> rsp) {
                super.onError(call, rsp);
                mViewController.onGetUserInfoError();
            }

            // Transport failures arrive here with a ResponseException rather than a response body.
            @Override
            public void onFailure(Call<DataResponseInfo<UserInfo>> call, ResponseException error) {
                mViewController.onGetUserInfoFailure();
            }
        });
    }


    /**
     * Unlike LoginPagePresenter, there is no school check here: the main page always opens.
     */
    private void goToNextPage(UserInfo userInfo) {
        UserContext.getUserContext().setUserInfo(userInfo);
        UserContext.getUserContext().openMainPage();
    }


}
