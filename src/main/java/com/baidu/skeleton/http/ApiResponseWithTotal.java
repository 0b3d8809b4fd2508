/*
 * Adds a total count, read from the JSON key "total", to the ApiResponse envelope and gives it its
 * own converter factory constant.
 */
package com.baidu.skeleton.http;

import com.baidu.skeleton.http.adapter.ApiResponseAdapterFactory;
import com.google.gson.annotations.SerializedName;

import retrofit2.Converter;

public class ApiResponseWithTotal<T> extends ApiResponse<T> {

    public static final Converter.Factory ADAPTER_FACTORY = new ApiResponseAdapterFactory<>(ApiResponseWithTotal.class, true);

    @SerializedName("total")
    public int total;

    public ApiResponseWithTotal(T data) {
        this.data = data;
    }
}
