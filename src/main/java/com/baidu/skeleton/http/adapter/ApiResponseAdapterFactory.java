/*
 * Converter factory for the response envelopes, holding a null-data flag plus two private helpers:
 * one decides from a generic type whether its payload may be null, the other reads an error
 * message from a JSON body.
 */
package com.baidu.skeleton.http.adapter;

import com.baidu.skeleton.http.ApiResponse;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

import retrofit2.Converter;

public class ApiResponseAdapterFactory<T extends ApiResponse> extends Converter.Factory {

    private static final String KEY_RESULT    = "result";
    private static final String KEY_DATA      = "data";
    private static final String KEY_ERROR     = "data";
    private static final String KEY_ERROR_MSG = "message";
    private static final int    RESULT_OK     = 0;

    private final boolean checkNullData;

    /**
     * Checks only the first type argument: ApiResponse<?> and a type-variable argument give true,
     * ApiResponse<? extends X> gives false because its toString is not "?", ApiResponse<String>
     * gives false, and a non-parameterized type gives true.
     */
    private boolean isNullDataAllowed(Type type) {
        if (type instanceof ParameterizedType) {
            Type type0 = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (type0 instanceof WildcardType) {
                return "?".equals(type0.toString());
            } else if (type0 instanceof TypeVariable) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    public ApiResponseAdapterFactory(Class<T> rawType, boolean checkNullData) {
        this.checkNullData = checkNullData;
    }

    /**
     * Looks for "message" inside a "data" object when present, else at the top level; any lookup
     * failure is swallowed and the object is always returned unchanged.
     */
    private JsonElement handleResultNotOk(int error, JsonObject object) {

        try {
            JsonElement dataEle = object.get(KEY_DATA);
            if (dataEle != null && dataEle.isJsonObject()) {
                JsonObject errorJson = dataEle.getAsJsonObject();
                String errorMessage = errorJson.getAsJsonPrimitive(KEY_ERROR_MSG)
                        .getAsString();
            } else {
                String errorMessage = object
                        .getAsJsonPrimitive(KEY_ERROR_MSG).getAsString();
            }
        } catch (Exception ex) {
        }
        return object;
    }
}
