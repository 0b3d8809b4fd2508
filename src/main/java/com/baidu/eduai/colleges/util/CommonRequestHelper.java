/*
 * Builds the maps attached to API calls. The header maps carry the current user's token and bduss
 * from UserContext plus fixed product and business codes, and the body map holds common
 * parameters. The two header builders differ only in the business value, "1" versus "2".
 */
package com.baidu.eduai.colleges.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.util.CommonParam;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;

import java.util.HashMap;

public class CommonRequestHelper {

    public static HashMap<String, String> commonRequestHeader() {
        // An initial capacity of 4 matches the four entries, and each call returns a new map.
        HashMap<String, String> headerMap = new HashMap<>(4);

        headerMap.put("User-Token", UserContext.getUserContext().userToken);
        headerMap.put("User-Baidu", UserContext.getUserContext().bduss);
        headerMap.put("product", "2");
        headerMap.put("business", "1");

        return headerMap;
    }


    public static HashMap<String, String> commonEducationalRequestHeader(){

        HashMap<String, String> headerMap = new HashMap<>(4);

        headerMap.put("User-Token", UserContext.getUserContext().userToken);
        headerMap.put("User-Baidu", UserContext.getUserContext().bduss);
        headerMap.put("product", "2");
        headerMap.put("business", "2");
        return headerMap;

    }


    public static HashMap<String, String> commonRequestBody(){
        Context context = UserContext.getUserContext().getContext();

        HashMap<String, String> paramsMap = new HashMap<>(10);

        String cuid = CommonParam.getCUID(context);
        // TextUtils.isEmpty also catches null, so ParamsUtils always receives a non-null CUID.
        if (TextUtils.isEmpty(cuid)) {
            cuid = "";
        }

        paramsMap.putAll(ParamsUtils.getEduAiV2CommonParams(UserContext.getUserContext().getContext(), cuid));

        return paramsMap;
    }

}
