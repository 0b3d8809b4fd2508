/*
 * Builds the maps sent with each request. The headers carry the current user's token and account
 * credential plus fixed product and business values. The body parameters come from ParamsUtils,
 * keyed off the device CUID.
 */
package com.baidu.eduai.k12.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.util.CommonParam;
import com.baidu.eduai.k12.login.view.UserContext;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;

import java.util.HashMap;

/**
 * 每次请求的通用方案，消除每次新建的工作量。
 */
public class CommonRequestHelper {
    /**
     * 每个接口通用请求头
     */
    public static HashMap<String, String> commonRequestHeader() {
        HashMap<String, String> headerMap = new HashMap<>(2);
        headerMap.put("User-Token", UserContext.getUserContext().userToken);
        headerMap.put("User-Baidu", UserContext.getUserContext().bduss);
        headerMap.put("product", "1");
        headerMap.put("business", "1");
        return headerMap;
    }

    /**
     * 每个接口通用请求体参数
     */
    public static HashMap<String, String> commonRequestBody() {
        Context context = UserContext.getUserContext().getContext();

        HashMap<String, String> paramsMap = new HashMap<>(2);
        String cuidStr = CommonParam.getCUID(context);
        // A null or empty CUID is normalized to the empty string before being passed on.
        if (TextUtils.isEmpty(cuidStr)) {
            cuidStr = "";
        }
        // Both the Context and the user come from the UserContext singleton, which must be set up
        // before calling.
        paramsMap.putAll(ParamsUtils.getEduAiV2CommonParams(UserContext.getUserContext().getContext(), cuidStr));
        return paramsMap;
    }
}
