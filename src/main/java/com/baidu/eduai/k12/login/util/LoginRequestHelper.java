/*
 * Builds the shared parts of login-service requests: headers with the user token and BDUSS from
 * UserContext, a body map of common parameters keyed by the device CUID, and a signature over a
 * map. Callers add their own fields to the body, sign it, and then put in the signature.
 */
package com.baidu.eduai.k12.login.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.util.CommonParam;
import com.baidu.eduai.k12.login.view.UserContext;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;

import java.util.HashMap;
import java.util.Map;

public class LoginRequestHelper {

    public static HashMap<String, String> commonRequestHeader() {
        // A capacity of 2 is only a hint; the map grows to hold its four entries.
        HashMap<String, String> header = new HashMap<>(2);

        header.put("User-Token", UserContext.getUserContext().userToken);
        header.put("User-Baidu", UserContext.getUserContext().bduss);
        header.put("product", "1");
        header.put("business", "1");
        return header;
    }

    public static HashMap<String, String> commonRequestBody() {
        Context context = UserContext.getUserContext().getContext();
        HashMap<String, String> params = new HashMap<String, String>(2);
        String cuid = CommonParam.getCUID(context);
        // An empty string takes the place of a null or empty CUID, so the common-parameter builder
        // always gets a non-null value.
        if (TextUtils.isEmpty(cuid)) {
            cuid = "";
        }

        params.putAll(ParamsUtils.getEduAiV2CommonParams(UserContext.getUserContext().getContext(), cuid));

        return params;
    }

    public static String getMapSignature(Map<String, String> map) {
        // The signature covers only the entries present at call time, so fields added afterwards
        // are not signed.
        String signature = SignatureHelper.eduaiSign(map);
        return signature;
    }
}
