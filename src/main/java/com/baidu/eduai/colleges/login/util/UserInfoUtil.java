/*
 * Null-tolerant predicates and getters derive a user's login kind, binding, role and
 * educational-service state from a UserInfo. The three network calls share one pattern: build the
 * headers and common body, sign the body, add the signature as api_sign, then enqueue.
 * forceUpdateUserInfo chains into forceSyncUserInfo on success. forceSyncUserInfo writes the
 * fetched user into UserContext and announces the change with a local broadcast. refreshToken
 * either stores new tokens in UserContext or logs the user out.
 */
package com.baidu.eduai.colleges.login.util;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.baidu.eduai.colleges.login.model.LoginInfo;
import com.baidu.eduai.colleges.login.model.SetUserInfoRsp;
import com.baidu.eduai.colleges.login.model.UserInfo;
import com.baidu.eduai.colleges.login.model.UserPhaseType;
import com.baidu.eduai.colleges.login.net.LoginInterface;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.logger.Logger;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;

import java.util.Map;

import retrofit2.Call;

public class UserInfoUtil {

    public static final String TAG = "UserInfoUtil";

    /**
     * Callback for refreshToken, invoked only after the new token, refresh token and expiry have
     * been stored in UserContext.
     */
    public interface TokenRefreshListener {
        public void onTokenRefreshSuccess();
    }

    /**
     * Entry type 2 counts as verified outright; entry type 1 counts only once an org is bound.
     * Example: entryType 1 with orgID 0 gives false, and with orgID 7 gives true; any other entry
     * type, or a null user, gives false.
     */
    public static boolean isVerify(UserInfo userInfo) {
        return (userInfo != null
                && (2 == userInfo.entryType || 1 == userInfo.entryType && !isAccountNeedBind(userInfo)));
    }

    public static boolean isBaiduLogin(UserInfo userInfo) {
        return (userInfo != null && 1 == userInfo.entryType);
    }

    public static boolean isSchoolLogin(UserInfo userInfo) {
        return (userInfo != null && 2 == userInfo.entryType);
    }

    /**
     * A phase is usable only when it is non-empty and not the string "0".
     */
    public static boolean isPhaseIDValid(UserInfo userInfo) {
        return (userInfo != null && !TextUtils.isEmpty(userInfo.phase) && !"0".equals(userInfo.phase));
    }

    /**
     * Reset is allowed for null or unverified users, and for verified users whose
     * orgClassification is 3 or 5; any other classification of a verified user blocks it.
     */
    public static boolean canResetSchoolInfo(UserInfo userInfo) {
        return (userInfo == null || !isVerify(userInfo) || 3 == userInfo.orgClassification
                || 5 == userInfo.orgClassification);
    }

    /**
     * A null user or a non-positive orgID means no org is bound, so a null user is treated as
     * needing a bind.
     */
    public static boolean isAccountNeedBind(UserInfo userInfo) {
        return (userInfo == null || userInfo.orgID <= 0);
    }

    /**
     * Returns 0 when there is no user or no edusInfo, reading the same id as getEdusUserId.
     */
    public static long getTeacherId(UserInfo userInfo) {
        return (userInfo != null && userInfo.edusInfo != null) ? userInfo.edusInfo.id : 0;
    }

    public static int getTermId(UserInfo userInfo) {
        return (userInfo != null && userInfo.edusInfo != null) ? userInfo.edusInfo.nowTerm : 0;
    }

    public static String getTermName(UserInfo userInfo) {
        return (userInfo != null && userInfo.edusInfo != null) ? userInfo.edusInfo.termName : "";
    }

    /**
     * Supplement is needed when the user or its userCid is absent, or when either subject or grade
     * is empty.
     */
    public static boolean isUserInfoNeedSupplement(UserInfo userInfo) {
        return (userInfo == null || userInfo.userCid == null || TextUtils.isEmpty(userInfo.userCid.subject) || 
            TextUtils.isEmpty(userInfo.userCid.grade));
    }
    
    public static boolean isUserSchoolValid(UserInfo userInfo) {
        return (userInfo != null && !TextUtils.isEmpty(userInfo.school));
    }

