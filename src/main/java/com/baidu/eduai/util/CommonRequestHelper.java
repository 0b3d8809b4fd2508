/*
 * Builds the header map and the parameter map shared by requests, both filled from the current
 * UserContext.
 */
package com.baidu.eduai.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.util.CommonParam;
import com.baidu.eduai.login.UserContext;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;

import java.util.HashMap;

public class CommonRequestHelper {
    public static HashMap<String, String> commonRequestHeader(){
        HashMap<String, String> headerMap = new HashMap<String, String>(2);
        // Two headers: the user token and the bduss value, each read from the context on every
        // call.
        headerMap.put("User-Token", UserContext.getUserContext().userToken);
        headerMap.put("User-Baidu", UserContext.getUserContext().bduss);
        return headerMap;
    }
    public static HashMap<String, String> commonRequestBody(){
        Context context = UserContext.getUserContext().getContext();
        HashMap<String, String> paramsMap = new HashMap<>(2);
        String cuid = CommonParam.getCUID(context);
        // A null or empty CUID becomes an empty string before it goes to the parameter builder.
        if (TextUtils.isEmpty(cuid)) {
            cuid = "";
        }
        paramsMap.putAll(ParamsUtils.getEduAiV2CommonParams(UserContext.getUserContext().getContext(), cuid));
        return paramsMap;
    }
}
