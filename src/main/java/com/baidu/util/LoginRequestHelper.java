/*
 * Builds the shared parts of every login request: headers carrying the user token and BDUSS from
 * UserContext, a body of common parameters tied to the device CUID, and a signature over a
 * parameter map.
 */
package com.baidu.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.util.CommonParam;
import com.baidu.eduai.login.UserContext;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录请求助手
 */

public class LoginRequestHelper {
    /**
     * 获取登陆请求公共header参数
     *
     */
    public static HashMap<String, String> commonRequestHeader() {
        HashMap<String, String> headerParams = new HashMap<>(2);
        UserContext.getUserContext();
        headerParams.put("User-Token",UserContext.userToken);
        UserContext.getUserContext();
        headerParams.put("User-Baidu",UserContext.bduss);
        return headerParams;
    }

    /**
     * 获取登陆请求公共body中加密参数
     *
     */
    public static HashMap<String, String> commonRequestBody() {
        Context context = UserContext.getUserContext().getContext();
        HashMap<String, String> bodyParams = new HashMap<>(2);
        String cuid = CommonParam.getCUID(context);
        // A null or empty CUID becomes an empty string before the common parameters are built.
        if (TextUtils.isEmpty(cuid)){
            cuid = "";
        }
        Map<String, String> params = ParamsUtils.getEduAiV2CommonParams(UserContext.getUserContext().getContext(),cuid);
        bodyParams.putAll(params);
        // Returned as a mutable HashMap so callers can add their own keys and then the signature.
        return bodyParams;
    }

    public static String getMapSignature(Map<String, String> paramsMap){
        return SignatureHelper.eduaiSign(paramsMap);
    }
}
