/*
 * Drives the school-fill page by merging the school the user picked into the cached user profile,
 * posting that profile as JSON and then fetching the profile back from the server. Control runs
 * onSyncUserSchoolInfo, then getEditableUserInfoJson, then syncUserInfo, then getServerUserInfo,
 * and each network step starts only from the previous step's onSuccess callback. A successful
 * re-fetch stores the returned profile in UserContext, opens the main page and finishes the host,
 * so the context passed in must be an Activity. At either step, error responses go to the view's
 * onSyncUserInfoError and transport failures go to onSyncUserInfoFailure.
 */
package com.baidu.eduai.colleges.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.eduai.colleges.login.SchoolFillPgaeContract;
import com.baidu.eduai.colleges.login.model.EditableUserInfo;
import com.baidu.eduai.colleges.login.model.SetUserInfoRsp;
import com.baidu.eduai.colleges.login.model.UserInfo;
import com.baidu.eduai.colleges.login.model.UserPhaseType;
import com.baidu.eduai.colleges.login.net.LoginInterface;
import com.baidu.eduai.colleges.login.util.LoginRequestHelper;
import com.baidu.eduai.colleges.login.util.UserInfoUtil;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;
import com.google.gson.Gson;

import java.util.Map;

import retrofit2.Call;

public class SchoolFillPresenter implements SchoolFillPgaeContract.Presenter {
    /**
     * Cast to Activity and finished once the profile re-fetch succeeds, so it must be the Activity
     * that hosts this page.
     */
    Context mContext;
    SchoolFillPgaeContract.View mSchoolFillView;

    public SchoolFillPresenter(Context context, SchoolFillPgaeContract.View view) {
        mContext = context;
        mSchoolFillView = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void end() {

    }

    /**
     * Only hands navigation to UserContext; this presenter keeps no state for the choice.
     */
    @Override
    public void onChooseUserSchool() {
        UserContext.getUserContext().openSchoolChoosePage("", "LOGIN");
    }

    @Override
    public void onSyncUserSchoolInfo(String school) {
        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        // With no cached profile, nothing is sent and the view gets no callback at all.
        if (userInfo != null) {
            String userInfoJson = getEditableUserInfoJson(userInfo, school);
            syncUserInfo(userInfoJson);
        }
    }

    /**
     * Copies subject, ver and grade as they are, replaces the school with the given one, and turns
     * an empty school, province or city into "" so Gson still writes the key. For example, a
     * cached province of null and a school argument "A" give {"school":"A","province":"",...}.
     */
    private String getEditableUserInfoJson(UserInfo userInfo, String school) {
        String userInfoJson;
        EditableUserInfo mEditableUserInfo = new EditableUserInfo();
        // The only caller has already checked for null, so this branch is not reached from inside
        // this class.
        if (userInfo == null) {
            userInfoJson = "";
        } else {
            mEditableUserInfo.school = TextUtils.isEmpty(school) ? "" : school;
            mEditableUserInfo.province = TextUtils.isEmpty(userInfo.province) ? "" : userInfo.province;
            mEditableUserInfo.city = TextUtils.isEmpty(userInfo.city) ? "" : userInfo.city;
            mEditableUserInfo.subject = userInfo.subject;
            mEditableUserInfo.ver = userInfo.ver;
            mEditableUserInfo.grade = userInfo.grade;
            // A phase that UserInfoUtil rejects is sent as the college phase instead of as the
            // cached value.
            if (UserInfoUtil.isPhaseIDValid(userInfo)) {
                mEditableUserInfo.phase = userInfo.phase;
            } else {
                mEditableUserInfo.phase = UserPhaseType.COLLEGE.phaseId;
            }
            Gson gson = new Gson();
            userInfoJson = gson.toJson(mEditableUserInfo);
        }
        return userInfoJson;
    }

    /**
     * 设置用户信息
     */
    private void syncUserInfo(String userInfoJson) {
        // Sends the profile as "detail" and, on success, chains into getServerUserInfo so the
        // cached profile matches what the server stored.
        Map<String, String> headerMap = LoginRequestHelper.commonRequestHeader();

        Map<String, String> paramMap = LoginRequestHelper.commonRequestBody();
        paramMap.put("detail", userInfoJson);
        // The signature covers the common body plus "detail" and is taken before "api_sign" is
        // added, so moving either put would change what is signed.
        String sign = SignatureHelper.eduaiSign(paramMap);
        paramMap.put("api_sign", sign);

        // A new service proxy is built for every request; nothing is cached between calls.
        LoginInterface loginInterface = EduAiRetrofitHelper.newRetrofitService("https://api.example", LoginInterface.class);
        Call<DataResponseInfo<SetUserInfoRsp>> call = loginInterface.setUserInfo(headerMap, ParamsUtils.getJsonRequestBody
                (paramMap));
        call.enqueue(new DataResponseCallback<SetUserInfoRsp>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<SetUserInfoRsp>> call, DataResponseInfo<SetUserInfoRsp> dataRsp) {
                super.onSuccess(call, dataRsp);
                getServerUserInfo(); // 获取用户信息
            }

            @Override
            public void onError(Call<DataResponseInfo<SetUserInfoRsp>> call, DataResponseInfo<SetUserInfoRsp> errorRsp) {
                super.onError(call, errorRsp);
                mSchoolFillView.onSyncUserInfoError();
            }

            @Override
            public void onFailure(Call<DataResponseInfo<SetUserInfoRsp>> call, ResponseException ex) {
                super.onFailure(call, ex);
                mSchoolFillView.onSyncUserInfoFailure();
            }
        });
    }

    /**
     * Uses the educational header variant and sends the signed parameters as a map, not as a JSON
     * body as syncUserInfo does.
     */
    private void getServerUserInfo() {
        Map<String, String> headerMap = LoginRequestHelper.commonEducationalRequestHeader();

        Map<String, String> paramMap = LoginRequestHelper.commonRequestBody();
        String sign = SignatureHelper.eduaiSign(paramMap);
        paramMap.put("api_sign", sign);

        LoginInterface loginInterface = EduAiRetrofitHelper.newRetrofitService("https://api.example", LoginInterface.class);
        Call<DataResponseInfo<UserInfo>> call = loginInterface.getUserInfo(headerMap, paramMap);
        call.enqueue(new DataResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                // A response without data keeps the earlier cached profile, but the page still
                // moves on to the main page.
                if (dataRsp.data != null) {
                    UserContext.getUserContext().setUserInfo(dataRsp.data);
                }
                // Finishing the Activity takes the fill page off the back stack after navigation.
                UserContext.getUserContext().openMainPage();
                ((Activity) mContext).finish();
            }

            @Override
            public void onError(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> errorRsp) {
                super.onError(call, errorRsp);
                mSchoolFillView.onSyncUserInfoError();
            }

            @Override
            public void onFailure(Call<DataResponseInfo<UserInfo>> call, ResponseException ex) {
                super.onFailure(call, ex);
                mSchoolFillView.onSyncUserInfoFailure();
            }
        });
    }
}