    /**
     * Here edusInfo.type 1 means teacher and 0 means student; other values or a missing edusInfo
     * make both checks false.
     */
    public static boolean isTeacherAccount(UserInfo userInfo) {
        return userInfo != null && userInfo.edusInfo != null && userInfo.edusInfo.type == 1;
    }

    public static boolean isStudentAccount(UserInfo userInfo) {
        return userInfo != null && userInfo.edusInfo != null && userInfo.edusInfo.type == 0;
    }

    public static boolean isEducationalServiceOpen(UserInfo userInfo) {
        return (userInfo != null && userInfo.edusInfo != null && userInfo.edusInfo.orgAuth);
    }

    /**
     * An educational account counts as verified once it has a positive id.
     */
    public static boolean isEduicationalAccountVerified(UserInfo userInfo) {
        return (userInfo != null && userInfo.edusInfo != null && userInfo.edusInfo.id > 0);
    }

    public static String getEdusUserName(UserInfo userInfo) {
        return (userInfo != null && userInfo.edusInfo != null) ? userInfo.edusInfo.name : null;
    }
    
    public static long getEdusUserId(UserInfo userInfo) {
        return (userInfo != null && userInfo.edusInfo != null) ? userInfo.edusInfo.id : 0;
    }

    public static long getEdusUserOrgId(UserInfo userInfo) {
        return (userInfo != null && userInfo.edusInfo != null) ? userInfo.edusInfo.orgID : 0;
    }

    /**
     * expire is read as seconds and compared with the current time in seconds, so a value equal to
     * now is not yet expired. A null user, or any exception while converting expire, counts as
     * expired. Example: expire 1000 checked at second 1001 gives true, and at second 1000 gives
     * false.
     */
    public static boolean isEducationalServiceExpired(UserInfo userInfo) {
        if (userInfo == null) {
            return true;
        }
        long expireTime;
        try {
            expireTime = Long.valueOf(userInfo.expire);
            if (expireTime < System.currentTimeMillis() / 1000) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            return true;
        }
    }

    /**
     * True for a verified account whose service has not expired, or for an unverified account
     * whose org has the service open; a verified but expired account gives false.
     */
    public static boolean needOpenEducaitonalService(UserInfo userInfo) {
        if (isEduicationalAccountVerified(userInfo) && !isEducationalServiceExpired(userInfo)) {
            return true;
        }
        if (!isEduicationalAccountVerified(userInfo) && isEducationalServiceOpen(userInfo)) {
            return true;
        }
        return false;
    }

