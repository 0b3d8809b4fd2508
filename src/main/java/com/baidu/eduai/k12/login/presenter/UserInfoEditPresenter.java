/*
 * Uploads a user's edited profile details, then pulls the stored profile back from the server for
 * the edit view, and separately fetches the K12 option list for that view. Every request follows
 * the same pattern: common headers and body from LoginRequestHelper, extra fields, an api_sign
 * computed over the params built so far, and a fresh Retrofit LoginInterface service whose call is
 * enqueued asynchronously. syncUserInfo chains into getServerUserInfo, which updates the view and
 * then broadcasts a local update event. Results and errors reach the view only through
 * IUserInfoEditView callbacks.
 */
package com.baidu.eduai.k12.login.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.baidu.android.common.util.CommonParam;
import com.baidu.eduai.k12.login.model.K12Info;
import com.baidu.eduai.k12.login.model.K12InfoList;
import com.baidu.eduai.k12.login.model.UserInfo;
import com.baidu.eduai.k12.login.net.LoginInterface;
import com.baidu.eduai.k12.login.util.LoginRequestHelper;
import com.baidu.eduai.k12.login.view.IUserInfoEditView;
import com.baidu.eduai.logger.Logger;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class UserInfoEditPresenter implements IUserInfoEditPresenter {

    Context mContext;
    IUserInfoEditView mUserInfoEditView;
    /**
     * Subject, material-version and grade maps; they stay null until initK12Info is called, and
     * nothing in this class reads them.
     */
    protected Map<String, String> mK12Subjects;
    protected Map<String, String> mK12MaterialVersion;
    protected Map<String, String> mK12Grade;

    public UserInfoEditPresenter(Context context, IUserInfoEditView view) {
        mContext = context;
        mUserInfoEditView = view;
    }

    /**
     * Allocates fresh empty maps, discarding anything the earlier maps held.
     */
    protected void initK12Info() {
        mK12Subjects = new HashMap<>();
        mK12MaterialVersion = new HashMap<>();
        mK12Grade = new HashMap<>();
    }

    @Override
    public void start() {

    }

    @Override
    public void end() {

    }

    /**
     * Sends the detail string, and only if the server accepts it fetches the profile again, so the
     * view receives the server's version rather than the submitted text; server error responses go
     * to onSyncInfoError and transport failures to onSyncInfoFail.
     */
    @Override
    public void syncUserInfo(String userInfo) {
        Map<String, String> headers = LoginRequestHelper.commonRequestHeader();
        Map<String, String> params = LoginRequestHelper.commonRequestBody();
        params.put("detail", userInfo);
        // The signature covers only what params holds at this point, so detail must be added
        // before it and api_sign last.
        String apiSign = SignatureHelper.eduaiSign(params);
        params.put("api_sign", apiSign);
        LoginInterface tLoginInterface = EduAiRetrofitHelper.newRetrofitService("https://api.example", LoginInterface.class);
        // This request sends the params as a JSON body, whereas the read requests pass the map
        // directly.
        Call<DataResponseInfo<UserInfo>> call = tLoginInterface.setUserInfo(headers, ParamsUtils.getJsonRequestBody(params));
        call.enqueue(new DataResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                // The upload response body is not used; the second request supplies the data shown
                // to the view.
                getServerUserInfo();
            }

            @Override
            public void onError(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> errorRsp) {
                super.onError(call, errorRsp);
                mUserInfoEditView.onSyncInfoError();
            }

            @Override
            public void onFailure(Call<DataResponseInfo<UserInfo>> call, ResponseException t) {
                super.onFailure(call, t);
                mUserInfoEditView.onSyncInfoFail();
            }
        });
    }

    /**
     * Second step of a sync: reads the profile with only the common fields plus signature, and
     * uses the same error and failure mapping as the upload.
     */
    private void getServerUserInfo() {
        Map<String, String> headers = LoginRequestHelper.commonRequestHeader();
        Map<String, String> params = LoginRequestHelper.commonRequestBody();
        String apiSign = SignatureHelper.eduaiSign(params);
        params.put("api_sign", apiSign);
        LoginInterface tLoginInterface = EduAiRetrofitHelper.newRetrofitService("https://api.example", LoginInterface.class);
        Call<DataResponseInfo<UserInfo>> call = tLoginInterface.getUserInfo(headers, params);
        call.enqueue(new DataResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                mUserInfoEditView.onSyncInfoComplete(dataRsp.data);
                // Broadcast only after the view has the new data, so the edit screen is updated
                // before other listeners react.
                sendInfoUpdateEvent();
            }

            @Override
            public void onError(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> errorRsp) {
                super.onError(call, errorRsp);
                mUserInfoEditView.onSyncInfoError();
            }

            @Override
            public void onFailure(Call<DataResponseInfo<UserInfo>> call, ResponseException t) {
                super.onFailure(call, t);
                mUserInfoEditView.onSyncInfoFail();
            }
        });
    }

    /**
     * LocalBroadcastManager keeps the event inside this app's process; receivers must register for
     * this exact action string.
     */
    private void sendInfoUpdateEvent() {
        Intent intent = new Intent("com.baidu.eduai.action.USER_INFO_UPDATE");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Fetches K12 choices, adding the V2 common params built from the device CUID and any
     * non-empty subject, version or phase filters before signing; both server errors and transport
     * failures are reported as onSyncInfoFail.
     */
    @Override
    public void getK12ListInfo(K12Info k12Info) {
        Map<String, String> headers = LoginRequestHelper.commonRequestHeader();
        Map<String, String> params = LoginRequestHelper.commonRequestBody();
        params.putAll(ParamsUtils.getEduAiV2CommonParams(mContext, CommonParam.getCUID(mContext)));
        addK12Params(k12Info, params);
        String apiSign = SignatureHelper.eduaiSign(params);
        params.put("api_sign", apiSign);
        LoginInterface tLoginInterface = EduAiRetrofitHelper.newRetrofitService("https://api.example", LoginInterface.class);
        Call<DataResponseInfo<K12InfoList>> call = tLoginInterface.getK12Info(headers, params);
        call.enqueue(new DataResponseCallback<K12InfoList>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<K12InfoList>> call, DataResponseInfo<K12InfoList> dataRsp) {
                super.onSuccess(call, dataRsp);
                Logger.d("Login", "get K12Info success");

                updateK12InfoList(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<K12InfoList>> call, DataResponseInfo<K12InfoList> errorRsp) {
                super.onError(call, errorRsp);
                mUserInfoEditView.onSyncInfoFail();
            }

            @Override
            public void onFailure(Call<DataResponseInfo<K12InfoList>> call, ResponseException t) {
                super.onFailure(call, t);
                mUserInfoEditView.onSyncInfoFail();
            }
        });
    }

    @Override
    public void getSchoolList(String province, String city) {

    }

    @Override
    public void getMajorList(String schoolID, String subjectID) {

    }

    /**
     * k12Info must be non-null; TextUtils.isEmpty treats null and "" alike, so for subjectId "3",
     * versionId "" and phaseId null only subject=3 is added.
     */
    protected void addK12Params(K12Info k12Info, Map<String, String> params) {
        if (!TextUtils.isEmpty(k12Info.subjectId)) {
            params.put("subject", k12Info.subjectId);
            Logger.d("Login", k12Info.subjectId);
        }
        if (!TextUtils.isEmpty(k12Info.versionId)) {
            params.put("version", k12Info.versionId);
            Logger.d("Login", k12Info.versionId);
        }
        if (!TextUtils.isEmpty(k12Info.phaseId)) {
            params.put("phase", k12Info.phaseId);
            Logger.d("Login", k12Info.phaseId);
        }
    }

    /**
     * Protected so subclasses can transform the list before it reaches the view.
     */
    protected void updateK12InfoList(K12InfoList list) {
        mUserInfoEditView.setK12ListInfo(list);
    }

}
