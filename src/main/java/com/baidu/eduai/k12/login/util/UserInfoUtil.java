/*
 * Classifies a UserInfo by entry type, phase, org classification, org ID and curriculum fields,
 * and runs three asynchronous login-service calls: fetching the user, saving edited user info and
 * refreshing tokens. Each call takes headers and a common body from LoginRequestHelper, adds its
 * own fields, signs the body, then stores the signature under "api_sign". Results go to
 * UserContext: a fetched user replaces the stored one and sends a USER_INFO_UPDATE local
 * broadcast, while a logged-out user or a failed token refresh logs out, broadcasts LOGOUT and
 * opens the identity guide. A successful save triggers a fresh fetch.
 */
package com.baidu.eduai.k12.login.util;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.baidu.eduai.k12.login.model.LoginInfo;
import com.baidu.eduai.k12.login.model.UserInfo;
import com.baidu.eduai.k12.login.model.UserPhaseType;
import com.baidu.eduai.k12.login.net.LoginInterface;
import com.baidu.eduai.k12.login.view.IntentConstants;
import com.baidu.eduai.k12.login.view.UserContext;
import com.baidu.eduai.logger.Logger;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;

import java.util.Map;

import retrofit2.Call;

public class UserInfoUtil {
    public static final String TAG = "UserInfoUtil";

    public static boolean isBaiduLogin(UserInfo userInfo) {
        // entryType 1 is the only value that returns true, and a null user returns false.
        if (userInfo != null && 1 == userInfo.entryType) {
            return true;
        }
        return false;
    }

    public static boolean isPhaseIDValid(UserInfo userInfo) {
        if (userInfo != null) {
            // The phase must be non-empty and not "0" to count as valid.
            if (!TextUtils.isEmpty(userInfo.phase) && !"0".equals(userInfo.phase)) {
                return true;
            }
        }
        return false;
    }

    public static boolean canResetSchoolInfo(UserInfo userInfo) {
        // True with no user, with no org binding (see isAccountNeedBind), or when
        // orgClassification is 3 or 4.
        if (userInfo == null ||
                isAccountNeedBind(userInfo) || 3 == userInfo.orgClassification || 4 == userInfo.orgClassification) {
            // userInfo == null 没有登录或者登录态失效
            return true;
        }
        return false;
    }

    public static boolean isOrgAccount(UserInfo userInfo) {
        // The same test as canResetSchoolInfo without the binding check: a user with orgID 0 and
        // orgClassification 1 may reset school info but is not an org account.
        if (userInfo == null || 3 == userInfo.orgClassification || 4 == userInfo.orgClassification) {
            // userInfo == null 没有登录或登录态失效, 认为是机构账号
            return true;
        }
        return false;
    }

    public static boolean isAccountNeedBind(UserInfo userInfo) {
        // Any orgID of zero or below counts as unbound.
        if (userInfo == null || userInfo.orgID <= 0) {
            // 1. orgID <= 0 视为未绑定
            // 2. userInfo == null 没有登录或登录态失效
            return true;
        }
        return false;
    }

    public static boolean isUserInfoNeedSupplement(UserInfo userInfo) {
        // Extra info is needed when userCid is missing or any of its phase, subject, grade or
        // version is empty.
        if (userInfo == null ||
                userInfo.userCid == null ||
                TextUtils.isEmpty(userInfo.userCid.phase) ||
                TextUtils.isEmpty(userInfo.userCid.subject) ||
                TextUtils.isEmpty(userInfo.userCid.grade) ||
                TextUtils.isEmpty(userInfo.userCid.version)) {
            return true;
        }
        return false;
    }

