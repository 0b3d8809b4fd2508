/*
 * Envelope for list results: Gson fills list from "list", "task_list" or "comment_list" and the
 * count from "total_num" or "tot_num".
 */
package com.baidu.skeleton.http;

import com.baidu.skeleton.http.adapter.ApiResponseAdapterFactory;
import com.baidu.skeleton.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import retrofit2.Converter;

public class ApiSetResponse<T> extends BaseModel {

    public static final Converter.Factory ADAPTER_FACTORY = new ApiResponseAdapterFactory(ApiSetResponse.class, true);

    /**
     * When several of these names appear in one object, Gson keeps the value of the last one it
     * reads.
     */
    @SerializedName(value = "list", alternate = {"task_list","comment_list"})
    public T   list;
    @SerializedName(value = "total_num", alternate = {"tot_num"})
    public int total_num;

    public ApiSetResponse() {

    }

    public ApiSetResponse(T data) {
        this.list = data;
    }
}
