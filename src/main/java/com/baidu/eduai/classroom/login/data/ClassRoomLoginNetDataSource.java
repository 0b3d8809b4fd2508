/*
 * Sends the classroom login, token-refresh, user-info and user-update requests through a Retrofit
 * service built once when the singleton is created. Each request starts from
 * RequestHelper.commonRequestBody, adds its own fields, signs the map with
 * SignatureHelper.eduaiSign, only then adds the signature as api_sign, and enqueues the call
 * asynchronously. onSuccess becomes onLoadedSuccess, while both onError and onFailure become
 * onLoadedFailed, the latter with a response built from the exception. The refresh and update
 * requests read stored session and user data from ClassRoomLoginDataRepository at call time.
 */
package com.baidu.eduai.classroom.login.data;

import com.baidu.eduai.classroom.home.common.ILoadDataCallback;
import com.baidu.eduai.classroom.login.model.ClassRoomSessionInfo;
import com.baidu.eduai.classroom.login.model.ClassRoomUserInfo;
import com.baidu.eduai.classroom.login.net.ClassRoomLoginApiService;
import com.baidu.eduai.classroom.util.RequestHelper;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.Crytor;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * @Description
 *
 * retrofit get data from net
 */
public class ClassRoomLoginNetDataSource {
    /**
     * Created in the constructor and shared by every request method.
     */
    private ClassRoomLoginApiService mApiService;
    private static ClassRoomLoginNetDataSource sInstance;


    public static ClassRoomLoginNetDataSource getInstance()
    {
        if (sInstance == null) {
            synchronized (ClassRoomLoginNetDataSource.class) {
                if (sInstance == null) {
                    sInstance = new ClassRoomLoginNetDataSource();
                }
            }
        }
        return sInstance;
    }

    private ClassRoomLoginNetDataSource() {
        // The service is bound to a fixed base address at construction, so every request goes to
        // the same host.
        mApiService = EduAiRetrofitHelper.newRetrofitService("https://eduai.example", ClassRoomLoginApiService
                .class);
    }

