/*
 * Answers questions about a UserInfo (verified, account type, school phase, missing profile
 * fields) and runs the three network calls that keep the cached user in UserContext current:
 * fetching the profile, saving profile changes and refreshing tokens. Each call builds its headers
 * and body from LoginRequestHelper, signs the body, adds the signature as api_sign and enqueues
 * the request asynchronously. Results land in UserContext, a successful profile save triggers a
 * fresh fetch, and profile changes are announced through a local broadcast.
 */
package com.baidu.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.baidu.eduai.logger.Logger;
import com.baidu.eduai.login.UserContext;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;
import com.baidu.model.LoginInfo;
import com.baidu.model.LoginType;
import com.baidu.model.UserInfo;
import com.baidu.model.UserPhaseType;
import com.baidu.net.LoginInterface;

import java.util.Map;

import retrofit2.Call;

public class UserInfoUtil {
    public static final String TAG = "UserInfoUtil";
    /**
     * Verified means entryType 2, or entryType 1 with needBind false. For example, entryType 1
     * with needBind true is not verified, and a null user is never verified.
     */
    public static boolean isVerify(UserInfo userInfo) {
        return userInfo != null && (2 == userInfo.entryType
                || (1 == userInfo.entryType && !userInfo.needBind));
    }

    /**
     * @param userInfo
     * @return 是否为百度帐号登录
     */
    public static boolean isBaiduLogin(UserInfo userInfo) {
        return userInfo != null && 1 == userInfo.entryType;
    }

    /**
     * @param userInfo
     * @return 是否k12账号
     */
    public static boolean isK12User(UserInfo userInfo) {
        // True when phase matches the primary, middle or high phase id.
        return userInfo != null && (UserPhaseType.PRIMARY.phaseId.equals(userInfo.phase) ||
                UserPhaseType.MIDDLE.phaseId.equals(userInfo.phase) ||
                UserPhaseType.HIGH.phaseId.equals(userInfo.phase));
    }

    public static boolean isPhaseIDValid(UserInfo userInfo) {
        // Any phase other than the unknown id counts as valid.
        return userInfo != null && !UserPhaseType.UNKOWN.phaseId.equals(userInfo.phase);
    }

    public static boolean canResetSchoolInfo(UserInfo userInfo){
        // Only an unverified user who is not of the org-experience user type may reset school
        // info; null gives false.
        return userInfo != null && !UserInfoUtil.isVerify(userInfo) && LoginType.USER_TYPE_ORG_EXPERIENCE != userInfo.userType;
    }

    /**
     *
     * @param userInfo
     * @return false 代表已经绑定迭代过，无需处理 true代表未绑定，需要绑定
     */
    public static boolean isAccountNeedBind(UserInfo userInfo) {
        // The caller must pass a non-null user; the flag is returned as it is.
        return userInfo.needBind;
    }

    public static boolean isUserInfoNeedSupplement(UserInfo userInfo) {
        // Starts as true, so a null user, or a non-K12 user without userCid, needs more info. K12
        // users need subject, ver and grade; other users need subject and grade from userCid. For
        // example, a K12 user with an empty ver returns true.
        boolean flag = true;
        if (userInfo != null) {
            if (isK12User(userInfo)) {
                flag = TextUtils.isEmpty(userInfo.subject)
                        || TextUtils.isEmpty(userInfo.ver)
                        || TextUtils.isEmpty(userInfo.grade);
            } else if (userInfo.userCid != null) {
                flag = TextUtils.isEmpty(userInfo.userCid.subject)
                        || TextUtils.isEmpty(userInfo.userCid.grade);
            }
        }
        return flag;
    }

