/*
 * Binds the current account with an invite code and, once the server accepts it, loads the user
 * profile, stores it in UserContext, broadcasts a local user-info-update event and opens the main
 * page. Control passes in a chain of callbacks: onBindInviteCode sends the bind request, its
 * success starts getUserInfo, and that success calls goToNextPage and then tells the view. At each
 * stage an error response from the server and a transport failure go to separate view callbacks.
 * The constructor registers this presenter with the view, so the view can only call in after
 * construction.
 */
package com.baidu.eduai.colleges.login.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.eduai.colleges.login.UniversityBindAccountPageContract;
import com.baidu.eduai.colleges.login.model.BindInfo;
import com.baidu.eduai.colleges.login.model.UserInfo;
import com.baidu.eduai.colleges.login.net.LoginInterface;
import com.baidu.eduai.colleges.login.util.LoginRequestHelper;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;

import java.util.Map;

import retrofit2.Call;

/**
 * 大学生版绑定账号。
 */
public class UniversityBindAccountPagePresenter implements UniversityBindAccountPageContract.Presenter {

    private Context mContext;
    private UniversityBindAccountPageContract.View mViewController;

    public UniversityBindAccountPagePresenter(Context context, UniversityBindAccountPageContract.View viewController) {
        mContext = context;
        mViewController = viewController;
        mViewController.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void end() {

    }

    @Override
    public void onBindInviteCode(String inviteCode) {
        // header
        Map<String, String> headerMap = LoginRequestHelper.commonRequestHeader();

        // body
        Map<String, String> paramMap = LoginRequestHelper.commonRequestBody();
        paramMap.put("code", inviteCode);

        // sign
        String mode = "code";
        // The signature covers the common body params plus "code" and is taken before api_sign is
        // added, so any field put into paramMap after this line is not signed; mode travels as its
        // own argument to bindAccount and is not signed either.
        String sign = LoginRequestHelper.getMapSignature(paramMap);
        paramMap.put("api_sign", sign);

        LoginInterface service = EduAiRetrofitHelper.newRetrofitService("https://api.example", LoginInterface.class);
        // Headers go as a map while the signed params are sent as a JSON request body.
        Call<DataResponseInfo<BindInfo>> call = service.bindAccount(mode, headerMap, ParamsUtils.getJsonRequestBody(paramMap));
        call.enqueue(new DataResponseCallback<BindInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<BindInfo>> call, DataResponseInfo<BindInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                // The profile is requested only after the bind succeeded; a failed bind stops the
                // chain and only the bind error callbacks reach the view.
                getUserInfo();
            }

            @Override
            public void onError(Call<DataResponseInfo<BindInfo>> call, DataResponseInfo<BindInfo> errorRsp) {
                super.onError(call, errorRsp);
                mViewController.onBindInviteCodeError(errorRsp);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<BindInfo>> call, ResponseException ex) {
                super.onFailure(call, ex);
                mViewController.onBindInviteCodeFailure();
            }
        });
    }

    /**
     * Uses the educational header set (business "2") instead of the login one, and sends the
     * signed params as a plain map rather than a JSON body.
     */
    private void getUserInfo() {
        // header
        Map<String, String> headerMap = LoginRequestHelper.commonEducationalRequestHeader();

        // body
        Map<String, String> paramMap = LoginRequestHelper.commonRequestBody();

        // sign
        String sign = LoginRequestHelper.getMapSignature(paramMap);
        paramMap.put("api_sign", sign);

        LoginInterface loginInterface = EduAiRetrofitHelper.newRetrofitService("https://api.example", LoginInterface.class);
        Call<DataResponseInfo<UserInfo>> userInfoCall = loginInterface.getUserInfo(headerMap, paramMap);
        userInfoCall.enqueue(new DataResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                // goToNextPage runs before onGetUserInfoSuccess, so by the time the view hears of
                // success the profile is stored, the broadcast is sent and the main page open call
                // has been made.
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
                mViewController.onGetUserInfoFailure();
            }
        });
    }

    /**
     * 赋值UserInfo，并打开主页面
     */
    private void goToNextPage(UserInfo userInfo) {
        // The profile is stored before the broadcast so receivers that read UserContext on
        // USER_INFO_UPDATE already see the new data.
        UserContext.getUserContext().setUserInfo(userInfo);

        sendInfoUpdateEvent();

        UserContext.getUserContext().openMainPage();
    }

    private static void sendInfoUpdateEvent() {
        //送已经更新用户信息的广播
        Intent intent = new Intent("com.baidu.eduai.action.USER_INFO_UPDATE");
        // Being static, this method has no mContext and takes the context from UserContext
        // instead.
        LocalBroadcastManager.getInstance(UserContext.getUserContext().getContext()).sendBroadcast(intent);
    }
}
