/*
 * Uploads user profile edits to the server and then re-reads the stored profile so the view shows
 * what the server kept. syncUserInfo sends the edit; only its success starts getServerUserInfo,
 * which hands the fetched profile to the view and then broadcasts USER_INFO_UPDATE through
 * LocalBroadcastManager. Both stages map a server error response to onSyncInfoError and a
 * transport failure to onSyncInfoFail, so the view cannot tell which stage failed. Signing calls
 * SignatureHelper directly, which is the same routine LoginRequestHelper.getMapSignature delegates
 * to.
 */
package com.baidu.eduai.colleges.login.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.eduai.colleges.login.model.SetUserInfoRsp;
import com.baidu.eduai.colleges.login.model.UserInfo;
import com.baidu.eduai.colleges.login.net.LoginInterface;
import com.baidu.eduai.colleges.login.util.LoginRequestHelper;
import com.baidu.eduai.colleges.login.view.IUserInfoEditView;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;

import java.util.Map;

import retrofit2.Call;

public class UserInfoEditPresenter implements IUserInfoEditPresenter {

    Context mContext;
    IUserInfoEditView mUserInfoEditView;

    public UserInfoEditPresenter(Context context, IUserInfoEditView userInfoEditView) {
        mContext = context;
        mUserInfoEditView = userInfoEditView;
    }

    @Override
    public void start() {

    }

    @Override
    public void end() {

    }

    @Override
    public void syncUserInfo(String userInfoJson) {

        Map<String, String> paramMap = null;

        // header
        Map<String, String> headerMap = LoginRequestHelper.commonRequestHeader();

        // body
        paramMap = LoginRequestHelper.commonRequestBody();
        // The caller's JSON string is sent unchanged as one "detail" parameter and is signed
        // together with the common params.
        paramMap.put("detail", userInfoJson);

        // sign
        String sign = SignatureHelper.eduaiSign(paramMap);
        // api_sign is added after signing, so it is not part of the signed content.
        paramMap.put("api_sign", sign);

        LoginInterface eduAiLoginInterface = EduAiRetrofitHelper.newRetrofitService("https://api.example", LoginInterface.class);
        Call<DataResponseInfo<SetUserInfoRsp>> call = eduAiLoginInterface.setUserInfo(headerMap, ParamsUtils.getJsonRequestBody(paramMap));
        call.enqueue(new DataResponseCallback<SetUserInfoRsp>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<SetUserInfoRsp>> call, DataResponseInfo<SetUserInfoRsp> dataRsp) {
                super.onSuccess(call, dataRsp);
                // The profile is fetched again after the write, not built from userInfoJson, so
                // the view receives the server's version.
                getServerUserInfo();
            }

            @Override
            public void onError(Call<DataResponseInfo<SetUserInfoRsp>> call, DataResponseInfo<SetUserInfoRsp> errorRsp) {
                super.onError(call, errorRsp);
                mUserInfoEditView.onSyncInfoError();
            }

            @Override
            public void onFailure(Call<DataResponseInfo<SetUserInfoRsp>> call, ResponseException ex) {
                super.onFailure(call, ex);
                mUserInfoEditView.onSyncInfoFail();
            }
        });


    }

    private void getServerUserInfo() {
        // header
        Map<String, String> headerMap = LoginRequestHelper.commonEducationalRequestHeader();
        // body
        Map<String, String> paramMap = LoginRequestHelper.commonRequestBody();
        // sign
        String sign = SignatureHelper.eduaiSign(paramMap);
        paramMap.put("api_sign", sign);

        LoginInterface loginInterface = EduAiRetrofitHelper.newRetrofitService("https://api.example", LoginInterface.class);
        // Uses the educational header set and passes the signed params as a map, not a JSON body.
        Call<DataResponseInfo<UserInfo>> call = loginInterface.getUserInfo(headerMap, paramMap);
        call.enqueue(new DataResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                // The view gets the new profile before the broadcast is sent, so listeners act
                // after the editing screen has been updated.
                mUserInfoEditView.onSyncInfoComplete(dataRsp.data);
                sendInfoUpdateEvent();
            }

            @Override
            public void onError(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> errorRsp) {
                super.onError(call, errorRsp);
                mUserInfoEditView.onSyncInfoError();
            }

            @Override
            public void onFailure(Call<DataResponseInfo<UserInfo>> call, ResponseException ex) {
                super.onFailure(call, ex);
                mUserInfoEditView.onSyncInfoFail();
            }
        });
    }

    private void sendInfoUpdateEvent() {
        //送已经更新用户信息的广播
        Intent intent = new Intent("com.baidu.eduai.action.USER_INFO_UPDATE");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

}
