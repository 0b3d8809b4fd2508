/*
 * Sends the phone-verification and captcha requests of the login flow to a fixed base URL and
 * turns each reply into calls on an ILoadDataCallback. Every request starts from
 * LoginRequestHelper's common body and adds its own parameters. It then appends an api_sign built
 * from that map and goes out asynchronously, with the common header, through the one Retrofit
 * service held by this lazily created singleton. Typed replies go through DataResponseCallback,
 * while raw string replies are parsed here by hand, where the error field picks success or a
 * VerifiedUserInfo describing the failure. A null passed to onLoadedFailed marks a request or
 * parse failure rather than a server-side error.
 */
package com.baidu.eduai.k12.login.data;

import com.baidu.eduai.k12.login.model.ImportVerifyInfo;
import com.baidu.eduai.k12.login.model.VerifiedUserInfo;
import com.baidu.eduai.k12.login.model.VerifyCodeBody;
import com.baidu.eduai.k12.login.net.LoginInterface;
import com.baidu.eduai.k12.login.presenter.ILoadDataCallback;
import com.baidu.eduai.k12.login.util.LoginRequestHelper;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.constant.ResponseCodeEnum;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyPhoneNumberDataNetSource {
    private static VerifyPhoneNumberDataNetSource sInstance = null;
    /**
     * Built once in the constructor and shared by every request this instance sends.
     */
    private LoginInterface mApiService;

    public static VerifyPhoneNumberDataNetSource getInstance() {
        if(sInstance == null){
            synchronized (VerifyPhoneNumberDataNetSource.class){
                // Checked again under the class lock because another thread may have created the
                // instance between the first check and taking the lock.
                if(sInstance == null){
                    sInstance = new VerifyPhoneNumberDataNetSource();
                }
            }
        }
        return sInstance;
    }

    private VerifyPhoneNumberDataNetSource() {
        // The service stays bound to this one base URL for the whole life of the singleton.
        mApiService = EduAiRetrofitHelper.newRetrofitService(
                "https://api.example",
                LoginInterface.class);
    }

    /**
     * 获取用户状态
     * @param callback
     */
    public void getUserVerifyState(final ILoadDataCallback<DataResponseInfo<ImportVerifyInfo>> callback) {
        Map<String, String> paramsMap = LoginRequestHelper.commonRequestBody();
        // api_sign is computed from the map as filled so far, so it is put after every other
        // parameter; anything added later would be left out of the signed input.
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        Call<DataResponseInfo<ImportVerifyInfo>> call = mApiService.getUserVerifyState(LoginRequestHelper.commonRequestHeader(), paramsMap);
        // DataResponseCallback sorts the reply into onSuccess, onError or onFailure; each override
        // lets the base class run first, then forwards the result.
        call.enqueue(new DataResponseCallback<ImportVerifyInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<ImportVerifyInfo>> call, DataResponseInfo<ImportVerifyInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                callback.onLoadedSuccess(dataRsp);
            }

            @Override
            public void onError(Call<DataResponseInfo<ImportVerifyInfo>> call, DataResponseInfo<ImportVerifyInfo> errorRsp) {
                super.onError(call, errorRsp);
                callback.onLoadedFailed(errorRsp);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<ImportVerifyInfo>> call, ResponseException ex) {
                super.onFailure(call, ex);
                // Forwards null instead of a response so callers can tell a failed request from a
                // server error, which arrives through onError with its body.
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * 获取后台验证手机号结果
     * @param phoneNumber
     * @param verifyCode
     * @param callback
     */
    public void verifyPhoneNumber(String phoneNumber, final String verifyCode, final ILoadDataCallback<VerifiedUserInfo> callback) {
        Map<String, String> paramsMap = LoginRequestHelper.commonRequestBody();
        paramsMap.put("phone", phoneNumber);
        paramsMap.put("dynamic_psw", verifyCode);
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        // This reply is read as a raw string and parsed below rather than through
        // DataResponseCallback, so the fields tied to particular error codes can be pulled out of
        // data.
        Call<String> call = mApiService.verifyPhoneNumber(LoginRequestHelper.commonRequestHeader(), paramsMap);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null response, an HTTP error status and an empty body all take the same path
                // as a network failure and end in onLoadedFailed(null).
                if (response == null) {
                    onFailure(call, null);
                    return;
                }
                if (!response.isSuccessful()) {
                    onFailure(call, null);
                    return;
                }
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }

                // Any exception while parsing, including a body that is not valid JSON, is caught
                // below and also reported as onLoadedFailed(null).
                try {
                    JSONObject rspJson = new JSONObject(response.body());
                    // A missing or non-numeric error field reads as -1.
                    int error = rspJson.optInt("error", -1);
                    if (error == ResponseCodeEnum.SUCCESS.code()) {
                        // Success carries no payload; the caller receives null.
                        callback.onLoadedSuccess(null);
                    } else {
                        // For any other code the caller gets a VerifiedUserInfo whose error field
                        // holds the code, plus extra fields for the two codes handled below.
                        VerifiedUserInfo verifyInfo=new VerifiedUserInfo();
                        JSONObject dataJson= rspJson.optJSONObject("data");
                        verifyInfo.error=error;
                        if (1708==error){//该机构已过期，请重新处理
                            verifyInfo.expireOrgInfo=new VerifiedUserInfo.ExpireOrgInfo();
                            verifyInfo.expireOrgInfo.orgName=dataJson.optString("org_name");
                            callback.onLoadedFailed(verifyInfo);
                        }else if(2403==error){//用户数据已存在，如需使用请联系校园管理员
                            // The existing user's name, avatar and phone are read straight from
                            // data here, unlike verifyUserPhoneNumber and getDynamicCodeByPhone,
                            // which read them from data.verify_user.
                            verifyInfo.name=dataJson.optString("name");
                            verifyInfo.avatar=dataJson.optString("avatar");
                            verifyInfo.phone=dataJson.optString("phone");
                            callback.onLoadedFailed(verifyInfo);
                        }else{
                            // Other codes pass on only the error number.
                            callback.onLoadedFailed(verifyInfo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * Sends only the common parameters, with no phone or code, and parses the string reply like
     * verifyPhoneNumber except for the extra 2406 branch and the nested user object under 2403.
     */
    public void verifyUserPhoneNumber(final ILoadDataCallback<VerifiedUserInfo> callback) {
        Map<String, String> paramsMap = LoginRequestHelper.commonRequestBody();
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        Call<String> call = mApiService.verifyUserPhoneNumber(LoginRequestHelper.commonRequestHeader(), paramsMap);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response == null) {
                    onFailure(call, null);
                    return;
                }
                if (!response.isSuccessful()) {
                    onFailure(call, null);
                    return;
                }
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                try {
                    JSONObject rspJson = new JSONObject(response.body());
                    int error = rspJson.optInt("error", -1);
                    if (error == ResponseCodeEnum.SUCCESS.code()) {
                        callback.onLoadedSuccess(null);
                    } else {
                        VerifiedUserInfo verifyInfo=new VerifiedUserInfo();
                        JSONObject dataJson= rspJson.optJSONObject("data");
                        // Starts as an empty object, so when data is absent the 2403 branch still
                        // reads it and optString gives "" for name, avatar and phone; if data
                        // exists but has no verify_user, this becomes null and those fields stay
                        // unset.
                        JSONObject verifyUser=new JSONObject();
                        verifyInfo.error=error;
                        //需要验证码验证
                        if (2406==error){
                            // Reports the code alone and returns before any data field is read.
                            callback.onLoadedFailed(verifyInfo);
                            return;
                        }
                        if (1708==error){//该机构已过期，请重新处理
                            verifyInfo.expireOrgInfo=new VerifiedUserInfo.ExpireOrgInfo();
                            verifyInfo.expireOrgInfo.orgName=dataJson.optString("org_name");
                            callback.onLoadedFailed(verifyInfo);
                        }else if(2403==error){//用户数据已存在，如需使用请联系校园管理员
                            // Both null checks guard the nested lookup, since data and
                            // data.verify_user may each be absent.
                            if (dataJson!=null){
                              verifyUser= dataJson.optJSONObject("verify_user");
                            }
                            if (verifyUser!=null){
                                verifyInfo.name=verifyUser.optString("name");
                                verifyInfo.avatar=verifyUser.optString("avatar");
                                verifyInfo.phone=verifyUser.optString("phone");
                            }
                            callback.onLoadedFailed(verifyInfo);
                        }else{
                            callback.onLoadedFailed(verifyInfo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(call, null);
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * Sends the phone number for a dynamic code; success gives onLoadedSuccess(null), and failures
     * are decoded as in verifyUserPhoneNumber, including the early 2406 return and the nested
     * verify_user fields for 2403.
     */
    public void getDynamicCodeByPhone(String phoneNumber, final ILoadDataCallback<VerifiedUserInfo> callback) {
        Map<String, String> paramsMap = LoginRequestHelper.commonRequestBody();
        paramsMap.put("phone", phoneNumber);
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        Call<String> call = mApiService.getDynamicCodeByPhone(LoginRequestHelper.commonRequestHeader(), paramsMap);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response == null) {
                    onFailure(call, null);
                    return;
                }
                if (!response.isSuccessful()) {
                    onFailure(call, null);
                    return;
                }
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }

                try {
                    JSONObject rspJson = new JSONObject(response.body());
                    int error = rspJson.optInt("error", -1);
                    if (error == ResponseCodeEnum.SUCCESS.code()) {
                        callback.onLoadedSuccess(null);
                    } else {
                        VerifiedUserInfo verifyInfo=new VerifiedUserInfo();
                        JSONObject dataJson= rspJson.optJSONObject("data");
                        JSONObject verifyUser=new JSONObject();
                        verifyInfo.error=error;
                        //需要验证码验证
                        if (2406==error){
                            callback.onLoadedFailed(verifyInfo);
                            return;
                        }
                        if (1708==error){//该机构已过期，请重新处理
                            verifyInfo.expireOrgInfo=new VerifiedUserInfo.ExpireOrgInfo();
                            verifyInfo.expireOrgInfo.orgName=dataJson.optString("org_name");
                            callback.onLoadedFailed(verifyInfo);
                        }else if(2403==error){//用户数据已存在，如需使用请联系校园管理员
                            if (dataJson!=null){
                              verifyUser= dataJson.optJSONObject("verify_user");
                            }
                            if (verifyUser!=null){
                                verifyInfo.name=verifyUser.optString("name");
                                verifyInfo.avatar=verifyUser.optString("avatar");
                                verifyInfo.phone=verifyUser.optString("phone");
                            }
                            callback.onLoadedFailed(verifyInfo);
                        }else{
                            callback.onLoadedFailed(verifyInfo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param callback
     */
    public void getVerifyCode(final ILoadDataCallback<DataResponseInfo<VerifyCodeBody>> callback) {
        Map<String, String> paramsMap = LoginRequestHelper.commonRequestBody();
        // The fixed width and height are included in the signed parameters because api_sign is
        // added after them.
        paramsMap.put("width", "125");
        paramsMap.put("height", "40");
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        // Unlike the string-based calls, the typed reply hands the caller the whole
        // DataResponseInfo, on success and on server error alike.
        Call<DataResponseInfo<VerifyCodeBody>> call = mApiService.getVerifyCode(LoginRequestHelper.commonRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<VerifyCodeBody>(){
            @Override
            public void onSuccess(Call<DataResponseInfo<VerifyCodeBody>> call, DataResponseInfo<VerifyCodeBody> dataRsp) {
                super.onSuccess(call, dataRsp);
                callback.onLoadedSuccess(dataRsp);
            }

            @Override
            public void onError(Call<DataResponseInfo<VerifyCodeBody>> call, DataResponseInfo<VerifyCodeBody> errorRsp) {
                super.onError(call, errorRsp);
                callback.onLoadedFailed(errorRsp);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<VerifyCodeBody>> call, ResponseException ex) {
                super.onFailure(call, ex);
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * 校验验证码
     *
     * @param code
     * @param callback
     */
    public void verifyVCode(String code, final ILoadDataCallback<DataResponseInfo<String>> callback) {
        Map<String, String> paramsMap = LoginRequestHelper.commonRequestBody();
        paramsMap.put("code", code);
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        // Only this request sends the signed parameters as a JSON request body built by
        // ParamsUtils; the other methods here pass the map itself to the service.
        Call<DataResponseInfo<String>> call = mApiService.verifyVCode(LoginRequestHelper.commonRequestHeader(), ParamsUtils.getJsonRequestBody(paramsMap));
        call.enqueue(new DataResponseCallback<String>(){
            @Override
            public void onSuccess(Call<DataResponseInfo<String>> call, DataResponseInfo<String> dataRsp) {
                super.onSuccess(call, dataRsp);
                callback.onLoadedSuccess(dataRsp);
            }

            @Override
            public void onError(Call<DataResponseInfo<String>> call, DataResponseInfo<String> errorRsp) {
                super.onError(call, errorRsp);
                callback.onLoadedFailed(errorRsp);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<String>> call, ResponseException ex) {
                super.onFailure(call, ex);
                // Null again marks a request that did not complete, as in the other typed calls.
                callback.onLoadedFailed(null);
            }
        });
    }
}
