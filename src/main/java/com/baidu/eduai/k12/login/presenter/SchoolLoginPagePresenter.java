/*
 * Logs in with a school account through two chained network calls. onLoginSchoolAccount builds the
 * common headers and body and adds the user name, the password encrypted through Crytor and a
 * fixed orgTag. It then signs the body and posts it. A successful reply's token goes into
 * UserContext and triggers a signed profile request. The loaded profile is stored and routes the
 * user to textbook selection or to the main page, and each call's server error and transport
 * failure map to separate view callbacks.
 */
package com.baidu.eduai.k12.login.presenter;

import android.content.Context;

import com.baidu.eduai.k12.login.SchoolLoginPageContract;
import com.baidu.eduai.k12.login.model.LoginInfo;
import com.baidu.eduai.k12.login.model.UserInfo;
import com.baidu.eduai.k12.login.net.LoginInterface;
import com.baidu.eduai.k12.login.util.LoginRequestHelper;
import com.baidu.eduai.k12.login.util.UserInfoUtil;
import com.baidu.eduai.k12.login.view.UserContext;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.Crytor;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;

import java.util.Map;

import retrofit2.Call;

public class SchoolLoginPagePresenter implements SchoolLoginPageContract.Presenter{
    private Context mContext;
    private SchoolLoginPageContract.View mViewController;

    public SchoolLoginPagePresenter(Context context, SchoolLoginPageContract.View viewController){
        mContext = context;
        mViewController = viewController;
        // Registers itself with the view during construction, so the view can call back without
        // extra wiring.
        mViewController.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void end() {

    }

    @Override
    public void onLoginSchoolAccount(String userName, String password) {
        Map<String, String> paramsHeaderMap = LoginRequestHelper.commonRequestHeader();
        // Login is sent with an empty User-Token header because no token exists until this call
        // succeeds.
        paramsHeaderMap.put("User-Token", "");

        Map<String,String> paramsMap = LoginRequestHelper.commonRequestBody();
        paramsMap.put("userName", userName);
        paramsMap.put("password", Crytor.encryptEduAiByAes(password));
        paramsMap.put("orgTag", "Common");

        // The signature is computed over the body before api_sign is added, so it never covers
        // itself, and any field put in the map after this line is not part of the signed content.
        final String sign = LoginRequestHelper.getMapSignature(paramsMap);
        paramsMap.put("api_sign", sign);

        LoginInterface futureStateService = EduAiRetrofitHelper.newRetrofitService("https://eduai.example", LoginInterface.class);
        Call<DataResponseInfo<LoginInfo>> call = futureStateService.baiduLogin(paramsHeaderMap, ParamsUtils.getJsonRequestBody(paramsMap));
        call.enqueue(new DataResponseCallback<LoginInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<LoginInfo>> call, DataResponseInfo<LoginInfo> dataRsp) {
                // Each override calls super first, so the base callback's own handling runs before
                // this class reacts.
                super.onSuccess(call, dataRsp);
                updateUserInfo(dataRsp);
            }

            @Override
            public void onError(Call<DataResponseInfo<LoginInfo>> call, DataResponseInfo<LoginInfo> errorRsp) {
                super.onError(call,errorRsp);
                mViewController.onLoginSchoolAccountError(errorRsp);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<LoginInfo>> call, ResponseException ex) {
                super.onFailure(call, ex);
                mViewController.onLoginSchoolAccountFailure();
            }
        });
    }

    private void updateUserInfo(DataResponseInfo<LoginInfo> dataRsp) {
        // The token is stored in UserContext before getUserInfo builds its request.
        String userToken = dataRsp.data.token;
        UserContext.getUserContext().setUserToken(userToken);
        getUserInfo();
    }

    private void getUserInfo() {
        Map<String, String> paramsHeaderMap = LoginRequestHelper.commonRequestHeader();
        Map<String, String> paramsMap = LoginRequestHelper.commonRequestBody();

        // This request signs with SignatureHelper.eduaiSign rather than the login helper, again
        // before api_sign is put into the map.
        final String sign = SignatureHelper.eduaiSign(paramsMap);
        paramsMap.put("api_sign", sign);

        LoginInterface futureStateService = EduAiRetrofitHelper.newRetrofitService("https://eduai.example", LoginInterface.class);
        // Unlike login, the parameters go to the service as a map rather than as a JSON request
        // body.
        Call<DataResponseInfo<UserInfo>> call = futureStateService.getUserInfo(paramsHeaderMap, paramsMap);
        call.enqueue(new DataResponseCallback<UserInfo>(){
            @Override
            public void onSuccess(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> dataRsp) {
                super.onSuccess(call,dataRsp);
                goToNextPage(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> errorRsp) {
                super.onError(call,errorRsp);
                mViewController.onGetUserInfoError();
            }

            @Override
            public void onFailure(Call<DataResponseInfo<UserInfo>> call, ResponseException ex) {
                super.onFailure(call, ex);
                mViewController.onGetUserInfoFailure();
            }
        });
    }

    private void goToNextPage(UserInfo userInfo) {
        UserContext.getUserContext().setUserInfo(userInfo);
        // If the profile needs more data, the user goes to textbook selection and the view is not
        // told of success; otherwise the main page opens and then the view gets
        // onGetUserInfoSuccess.
        if(UserInfoUtil.isUserInfoNeedSupplement(userInfo)) {
            UserContext.getUserContext().openChooseTextbooksPage();
        } else {
            UserContext.getUserContext().openMainPage();
            mViewController.onGetUserInfoSuccess();
        }
    }
}
