/*
 * Sends profile edits and K12 option requests to the server and reports the outcomes to the edit
 * view. syncUserInfo posts the detail and, only on success, reads back the fresh profile through
 * getServerUserInfo, hands it to the view and broadcasts a local user-info-update intent.
 * getK12ListInfo fetches K12 options for a selection and passes them on through updateK12InfoList.
 * Every request builds the common headers and body, signs the parameter map, and enqueues on a
 * newly created LoginInterface service.
 */
package com.baidu.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.baidu.android.common.util.CommonParam;
import com.baidu.eduai.logger.Logger;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;
import com.baidu.model.K12Info;
import com.baidu.model.K12InfoList;
import com.baidu.model.UserInfo;
import com.baidu.net.LoginInterface;
import com.baidu.util.LoginRequestHelper;
import com.baidu.view.IUserInfoEditView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class UserInfoEditPresenter implements IUserInfoEditPresenter {

    Context mContext;
    IUserInfoEditView mUserInfoEditView;
    //k12相关
    protected Map<String, String> mK12Subjects;
    protected Map<String, String> mK12MaterialVersion;
    protected Map<String, String> mK12Grade;

    public UserInfoEditPresenter(Context context, IUserInfoEditView infoEditView) {
        mContext = context;
        mUserInfoEditView = infoEditView;
    }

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

    @Override
    public void syncUserInfo(String detail) {
        Map<String, String> headers = LoginRequestHelper.commonRequestHeader();
        Map<String, String> lists = LoginRequestHelper.commonRequestBody();
        // The detail must be added before signing so that the signature covers it.
        lists.put("detail", detail);
        // The signature is computed over the map before api_sign is inserted, so it is not part of
        // its own input; every other parameter has to be in place by this point.
        String sign = SignatureHelper.eduaiSign(lists);
        lists.put("api_sign", sign);
        // A fresh Retrofit service is created for each request from the base address.
        LoginInterface loginService = EduAiRetrofitHelper.newRetrofitService(LoginInterface.BASE_ONLINE_SERVER, LoginInterface.class);
        // Parameters, signature included, go out as a JSON body for this POST.
        Call<DataResponseInfo<Boolean>> setUserInfoCall = loginService.setUserInfo(headers, ParamsUtils
                .getJsonRequestBody(lists));
        // Success only starts the follow-up read, so the view learns of completion from that read,
        // not from this response. onFailure and onError map to distinct view calls, and each
        // override runs the base callback's handling first.
        setUserInfoCall.enqueue(new DataResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<Boolean>> call, DataResponseInfo<Boolean> dataRsp) {
                super.onSuccess(call, dataRsp);
                getServerUserInfo();
            }

            @Override
            public void onFailure(Call<DataResponseInfo<Boolean>> call, ResponseException ex) {
                super.onFailure(call, ex);
                mUserInfoEditView.onSyncInfoFail();
            }

            @Override
            public void onError(Call<DataResponseInfo<Boolean>> call, DataResponseInfo<Boolean> errorRsp) {
                super.onError(call, errorRsp);
                mUserInfoEditView.onSyncInfoError();
            }
        });
    }

    /**
     * Reads the current profile with only the common parameters plus their signature, sent as
     * query parameters rather than a body.
     */
    private void getServerUserInfo() {
        Map<String, String> headers = LoginRequestHelper.commonRequestHeader();
        Map<String, String> lists = LoginRequestHelper.commonRequestBody();
        String sign = SignatureHelper.eduaiSign(lists);
        lists.put("api_sign", sign);
        LoginInterface loginService = EduAiRetrofitHelper.newRetrofitService(LoginInterface.BASE_ONLINE_SERVER, LoginInterface.class);
        Call<DataResponseInfo<UserInfo>> getUserInfoCall = loginService.getUserInfo(headers, lists);
        getUserInfoCall.enqueue(new DataResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                // dataRsp.data is passed as it is, null included, and the view is updated before
                // the update broadcast goes out.
                mUserInfoEditView.onSyncInfoComplete(dataRsp.data);
                //更新用户信息
                sendInfoUpdateEvent();
            }

            @Override
            public void onFailure(Call<DataResponseInfo<UserInfo>> call, ResponseException ex) {
                super.onFailure(call, ex);
                mUserInfoEditView.onSyncInfoFail();
            }

            @Override
            public void onError(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> errorRsp) {
                super.onError(call, errorRsp);
                mUserInfoEditView.onSyncInfoError();
            }
        });

    }

    //更新用户信息成功后发送广播
    private void sendInfoUpdateEvent() {
        // Delivered through LocalBroadcastManager, so only receivers registered with it in this
        // process see the intent.
        Intent updateIntent = new Intent("com.baidu.eduai.action.USER_INFO_UPDATE");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(updateIntent);
    }

    @Override
    public void getK12ListInfo(K12Info k12Info) {
        Map<String, String> headers = LoginRequestHelper.commonRequestHeader();
        Map<String, String> lists = LoginRequestHelper.commonRequestBody();
        // Adds the v2 common parameters keyed on CommonParam.getCUID; putAll overwrites any
        // same-named keys already taken from the common body.
        lists.putAll(ParamsUtils.getEduAiV2CommonParams(mContext, CommonParam.getCUID(mContext)));
        //只加入k12中非空的参数
        addK12Params(k12Info, lists);
        // K12 parameters are added before signing so that the signature covers whichever of them
        // were present.
        String sign = SignatureHelper.eduaiSign(lists);
        lists.put("api_sign", sign);
        LoginInterface loginService = EduAiRetrofitHelper.newRetrofitService(LoginInterface.BASE_ONLINE_SERVER, LoginInterface.class);
        Call<DataResponseInfo<K12InfoList>> getK12InfoCall = loginService.getK12Info(headers, lists);
                // Unlike syncUserInfo, both onFailure and onError report onSyncInfoFail here;
                // success logs the result and forwards dataRsp.data.
                getK12InfoCall.enqueue(new DataResponseCallback<K12InfoList>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<K12InfoList>> call, DataResponseInfo<K12InfoList> dataRsp) {
                super.onSuccess(call, dataRsp);
                Logger.d("Login", "get K12Info success");
                updateK12InfoList(dataRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<K12InfoList>> call, ResponseException ex) {
                super.onFailure(call, ex);
                mUserInfoEditView.onSyncInfoFail();
            }

            @Override
            public void onError(Call<DataResponseInfo<K12InfoList>> call, DataResponseInfo<K12InfoList> errorRsp) {
                super.onError(call, errorRsp);
                mUserInfoEditView.onSyncInfoFail();
            }
        });
    }

    @Override
    public void getSchoolList(String phase, String provinceName) {

    }

    @Override
    public void getMajorList(String subject, String version) {

    }

    /**
     * Null or empty ids are left out rather than sent blank, and each added value is logged. For
     * example, subjectId "3", versionId "" and phaseId null add only subject=3. k12Info itself
     * must be non-null.
     */
    protected void addK12Params(K12Info k12Info, Map<String, String> lists) {
        if (!TextUtils.isEmpty(k12Info.subjectId)) {
            lists.put("subject", k12Info.subjectId);
            Logger.d("Login", k12Info.subjectId);
        }
        if (!TextUtils.isEmpty(k12Info.versionId)) {
            lists.put("version", k12Info.versionId);
            Logger.d("Login", k12Info.versionId);
        }
        if (!TextUtils.isEmpty(k12Info.phaseId)) {
            lists.put("phase", k12Info.phaseId);
            Logger.d("Login", k12Info.phaseId);
        }
    }

    /**
     * Protected and non-final, so a subclass can override what reaches the view after a successful
     * K12 fetch.
     */
    protected void updateK12InfoList(K12InfoList k12InfoList) {
        mUserInfoEditView.setK12ListInfo(k12InfoList);
    }
}
