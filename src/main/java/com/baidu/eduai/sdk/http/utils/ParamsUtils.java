/*
 * Assembles request parameters: the common body fields as a map, and turning any map into a JSON
 * string or a JSON request body.
 */
package com.baidu.eduai.sdk.http.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ParamsUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * The body fields every EduAi request carries: the device CUID, the platform and the app version.
     */
    public static Map<String, String> getEduAiV2CommonParams(Context context, String cuid) {
        // A new mutable map on each call, so callers can add their own fields before serializing.
        Map<String, String> params = new HashMap<>(4);
        params.put("cuid", cuid);
        params.put("os", "android");
        params.put("app_ver", PackageUtil.getVersionName(context));
        return params;
    }

    public static String getJsonParams(Map<String, ?> params) {
        // Builds a new Gson on each call; the JSON object produced here is what getJsonRequestBody
        // sends.
        return new Gson().toJson(params);
    }

    public static RequestBody getJsonRequestBody(Map<String, ?> params) {
        // Sent with the media type parsed once into JSON.
        return RequestBody.create(JSON, getJsonParams(params));
    }
}
