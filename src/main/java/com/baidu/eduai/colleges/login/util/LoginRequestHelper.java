/*
 * Builds the shared pieces of the login module's requests: header maps, the common body params and
 * the request signature. Both header sets carry product "2", the user token and the Baidu session
 * from UserContext, and differ only in business: "1" for login and registration, "2" for other
 * educational calls. Callers take a fresh body map, add their own fields, sign it and then add the
 * signature as api_sign.
 */
package com.baidu.eduai.colleges.login.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.util.CommonParam;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 构造登录页面相关请求
 */
public class LoginRequestHelper {

    /***
     * 登录、注册相关公共请求头
     */
    public static HashMap<String, String> commonRequestHeader() {
        // The capacity is only a sizing hint; the map grows to hold its four entries.
        HashMap<String, String> headerMap = new HashMap<>(2);
        headerMap.put("product", "2");
        headerMap.put("business", "1");
        // userToken and bduss are static fields of UserContext, so reading them through
        // getUserContext() below gives the same values.
        headerMap.put("User-Token", UserContext.userToken);
        headerMap.put("User-Baidu", UserContext.bduss);
        return headerMap;
    }

    /***
     * 非登录注册，获取Educational信息相关公共请求头
     */
    public static HashMap<String, String> commonEducationalRequestHeader() {
        HashMap<String, String> headerMap = new HashMap<>(4);
        headerMap.put("product", "2");
        headerMap.put("business", "2");
        headerMap.put("User-Token", UserContext.getUserContext().userToken);
        headerMap.put("User-Baidu", UserContext.getUserContext().bduss);
        return headerMap;
    }

    public static HashMap<String, String> commonRequestBody() {
        Context context = UserContext.getUserContext().getContext();
        // 公共参数构造
        HashMap<String, String> paramsMap = new HashMap<>(2);
        String cuid = CommonParam.getCUID(context);
        // A null or empty CUID becomes "", so the common param builder never receives null.
        if(TextUtils.isEmpty(cuid)){
            cuid = "";
        }
        paramsMap.putAll(ParamsUtils.getEduAiV2CommonParams(UserContext.getUserContext().getContext(), cuid));
        return paramsMap;
    }

    /**
     * 获取sign信息
     *
     * @param hashMap 参与签名的参数键值对
     */
    public static String getMapSignature(Map<String, String> hashMap) {
        return SignatureHelper.eduaiSign(hashMap);
    }
}