    public static void forceSyncUserInfo() {
        Map<String, String> header = LoginRequestHelper.commonRequestHeader();
        Map<String, String> bodyMap = LoginRequestHelper.commonRequestBody();
        // The signature is computed before api_sign is added, so it covers only the common body.
        String signature = LoginRequestHelper.getMapSignature(bodyMap);
        bodyMap.put("api_sign", signature);

        // A new Retrofit service is built on each call, and enqueue returns at once; the result
        // arrives in the callbacks below.
        Call<DataResponseInfo<UserInfo>> userInfoCall = EduAiRetrofitHelper.newRetrofitService("https://api.example",
                LoginInterface.class).getUserInfo(header, bodyMap);
        userInfoCall.enqueue(new DataResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                // onUserInfoUpdate reads dataRsp.data directly, so a success response is expected
                // to carry a user.
                onUserInfoUpdate(dataRsp);
            }

            // Errors and transport failures go only to the base callback, and the stored user is
            // left unchanged.
            @Override
            public void onError(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> errorRsp) {
                super.onError(call, errorRsp);

            }

            @Override
            public void onFailure(Call<DataResponseInfo<UserInfo>> call, ResponseException ex) {
                super.onFailure(call, ex);

            }
        });
    }

    private static void onUserInfoUpdate(DataResponseInfo<UserInfo> dataRsp) {
        // Three outcomes, checked in order: the server says not logged in, the phase is unknown,
        // or the fetched user is stored.
        if (!dataRsp.data.isLogin) {
            UserContext.getUserContext().logOut();
            sendLogoutEvent();
            UserContext.getUserContext().openIdentityGuideActivity();
        } else if (UserPhaseType.UNKOWN.phaseId.equals(dataRsp.data.phase)) {
            UserContext.getUserContext().openIdentityPage(IntentConstants.INTENT_ACTION_FROM_LOGIN);
        } else {
            UserContext.getUserContext().setUserInfo(dataRsp.data);
            sendInfoUpdateEvent();
        }
    }

    public static void forceUpdateUserInfo(String userInfoJson) {
        Map<String, String> header = LoginRequestHelper.commonRequestHeader();
        Map<String, String> bodyMap = LoginRequestHelper.commonRequestBody();
        // detail is added before signing, so api_sign covers it, and this body is sent as JSON,
        // while forceSyncUserInfo passes the map itself.
        bodyMap.put("detail", userInfoJson);
        String signature = LoginRequestHelper.getMapSignature(bodyMap);
        bodyMap.put("api_sign", signature);

        Call<DataResponseInfo<UserInfo>> setUserInfoCall = EduAiRetrofitHelper.newRetrofitService("https://api.example",
                LoginInterface.class).setUserInfo(header, ParamsUtils.getJsonRequestBody(bodyMap));
        setUserInfoCall.enqueue(new DataResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> dataRsp) {
                super.onSuccess(call, dataRsp);

                // The user in the save response is not used; the fetch that follows updates
                // UserContext and sends the broadcast.
                forceSyncUserInfo();
            }

            @Override
            public void onError(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> errorRsp) {
                super.onError(call, errorRsp);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<UserInfo>> call, ResponseException ex) {
                super.onFailure(call, ex);
            }
        });
    }

    public static void refreshToken(String token, String refreshToken) {
        // Refreshes with no listener to notify.
        refreshToken(token, refreshToken, null);
    }

    public static void refreshToken(String token, String refreshToken, final TokenRefreshListener tokenRefreshListener) {
        Map<String, String> header = LoginRequestHelper.commonRequestHeader();
        Map<String, String> bodyMap = LoginRequestHelper.commonRequestBody();
        // Both tokens go into the body before it is signed.
        bodyMap.put("token", token);
        bodyMap.put("refreshToken", refreshToken);

        String signature = LoginRequestHelper.getMapSignature(bodyMap);
        bodyMap.put("api_sign", signature);

        Call<DataResponseInfo<LoginInfo>> tokenCall = EduAiRetrofitHelper.newRetrofitService("https://api.example",
                LoginInterface.class).refreshToken(header, ParamsUtils.getJsonRequestBody(bodyMap));
        tokenCall.enqueue(new DataResponseCallback<LoginInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<LoginInfo>> call, DataResponseInfo<LoginInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                Logger.d(TAG, "token refresh success");
                // The new token, refresh token and expiry are stored before the listener runs, so
                // the listener can read them from UserContext.
                UserContext.getUserContext().setUserToken(dataRsp.data.token);
                UserContext.getUserContext().setRefreshToken(dataRsp.data.refreshToken);
                UserContext.getUserContext().setTokenExpireTime(dataRsp.data.expires);
                if (tokenRefreshListener != null) {
                    tokenRefreshListener.onTokenRefreshSuccess();
                }
            }

            @Override
            public void onError(Call<DataResponseInfo<LoginInfo>> call, DataResponseInfo<LoginInfo> errorRsp) {
                super.onError(call, errorRsp);
                Logger.d(TAG, "token refresh error");
                // An error response ends the session in the same way as a server-reported logout
                // in onUserInfoUpdate.
                UserContext.getUserContext().logOut();
                sendLogoutEvent();
                UserContext.getUserContext().openIdentityGuideActivity();
            }

            @Override
            public void onFailure(Call<DataResponseInfo<LoginInfo>> call, ResponseException ex) {
                super.onFailure(call, ex);
                Logger.d(TAG, "token refresh failure");
                // A transport failure, such as no network, also logs the user out.
                UserContext.getUserContext().logOut();
                sendLogoutEvent();
                UserContext.getUserContext().openIdentityGuideActivity();
            }
        });
    }

    private static void sendInfoUpdateEvent() {
        Intent intent = new Intent("com.baidu.eduai.action.USER_INFO_UPDATE");
        // LocalBroadcastManager delivers only to receivers registered in this app's process for
        // this action.
        LocalBroadcastManager.getInstance(UserContext.getUserContext().getContext()).sendBroadcast(intent);
    }

    private static void sendLogoutEvent() {
        Intent intent = new Intent("com.baidu.eduai.action.LOGOUT");
        LocalBroadcastManager.getInstance(UserContext.getUserContext().getContext()).sendBroadcast(intent);
    }

    /**
     * Called only when the refresh succeeds; neither an error nor a failure calls it.
     */
    public interface TokenRefreshListener {
        void onTokenRefreshSuccess();
    }
}
