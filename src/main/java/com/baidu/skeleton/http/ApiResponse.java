/*
 * Generic JSON envelope filled by Gson: an integer error field, an errmsg text and a typed data
 * payload, each mapped by its serialized name.
 */
package com.baidu.skeleton.http;

import com.baidu.skeleton.http.adapter.ApiResponseAdapterFactory;
import com.baidu.skeleton.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import retrofit2.Converter;

public class ApiResponse<T> extends BaseModel {

    /**
     * Shared converter factory bound to this envelope, with null-data checking switched on.
     */
    public static final Converter.Factory ADAPTER_FACTORY = new ApiResponseAdapterFactory<>(ApiResponse.class, true);

    @SerializedName("error")
    public int    error;
    @SerializedName("errmsg")
    public String errmsg;
    @SerializedName("data")
    public T      data;

    public ApiResponse() {
    }

    public ApiResponse(T data) {
        this.data = data;
    }
}