    public void educloudLogin(String accoutId, String pwd, final ILoadDataCallback<DataResponseInfo<ClassRoomSessionInfo>> callback)
    {
        //进行登录请求
        HashMap<String, String> headerMap = new HashMap<>(6);
        // Login builds its own fixed header map rather than using
        // RequestHelper.commonRequestHeader, which the other three requests use.
        headerMap.put("User-Token", "");
        headerMap.put("User-Baidu", "");
        headerMap.put("product", "1");

        headerMap.put("business", "1");

        // The raw password goes through Crytor.encryptEduAiByAes before it enters the parameters,
        // so the plain value is neither signed nor sent.
        String password = Crytor.encryptEduAiByAes(pwd);
        HashMap<String, String> paramMap = RequestHelper.commonRequestBody();
        paramMap.put("orgTag",  "Common");
        paramMap.put("orgId",   "Common");
        paramMap.put("userName",  accoutId);
        paramMap.put("password",  password);
        paramMap.put("loginRole",  "2");
        // The signature covers every parameter put so far. api_sign is added afterwards, so it is
        // not part of its own input, and any field put after this line would be sent unsigned.
        String sign = SignatureHelper.eduaiSign(paramMap);
        paramMap.put("api_sign", sign);

        // Login and refresh send the parameters as a JSON body via ParamsUtils.getJsonRequestBody,
        // whereas getUserInfo and updateUserInfo pass the map itself to the service.
        Call<DataResponseInfo<ClassRoomSessionInfo>> call = mApiService.educloudLogin(headerMap, ParamsUtils
                .getJsonRequestBody(paramMap));

        // enqueue returns at once and the callback runs later, so no session is available yet when
        // educloudLogin returns.
        call.enqueue(new DataResponseCallback<ClassRoomSessionInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<ClassRoomSessionInfo>> call,
                                  DataResponseInfo<ClassRoomSessionInfo> dataRsp) {
                if (callback != null) {
                    callback.onLoadedSuccess(dataRsp);
                }
            }

            @Override
            public void onError(Call<DataResponseInfo<ClassRoomSessionInfo>> call,
                                DataResponseInfo<ClassRoomSessionInfo> errorRsp) {
                // onError carries the server's own response, which is passed through unchanged.
                if (callback != null) {
                    callback.onLoadedFailed(errorRsp);
                }
            }

            @Override
            public void onFailure(Call<DataResponseInfo<ClassRoomSessionInfo>> call,
                                  ResponseException ex) {
                if (callback != null) {
                    // A failure without a usable response becomes a DataResponseInfo holding the
                    // exception's code and message, so callers handle every failure through the
                    // same type.
                    DataResponseInfo<ClassRoomSessionInfo> netErr = new DataResponseInfo<>();
                    netErr.error = ex.getCode();
                    netErr.errmsg = ex.getMessage();
                    callback.onLoadedFailed(netErr);
                }
            }
        });

    }

    public void refreshSessionInfo(final ILoadDataCallback<DataResponseInfo<ClassRoomSessionInfo>> callback)
    {
        Map<String, String> headerMap = RequestHelper.commonRequestHeader();

        Map<String, String> paramMap = RequestHelper.commonRequestBody();

        // Reads the current session through the repository, which may load it from preferences;
        // with no stored session, both token fields fall back to empty strings.
        ClassRoomSessionInfo sessionInfo = ClassRoomLoginDataRepository.getInstance().getStoreSessionInfo();

        paramMap.put("token", sessionInfo == null ? "" : sessionInfo.token);
        paramMap.put("refreshToken",  sessionInfo == null ? "" : sessionInfo.refreshToken);

        // Signed after both tokens are added, so the signature covers them.
        String sign = SignatureHelper.eduaiSign(paramMap);

        paramMap.put("api_sign", sign);

        Call<DataResponseInfo<ClassRoomSessionInfo>> call = mApiService.refreshToken(headerMap, ParamsUtils
                .getJsonRequestBody(paramMap));

        call.enqueue(new DataResponseCallback<ClassRoomSessionInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<ClassRoomSessionInfo>> call,
                                  DataResponseInfo<ClassRoomSessionInfo> dataRsp) {
                if (callback != null) {
                    callback.onLoadedSuccess(dataRsp);
                }
            }

            @Override
            public void onError(Call<DataResponseInfo<ClassRoomSessionInfo>> call,
                                DataResponseInfo<ClassRoomSessionInfo> errorRsp) {
                if (callback != null) {
                    callback.onLoadedFailed(errorRsp);
                }
            }

            @Override
            public void onFailure(Call<DataResponseInfo<ClassRoomSessionInfo>> call,
                                  ResponseException ex) {
                if (callback != null) {
                    DataResponseInfo<ClassRoomSessionInfo> netErr = new DataResponseInfo<>();
                    netErr.error = ex.getCode();
                    netErr.errmsg = ex.getMessage();
                    callback.onLoadedFailed(netErr);
                }
            }
        });
    }

    public void getUserInfo(final ILoadDataCallback<DataResponseInfo<ClassRoomUserInfo>> callback) {
        HashMap<String, String> paramsMap = RequestHelper.commonRequestBody();

        // The user-info request signs and sends only the common parameters plus api_sign.
        String sign = SignatureHelper.eduaiSign(paramsMap);
        paramsMap.put("api_sign", sign);

        Call<DataResponseInfo<ClassRoomUserInfo>> call = mApiService.getUserInfo(RequestHelper.commonRequestHeader(),
                paramsMap);

        call.enqueue(new DataResponseCallback<ClassRoomUserInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<ClassRoomUserInfo>> call,
                                  DataResponseInfo<ClassRoomUserInfo> dataRsp) {
                if (callback != null) {
                    callback.onLoadedSuccess(dataRsp);
                }
            }

            @Override
            public void onError(Call<DataResponseInfo<ClassRoomUserInfo>> call,
                                DataResponseInfo<ClassRoomUserInfo> errorRsp) {
                if (callback != null) {
                    callback.onLoadedFailed(errorRsp);
                }
            }

            @Override
            public void onFailure(Call<DataResponseInfo<ClassRoomUserInfo>> call,
                                  ResponseException ex) {
                if (callback != null) {
                    DataResponseInfo<ClassRoomUserInfo> netErr = new DataResponseInfo<>();
                    netErr.error = ex.getCode();
                    netErr.errmsg = ex.getMessage();
                    callback.onLoadedFailed(netErr);
                }
            }
        });
    }

    public void updateUserInfo(String realName, String sex, String qq, final ILoadDataCallback<DataResponseInfo<ClassRoomUserInfo>> callback) {
        HashMap<String, String> paramsMap = RequestHelper.commonRequestBody();

        ClassRoomUserInfo storedUser = ClassRoomLoginDataRepository.getInstance().getStoreUserInfo();

        // Class and grade come from the stored user's nested userInfo, with each null level
        // falling back to an empty string, so the update resends the stored values alongside the
        // edited name, sex and qq.
        paramsMap.put("class_id", storedUser == null ? "" : storedUser.userInfo == null ? "" : storedUser.userInfo.classId);
        paramsMap.put("grade_id", storedUser == null ? "" : storedUser.userInfo == null ? "" : storedUser.userInfo.gradeId);
        paramsMap.put("real_name", realName);
        paramsMap.put("sex", sex);
        paramsMap.put("qq", qq);

        String sign = SignatureHelper.eduaiSign(paramsMap);
        paramsMap.put("api_sign", sign);

        Call<DataResponseInfo<ClassRoomUserInfo>> call = mApiService.updateUserInfo(RequestHelper.commonRequestHeader(),
                paramsMap);

        call.enqueue(new DataResponseCallback<ClassRoomUserInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<ClassRoomUserInfo>> call,
                                  DataResponseInfo<ClassRoomUserInfo> dataRsp) {
                if (callback != null) {
                    callback.onLoadedSuccess(dataRsp);
                }
            }

            @Override
            public void onError(Call<DataResponseInfo<ClassRoomUserInfo>> call,
                                DataResponseInfo<ClassRoomUserInfo> errorRsp) {
                if (callback != null) {
                    callback.onLoadedFailed(errorRsp);
                }
            }

            @Override
            public void onFailure(Call<DataResponseInfo<ClassRoomUserInfo>> call,
                                  ResponseException ex) {
                if (callback != null) {
                    DataResponseInfo<ClassRoomUserInfo> netErr = new DataResponseInfo<>();
                    netErr.error = ex.getCode();
                    netErr.errmsg = ex.getMessage();
                    callback.onLoadedFailed(netErr);
                }
            }
        });
    }
}
