/*
 * Builds the header and body maps shared by requests. The headers carry the user token and BDUSS
 * from LoginWrapper plus a product code derived from the user's business type. The body holds the
 * common parameters that ParamsUtils builds from the device CUID.
 */
package com.baidu.eduai.frame.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.util.CommonParam;
import com.baidu.eduai.frame.app.EduAiApplication;
import com.baidu.eduai.frame.constant.BizType;
import com.baidu.eduai.frame.login.LoginWrapper;
import com.baidu.eduai.frame.model.UserInfo;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;

import java.util.HashMap;

public class CommonRequestHelper {

    public static HashMap<String, String> commonRequestHeader() {
        HashMap<String, String> headerMap = new HashMap<String, String>(2);
        headerMap.put("User-Token", LoginWrapper.getInstance().getUserToken());
        headerMap.put("User-Baidu", LoginWrapper.getInstance().getBDUSS());
        // Concatenating with "" turns the int into its decimal string, for example 2 becomes "2".
        headerMap.put("product", "" + getProductLine());
        headerMap.put("business", "1");
        return headerMap;
    }

    /**
     * Maps BizType.K12 to 1 and BizType.UNIVERSITY to 2. It returns 0 when no user info is
     * available or when the type is anything else.
     */
    public static int getProductLine() {
        int productLine = 0;
        final UserInfo userInfo = LoginWrapper.getInstance().getUserInfo();
        if (userInfo != null) {
            if (userInfo.bizType == BizType.K12) {
                productLine = 1;
            } else if (userInfo.bizType == BizType.UNIVERSITY) {
                productLine = 2;
            }
        }
        return productLine;
    }

    public static HashMap<String, String> commonRequestBody() {
        Context context = EduAiApplication.getApplication().getApplicationContext();
        HashMap<String, String> paramsMap = new HashMap<>(2);
        String cuid = CommonParam.getCUID(context);
        // A null or empty CUID is passed on as "", so ParamsUtils always receives a non-null
        // string.
        if (TextUtils.isEmpty(cuid)) {
            cuid = "";
        }
        paramsMap.putAll(ParamsUtils.getEduAiV2CommonParams(context, cuid));
        return paramsMap;
    }
}