    public static void forceSyncUserInfo(final boolean checkChanged) {
        Map<String, String> headerMap = LoginRequestHelper.commonRequestHeader();
        Map<String, String> bodyMap = LoginRequestHelper.commonRequestBody();
        // The signature is computed before api_sign is added, so it never covers itself; keys
        // added after this point would not be signed.
        String signature = SignatureHelper.eduaiSign(bodyMap);
        bodyMap.put("api_sign", signature);
        LoginInterface loginInterface = EduAiRetrofitHelper.newRetrofitService("https://learning-service.example", LoginInterface.class);
        Call<DataResponseInfo<UserInfo>> call = loginInterface.getUserInfo(headerMap, bodyMap);
        call.enqueue(new DataResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(final Call<DataResponseInfo<UserInfo>> call,
                                  final DataResponseInfo<UserInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                // A reply saying the user is not logged in clears the session and shows the login
                // page.
                if (!dataRsp.data.isLogin) {
                    UserContext.getUserContext().logOut();
                    UserContext.getUserContext().openLoginPage();
                } else {
                    // A logged-in user with the unknown phase is sent to the identity page and the
                    // cache is left as it is.
                    if (UserPhaseType.UNKOWN.phaseId.equals(dataRsp.data.phase)) {
                        UserContext.getUserContext().openIdentityPage();
                    } else {
                        final UserInfo oldUserInfo = UserContext.getUserContext().getUserInfo();
                        // With checkChanged true, an unchanged profile is neither stored nor
                        // broadcast; with false, or with no cached user, the fetched data is
                        // stored and announced.
                        if (!(checkChanged && oldUserInfo != null && UserInfoCompareUtil.equals(oldUserInfo, dataRsp.data))) {
                            UserContext.getUserContext().setUserInfo(dataRsp.data);
                            sendInfoUpdateEvent();
                        }
                    }
                }
            }

            // Errors and failures only get the base callback's handling, and the cached user is
            // untouched.
            @Override
            public void onError(final Call<DataResponseInfo<UserInfo>> call,
                                final DataResponseInfo<UserInfo> errorRsp) {
                super.onError(call, errorRsp);
            }

            @Override
            public void onFailure(final Call<DataResponseInfo<UserInfo>> call,
                                  final ResponseException ex) {
                super.onFailure(call, ex);
            }
        });
    }

    public static void forceUpdateUserInfo(final String params) {
        Map<String, String> headerMap = LoginRequestHelper.commonRequestHeader();
        Map<String, String> bodyMap = LoginRequestHelper.commonRequestBody();
        // detail is added before signing so the signature covers it.
        bodyMap.put("detail", params);
        String signature = SignatureHelper.eduaiSign(bodyMap);
        bodyMap.put("api_sign", signature);
        LoginInterface loginInterface = EduAiRetrofitHelper.newRetrofitService("https://learning-service.example", LoginInterface.class);
        Call<DataResponseInfo<Boolean>> call = loginInterface.setUserInfo(headerMap, ParamsUtils.getJsonRequestBody(bodyMap));
        call.enqueue(new DataResponseCallback<Boolean>() {
            @Override
            public void onSuccess(final Call<DataResponseInfo<Boolean>> call,
                                  final DataResponseInfo<Boolean> dataRsp) {
                super.onSuccess(call, dataRsp);
                // Passing false skips the equality check, so the fetched profile is stored and
                // broadcast even if it matches the cache.
                forceSyncUserInfo(false);
            }

            @Override
            public void onError(final Call<DataResponseInfo<Boolean>> call,
                                final DataResponseInfo<Boolean> errorRsp) {
                super.onError(call, errorRsp);
            }

            @Override
            public void onFailure(final Call<DataResponseInfo<Boolean>> call,
                                  final ResponseException ex) {
                super.onFailure(call, ex);
            }
        });
    }

    /**
     * Overload without a listener; the results still land in UserContext.
     */
    public static void refreshToken(final String token, final String refreshToken) {
        refreshToken(token, refreshToken, null);
    }

    public static void refreshToken(final String token, final String refreshToken, final TokenRefreshListener tokenRefreshListener) {
        Map<String, String> headerMap = LoginRequestHelper.commonRequestHeader();
        Map<String, String> bodyMap = LoginRequestHelper.commonRequestBody();
        // Both tokens are added before signing so the signature covers them.
        bodyMap.put("token", token);
        bodyMap.put("refreshToken", refreshToken);
        String signature = SignatureHelper.eduaiSign(bodyMap);
        bodyMap.put("api_sign", signature);
        LoginInterface loginInterface = EduAiRetrofitHelper.newRetrofitService("https://learning-service.example", LoginInterface.class);
        Call<DataResponseInfo<LoginInfo>> call = loginInterface.refreshToken(headerMap, ParamsUtils.getJsonRequestBody(bodyMap));
        call.enqueue(new DataResponseCallback<LoginInfo>() {
            @Override
            public void onSuccess(final Call<DataResponseInfo<LoginInfo>> call,
                                  final DataResponseInfo<LoginInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                Logger.d(TAG, "token refresh success");
                // Stores the new token, refresh token and expiry in UserContext before telling the
                // listener, so the listener sees the new values.
                UserContext.getUserContext().setUserToken(dataRsp.data.token);
                UserContext.getUserContext().setRefreshToken(dataRsp.data.refreshToken);
                UserContext.getUserContext().setTokenExpireTime(dataRsp.data.expires);
                if (tokenRefreshListener != null) {
                    tokenRefreshListener.onTokenRefreshSuccess();
                }
            }

            @Override
            public void onError(final Call<DataResponseInfo<LoginInfo>> call,
                                final DataResponseInfo<LoginInfo> errorRsp) {
                super.onError(call, errorRsp);
                Logger.d(TAG, "token refresh error");
                // A refusal ends the session and returns to the welcome page; the listener is not
                // called.
                UserContext.getUserContext().logOut();
                UserContext.getUserContext().openWelcomePage();
            }

            @Override
            public void onFailure(final Call<DataResponseInfo<LoginInfo>> call,
                                  final ResponseException ex) {
                super.onFailure(call, ex);
                Logger.d(TAG, "token refresh failure");
                // A transport failure is handled the same way as onError.
                UserContext.getUserContext().logOut();
                UserContext.getUserContext().openWelcomePage();
            }
        });

    }

    /**
     * Broadcasts only inside this app through LocalBroadcastManager; the intent carries the update
     * action and no extras.
     */
    private static void sendInfoUpdateEvent() {
        Context context = UserContext.getUserContext().getContext();
        final Intent intent = new Intent("com.baidu.eduai.action.USER_INFO_UPDATE");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Optional callback for a successful refresh; failures are not reported through it.
     */
    public interface TokenRefreshListener {
        void onTokenRefreshSuccess();
    }
}