    /**
     * Fetches user info and replaces the stored copy. When checkChanged is true, a response equal
     * to the stored copy is dropped and no broadcast is sent.
     */
    public static void forceSyncUserInfo(final boolean checkChanged) {
        // Uses the educational header set, while the other two requests use the common header.
        Map<String, String> headerMap = LoginRequestHelper.commonEducationalRequestHeader();
        Map<String, String> paramMap = LoginRequestHelper.commonRequestBody();
        // The signature is computed before api_sign is added, so it covers only the other body
        // fields; a parameter must be put before this line to be signed.
        final String sign = SignatureHelper.eduaiSign(paramMap);
        paramMap.put("api_sign", sign);

        LoginInterface loginInterface = EduAiRetrofitHelper.newRetrofitService("https://service.example", LoginInterface.class);
        Call<DataResponseInfo<UserInfo>> call = loginInterface.getUserInfo(headerMap, paramMap);
        call.enqueue(new DataResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                // A logged-out response clears the session and reopens login instead of storing
                // the data.
                if (!dataRsp.data.isLogin) {
                    UserContext.getUserContext().logOut();
                    UserContext.getUserContext().openLoginPage();
                } else if (!UserPhaseType.UNKOWN.phaseId.equals(dataRsp.data.phase)) {
                    // Only reached when the phase differs from the unknown phase id; an
                    // unknown-phase response stores nothing and sends no broadcast.
                    UserInfo oldUserInfo = UserContext.getUserContext().getUserInfo();
                    // With checkChanged true, an identical user is skipped, so listeners hear only
                    // of real changes.
                    if (checkChanged && UserInfoCompareUtil.equals(oldUserInfo, dataRsp.data)) {
                        return;
                    }
                    // The user is stored before broadcasting, so any receiver that reads
                    // UserContext sees the new copy.
                    UserContext.getUserContext().setUserInfo(dataRsp.data);
                    UserInfoUtil.sendInfoUpdateEvent();
                }
            }
            // Errors and failures only reach the base callback, and the stored user is left
            // unchanged.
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
    
    /**
     * Sends userInfoJson as the detail field of a signed JSON body. On success it refetches with
     * checkChanged false, so the stored copy is replaced and broadcast even when equal, as long as
     * the response is logged in with a known phase.
     */
    public static void forceUpdateUserInfo(String userInfoJson) {
        Map<String, String> headerMap = LoginRequestHelper.commonRequestHeader();
        Map<String, String> paramMap = LoginRequestHelper.commonRequestBody();
        
        // detail is added before signing so that api_sign covers it.
        paramMap.put("detail", userInfoJson);
        
        final String sign = SignatureHelper.eduaiSign(paramMap);
        paramMap.put("api_sign", sign);

        LoginInterface loginInterface = EduAiRetrofitHelper.newRetrofitService("https://service.example", LoginInterface.class);
        Call<DataResponseInfo<SetUserInfoRsp>> call = loginInterface.setUserInfo(headerMap, ParamsUtils.getJsonRequestBody(paramMap));
        call.enqueue(new DataResponseCallback<SetUserInfoRsp>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<SetUserInfoRsp>> call, DataResponseInfo<SetUserInfoRsp> dataRsp) {
                super.onSuccess(call, dataRsp);
                UserInfoUtil.forceSyncUserInfo(false);
            }
            // On error or failure no resync happens, so UserContext keeps the previous user.
            @Override
            public void onError(Call<DataResponseInfo<SetUserInfoRsp>> call, DataResponseInfo<SetUserInfoRsp> errorRsp) {
                super.onError(call, errorRsp);
            }
            @Override
            public void onFailure(Call<DataResponseInfo<SetUserInfoRsp>> call, ResponseException ex) {
                super.onFailure(call, ex);
            }
        });
    }

    /**
     * Refreshes without a callback.
     */
    public static void refreshToken(String token, String refreshToken) {
        refreshToken(token, refreshToken, null);
    }

    /**
     * Sends the current token pair in exchange for a new one. On success all three values are
     * stored and then the listener, if any, is called. On a server error or a transport failure
     * the user is logged out and sent to the identity guide, and the listener is not called.
     */
    public static void refreshToken(String token, String refreshToken, final TokenRefreshListener tokenRefreshListener) {
        Map<String, String> headerMap = LoginRequestHelper.commonRequestHeader();
        Map<String, String> paramMap = LoginRequestHelper.commonRequestBody();

        paramMap.put("token", token);
        paramMap.put("refreshToken", refreshToken);

        final String sign = SignatureHelper.eduaiSign(paramMap);
        paramMap.put("api_sign", sign);

        LoginInterface loginInterface = EduAiRetrofitHelper.newRetrofitService("https://service.example", LoginInterface.class);
        Call<DataResponseInfo<LoginInfo>> call = loginInterface.refreshToken(headerMap, ParamsUtils.getJsonRequestBody(paramMap));
        call.enqueue(new DataResponseCallback<LoginInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<LoginInfo>> call, DataResponseInfo<LoginInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                Logger.d(TAG, "token refresh success");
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
                UserContext.getUserContext().logOut();
                UserContext.getUserContext().openIdentityGuideActivity();
            }
            @Override
            public void onFailure(Call<DataResponseInfo<LoginInfo>> call, ResponseException ex) {
                super.onFailure(call, ex);
                Logger.d(TAG, "token refresh failure");
                UserContext.getUserContext().logOut();
                UserContext.getUserContext().openIdentityGuideActivity();
            }
        });
    }

    /**
     * Goes through LocalBroadcastManager, so only receivers registered in this process for this
     * exact action string get it; the intent carries no extras.
     */
    private static void sendInfoUpdateEvent() {
        Intent intent = new Intent("com.baidu.eduai.action.USER_INFO_UPDATE");
        LocalBroadcastManager.getInstance(UserContext.getUserContext().getContext()).sendBroadcast(intent);
    }

}
