/*
 * Builds the shared parts of classroom HTTP requests. It makes a header map with the stored
 * session token and fixed product and business values, and a body map of common parameters built
 * from the device CUID. It also signs a parameter map through SignatureHelper. The three methods
 * do not depend on each other, and the signature covers only the map passed in.
 */
package com.baidu.eduai.classroom.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.util.CommonParam;
import com.baidu.eduai.classroom.login.data.ClassRoomLoginDataRepository;
import com.baidu.eduai.classroom.login.model.ClassRoomSessionInfo;
import com.baidu.eduai.frame.app.EduAiApplication;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求相关的小工具.
 */
public class RequestHelper {

    /**
     * 构造 http header.
     */
    public static HashMap<String, String> commonRequestHeader() {
        // A capacity of 7 holds the four headers below without a resize.
        HashMap<String, String> headerMap = new HashMap<String, String>(7);

        ClassRoomSessionInfo info = ClassRoomLoginDataRepository.getInstance().getStoreSessionInfo();

        // If no session is stored, the header is still sent, with an empty User-Token.
        headerMap.put("User-Token", info == null ? "" : info.token);
        headerMap.put("User-Baidu", "");
        headerMap.put("product", "1");
        headerMap.put("business", "1");

        return headerMap;
    }


    /**
     * 获取通用请求参数的方法
     */
    public static HashMap<String, String> commonRequestBody() {
        Context context = EduAiApplication.getApplication().getApplicationContext();

        HashMap<String, String> paramMap = new HashMap<>();
        String cuid = CommonParam.getCUID(context);
        // A null or empty CUID is turned into "" before it reaches ParamsUtils.
        if (TextUtils.isEmpty(cuid)) {
            cuid = "";
        }
        Map<String, String> allParams = ParamsUtils.getEduAiV2CommonParams(context, cuid);

        // The common parameters are copied into a new HashMap, so anything a caller adds goes into
        // paramMap and not into allParams.
        paramMap.putAll(allParams);

        return paramMap;
    }

    /**
     * Create signature of request body.
     */
    public static String getMapSignature(Map<String, String> params) {
        return SignatureHelper.eduaiSign(params);
    }

}
